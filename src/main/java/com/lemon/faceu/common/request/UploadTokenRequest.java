package com.lemon.faceu.common.request;

import com.lemon.faceu.common.constants.ApiUrls;
import com.lemon.faceu.common.http.HttpScene;
import com.lemon.faceu.common.network.manager.NetworkManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server for a token to upload the account picture with. The answer's data holds the
 * upload token, its secret and the name the file is stored under; anything else is a failure.
 */
public class UploadTokenRequest implements HttpScene.SceneListener {

    public interface Callback {
        void onResult(boolean status, String token, String keystoken, String name);
    }

    private final Callback callback;

    public UploadTokenRequest(Callback callback) {
        this.callback = callback;
    }

    public void start() {
        JSONObject params = new JSONObject();
        try {
            params.put("scene", "avatar");
        } catch (JSONException ignored) {
            // a constant key and value
        }
        NetworkManager.getInstance().fetch(new HttpScene(ApiUrls.GuestUploadTokenUrl, params, null), this);
    }

    @Override
    public void onSceneSuccess(HttpScene scene, JSONObject response) {
        try {
            JSONObject data = response.getJSONObject("data");
            callback.onResult(true, data.getString("token"), data.getString("keystoken"), data.getString("name"));
        } catch (JSONException e) {
            onSceneFinish(scene, null);
        }
    }

    @Override
    public void onSceneFinish(HttpScene scene, JSONObject response) {
        callback.onResult(false, null, null, null);
    }
}
