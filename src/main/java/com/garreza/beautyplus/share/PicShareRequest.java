/*
 * Requests an upload token for a picture share and reports the outcome through one callback.
 * requestShare sends the caller's JSON params to the guest upload-token URL through the shared
 * NetworkManager, with this object as the listener. onSceneSuccess reads filename, token and url
 * from the response's data object. onSceneFinish, which is also used when parsing fails, reports
 * three nulls instead.
 */
package com.garreza.beautyplus.share;

import com.lemon.faceu.common.constants.ApiUrls;
import com.lemon.faceu.common.http.HttpScene;
import com.lemon.faceu.common.network.manager.NetworkManager;

import org.json.JSONException;
import org.json.JSONObject;

public class PicShareRequest implements HttpScene.SceneListener {
    static final String TAG = "HttpScenePicShare";

    public interface PicShareCallback {
        /**
         * Receives either the three strings from the response or three nulls on failure.
         */
        void onPicShareResult(String fileName, String qiniuToken, String url);
    }

    PicShareCallback callback;


    public static final String SHARE_SCENE = "share_after_shooting";
    public static final String IMAGE_SUFFIX = "jpg";

    public PicShareRequest(PicShareCallback shareCallback) {
        callback = shareCallback;
    }

    public void requestShare(JSONObject sceneParams) {
        HttpScene httpScene = new HttpScene(ApiUrls.GuestUploadTokenUrl, sceneParams, null);
        NetworkManager.getInstance().fetch(httpScene, this);
    }

    @Override
    public void onSceneSuccess(HttpScene scene, JSONObject respJson) {
        try {
            // getJSONObject and getString throw JSONException on any missing key, so one absent
            // field sends the whole result down the null path.
            JSONObject dataJson = respJson.getJSONObject("data");
            String fileName = dataJson.getString("filename");
            String qiniuToken = dataJson.getString("qiniutoken");
            String url = dataJson.getString("url");
            if (callback != null) {
                callback.onPicShareResult(fileName, qiniuToken, url);
            }
        } catch (JSONException e) {
            onSceneFinish(scene, null);
        }
    }

    @Override
    public void onSceneFinish(HttpScene scene, JSONObject loadResult) {
        if (callback != null) {
            callback.onPicShareResult(null, null, null);
        }
    }
}
