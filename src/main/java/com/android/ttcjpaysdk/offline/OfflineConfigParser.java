/*
 * Turns the offline configuration JSON into an OfflinePackageConfig. It reads the android_status
 * flag, one OfflineChannelPackage per object in the offline array, and the SDK version strings
 * under android_sdk_version. Missing keys fall back to the org.json defaults, 0 for the status and
 * empty strings for text fields, rather than failing.
 */
package com.android.ttcjpaysdk.offline;

import android.text.TextUtils;

import com.android.ttcjpaysdk.model.OfflinePackageConfig;
import com.android.ttcjpaysdk.model.OfflineChannelPackage;

import org.json.JSONArray;
import org.json.JSONObject;

public class OfflineConfigParser {

    /**
     * Returns null only for a null input. An object with none of the keys still yields a config
     * with status 0 and no packages.
     */
    public static OfflinePackageConfig parseConfig(JSONObject configObject){
        if(configObject == null){
            return null;
        }
        OfflinePackageConfig config = new OfflinePackageConfig();
        config.androidStatus = configObject.optInt("android_status");
        JSONArray rankItemsArray = configObject.optJSONArray("offline");

        if(rankItemsArray != null && rankItemsArray.length() > 0){
            for(int i = 0; i < rankItemsArray.length(); i++) {
                // Null elements are skipped, and each remaining element is read as an object.
                JSONObject jsonObject = (JSONObject)rankItemsArray.opt(i);
                if(jsonObject != null){
                    OfflineChannelPackage channelPackage = new OfflineChannelPackage();
                    channelPackage.channel = jsonObject.optString("channel");
                    channelPackage.url = jsonObject.optString("url");
                    channelPackage.version = jsonObject.optString("version");

                    channelPackage.assetPath = jsonObject.optString("asset_path");
                    channelPackage.htmlPath = jsonObject.optString("html_path");
                    channelPackage.htmlFile = jsonObject.optString("html_file");

                    // Each entry of ajax_path and host is appended as a string to the package's
                    // existing lists, so a missing array leaves those lists as the model created
                    // them.
                    JSONArray differentUrlArray = jsonObject.optJSONArray("ajax_path");
                    if(differentUrlArray != null && differentUrlArray.length() > 0){
                        for(int j = 0; j < differentUrlArray.length(); j++){
                            channelPackage.ajaxPaths.add(differentUrlArray.optString(j));
                        }
                    }

                    JSONArray hosts = jsonObject.optJSONArray("host");
                    if(hosts != null && hosts.length() > 0){
                        for(int j = 0; j < hosts.length(); j++){
                            channelPackage.hosts.add(hosts.optString(j));
                        }
                    }
                    config.channelPackages.add(channelPackage);
                }
            }
        }

        JSONArray rankKeysArray = configObject.optJSONArray("android_sdk_version");
        if(rankKeysArray != null && rankKeysArray.length() > 0){
            for(int i = 0; i < rankKeysArray.length(); i++){
                // Empty entries are skipped so that an empty string never lands in
                // excludedSdkVersions, which resolveStatus matches against the running SDK
                // version.
                if(TextUtils.isEmpty(rankKeysArray.optString(i))){
                    continue;
                }
                config.excludedSdkVersions.add(rankKeysArray.optString(i));
            }
        }

        return config;
    }
}
