/*
 * Posts the upload token to the upload figure URL through NetworkManager, with this object as the
 * listener, and passes the outcome to the callback. A success gives true and the whole response as
 * JSON text; any other end gives false, with the response text or null.
 */
package com.lemon.faceu.common.request;

import com.lemon.faceu.common.constants.ApiUrls;
import com.lemon.faceu.common.http.HttpScene;
import com.lemon.faceu.common.network.manager.NetworkManager;

import org.json.JSONException;
import org.json.JSONObject;

/** Tells the server an upload made with the token is complete; status says whether it took it. */
public class UploadVerifyRequest implements HttpScene.SceneListener {

    public interface Callback {
        void onResult(boolean status, String json);
    }

    private final String token;
    private final Callback callback;

    public UploadVerifyRequest(String token, Callback callback) {
        this.token = token;
        this.callback = callback;
    }

    public void start() {
        JSONObject params = new JSONObject();
        try {
            params.put("token", token);
        } catch (JSONException ignored) {
            // a string value
        }
        NetworkManager.getInstance().fetch(new HttpScene(ApiUrls.UploadFigureUrl, params, null), this);
    }

    @Override
    public void onSceneSuccess(HttpScene scene, JSONObject response) {
        callback.onResult(true, response.toString());
    }

    @Override
    public void onSceneFinish(HttpScene scene, JSONObject response) {
        // This is the failure path: a null response reaches the callback as a null string rather
        // than as the text "null".
        callback.onResult(false, response == null ? null : response.toString());
    }
}
