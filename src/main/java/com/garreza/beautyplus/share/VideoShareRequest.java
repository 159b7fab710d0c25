/*
 * Requests an upload token for a video share from the guest upload-token URL and hands the parsed
 * fields to a callback. The JSON params are fixed at construction, and start() sends them. The
 * response's data object must contain filename, token and url, while the share-URL prefix is
 * optional. A missing required field and onSceneFinish both end in an error log and four nulls.
 */
package com.garreza.beautyplus.share;

import com.lemon.faceu.common.constants.ApiUrls;
import com.lemon.faceu.common.http.HttpScene;
import com.lemon.faceu.common.network.manager.NetworkManager;
import com.lemon.faceu.sdk.utils.FuLog;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoShareRequest implements HttpScene.SceneListener {
    static final String TAG = "HttpSceneVideoShare";

    public interface VideoShareCallback {
        /**
         * Receives the four strings, with shareUrlPre empty when the response lacks it, or four
         * nulls on failure.
         */
        void onVideoShareResult(String filename, String qiniuToken, String qrcodeDownloadUrl,
                                String shareUrlPre);
    }

    VideoShareCallback callback;
    String shareTitle;
    JSONObject sceneParams;

    public static final String SHARE_SCENE = "share_after_shooting";
    public static final String VIDEO_SUFFIX = "mp4";

    public VideoShareRequest(JSONObject params, VideoShareCallback shareCallback) {

        callback = shareCallback;
        sceneParams = params;
    }

    public void start() {
        HttpScene httpScene = new HttpScene(ApiUrls.GuestUploadTokenUrl, sceneParams, null);
        NetworkManager.getInstance().fetch(httpScene, this);
    }

    @Override
    public void onSceneSuccess(HttpScene scene, JSONObject respJson) {
        try {
            JSONObject dataJson = respJson.getJSONObject("data");
            String filename = dataJson.getString("filename");
            String qiniuToken = dataJson.getString("qiniutoken");
            String qrcodeDownloadUrl = dataJson.getString("url");
            // optString returns an empty string instead of throwing, so a missing shareurlpre
            // never triggers the failure path.
            String sharePre = dataJson.optString("shareurlpre");
            if (callback != null) {
                callback.onVideoShareResult(filename,
                        qiniuToken,
                        qrcodeDownloadUrl,
                        sharePre);
            }
        } catch (JSONException e) {
            onSceneFinish(scene, null);
        }
    }

    @Override
    public void onSceneFinish(HttpScene scene, JSONObject loadResult) {
        // Also reached from onSceneSuccess when a required field is missing.
        FuLog.e(TAG, "onSceneFailed");
        if (callback != null) {
            callback.onVideoShareResult(null, null, null, null);
        }
    }
}
