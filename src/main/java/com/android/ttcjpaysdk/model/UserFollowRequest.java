/*
 * Builds the user-follow request body: the constructor fixes the method name and a follow reason
 * of 1, callers fill the ids, service and extra text, and toJsonString serialises them.
 */
package com.android.ttcjpaysdk.model;

import org.json.JSONException;
import org.json.JSONObject;

public class UserFollowRequest {

    public String method;

    public String merchantId;

    public String appId;

    public String service;

    public String followedUid;

    public String followerDeviceId;

    public int followReason;

    public String extra;/*额外信息*/

    public ProcessInfo processInfo;

    public UserFollowRequest() {
        method="cashdesk.sdk.user.userfollow";
        followReason = 1;
    }

    /**
     * 将请求参数转成JSONString
     */
    public String toJsonString() {

        JSONObject obj = new JSONObject();

        try {
            obj.put("method", method);

            if (merchantId != null) {
                obj.put("merchant_id", merchantId);
            }

            if (appId != null) {
                obj.put("app_id", appId);
            }

            if (service != null) {
                obj.put("service", service);
            }

            if (followedUid != null) {
                obj.put("followed_uid", followedUid);
            }

            if (followerDeviceId != null) {
                obj.put("follower_device_id", followerDeviceId);
            }

            // Because it is an int, the follow reason is always written, even when it is 0, while
            // each String field is written only when non-null.
            obj.put("follow_reason", followReason);

            if (extra != null) {
                obj.put("extra", extra);
            }

            if (processInfo != null) {
                // Process info goes in as a nested object; a JSONException anywhere returns null.
                obj.put("process_info", processInfo.toJson());
            }


        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return obj.toString();
    }
}
