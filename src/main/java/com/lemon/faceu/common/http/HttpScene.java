/*
 * Builds and sends one signed JSON POST with OkHttp and turns the reply into a success or failure
 * event. The constructors fill the params JSON. send() serializes params, adds device, locale and
 * signature headers, and enqueues the call with this object as the OkHttp callback. onResponse
 * counts only HTTP 200 with a parsable body whose ret is 0 as success; every other result goes
 * through onFailure. Listener events are posted to the looper given at construction, or run inline
 * when it is null, and the finisher passed to send() is called after both outcomes.
 */
package com.lemon.faceu.common.http;

import android.os.Handler;
import android.os.Looper;

import com.lemon.faceu.common.compatibility.DeviceCompat;
import com.lemon.faceu.common.constants.Constants;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.diff.LanguageInfo;
import com.lemon.faceu.common.utils.CommonScreenUtils;
import com.lemon.faceu.sdk.utils.FuLog;
import com.lm.components.network.ttnet.sign.SignUtils;
import com.lm.components.utils.StringUtils3;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One JSON POST request, sent by send(). Results reach the listener on the given looper.
 * callback.finish runs after every outcome, even without a listener.
 */
public class HttpScene implements OkHttpRequestSender, Callback {
    static final String TAG = "HttpScene";
    protected String url;
    JSONObject params;
    JSONObject response;
    SceneListener listener;
    Looper looper;
    Call call = null;
    private IOException exception;
    // 是否走海外接口
    private boolean overseas;
    private Map<String, Object> mData = new HashMap<>();
    /**
     * Set only by send(). onSuccess and onFailure call it, so outcomes must arrive after send()
     * has stored it.
     */
    protected HttpSceneTypes.Finisher callback;

    public HttpScene(String url, Looper looper) {
        this.url = url;
        this.params = new JSONObject();
        this.looper = looper;
    }

    public HttpScene(String url, Map<String, Object> data, Looper looper) {

        mData = data;
        this.url = url;
        this.params = new JSONObject();
        this.looper = looper;
        // Null values are skipped. The try wraps the whole loop, so a JSONException on one entry
        // stops the copy of every entry after it.
        if (data != null) {
            try {
                for (String key : data.keySet()) {
                    Object value = data.get(key);
                    if (value != null) {
                        params.put(key, value);
                    }
                }
            } catch (JSONException e) {
                FuLog.e(TAG, "copy data failed: " + e.getMessage());
            }
        }
    }

    /**
     * params must not be null, since send serializes it.
     */
    public HttpScene(String url, JSONObject params, Looper looper) {
        this.url = url;
        this.params = params;
        this.looper = looper;
    }

    /**
     * 标注请求海外接口
     */
    public void markOverseas() {
        overseas = true;
    }

    public IOException getException() {
        return exception;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Clears the stored reply, so a later failure does not hand the listener an earlier response.
     */
    public void reset() {
        this.response = null;
    }

    public void setListener(SceneListener listener) {
        this.listener = listener;
    }

    @Override
    public void send(OkHttpClient client, HttpSceneTypes.Finisher callback) {
        this.callback = callback;

        // The body is the text of params at this moment, so later changes to params do not reach
        // this request.
        RequestBody body = RequestBody.create(MediaTypes.JSON_MEDIA_TYPE, params.toString());
        System.currentTimeMillis();
        String platform = String.valueOf(FuCore.getInstance().getPlatform());
        String version = String.valueOf(Constants.versionCode);
        // A null device or install id becomes an empty string, because OkHttp rejects null header
        // values.
        String TDID = FuCore.getInstance().getDeviceId();
        TDID = TDID == null ? "" : TDID;
        String TIID = FuCore.getInstance().getInstallId();
        TIID = TIID == null ? "" : TIID;
        String DeviceTime = String.valueOf(CommonScreenUtils.getTimestamp());
        // The signature is computed from the same platform, version, time and id values sent in
        // the pf, vr, HDR-Device-Time, HDR-TDID and HDR-TIID headers, so these must change
        // together.
        String Sign = SignUtils.sign(platform, version, DeviceTime, TDID, TIID, "");
        String SignVer = SignUtils.getSignVersion();
        System.currentTimeMillis();
        // header() replaces any earlier value with the same name, so each header appears once.
        Request request = new Request.Builder()
                .url(url)
                .header("Cache-Control", "no-cache")
                .header("lan", LanguageInfo.getLanguage())
                .header("pf", platform)
                .header("vr", version)
                .header("sysvr", FuCore.getInstance().getSystemVersion())
                .header("ch", Constants.CHANNEL)
                .header("uid", "")
                .header("COMPRESSED", "1")
                .header("did",DeviceCompat.getDeviceId())
                .header("loc", getLocale())
                .header("model",StringUtils3.doBase64Encode(DeviceCompat.getModel()))
                .header("manu",StringUtils3.doBase64Encode(DeviceCompat.getManufacturer()))
                .header("GPURender", StringUtils3.doBase64Encode(DeviceCompat.getGpuInfo(FuCore.getInstance().getContext()).renderer))
                .header("appvr", "3.0.4")
                .header("HDR-TDID", TDID)
                .header("HDR-TIID", TIID)
                .header("HDR-Device-Time", DeviceTime)
                .header("HDR-Sign", Sign)
                .header("HDR-Sign-Ver", SignVer)
                .post(body)
                .build();
        FuLog.i(TAG, "http request info ,is oversea ? true,lan:" + LanguageInfo.getLanguage() + ",loc:" + getLocale());
        // enqueue returns at once. OkHttp later calls onResponse or onFailure on its own worker
        // thread, and the call is kept so cancel() can stop it.
        call = client.newCall(request);
        call.enqueue(this);
    }

    private String getLocale() {
        // Chooses the loc header value. markOverseas must be called before send() for the overseas
        // locale to be used.
        if (overseas) {
            return LanguageInfo.getOverseasLocale();
        } else {
            return LanguageInfo.getLocale();
        }
    }

    /**
     * 取消请求
     */
    public void cancel() {
        // Before send() there is no call to cancel, so only an error is logged. OkHttp reports a
        // cancelled enqueued call through onFailure.
        if (null != call) {
            call.cancel();
        } else {
            FuLog.e(TAG, "want to cancel HttpScene, but mThisCall is null");
        }
    }

    @Override
    public void onFailure(Call call, final IOException ioException) {
        // The exception is recorded only when a listener exists, and only inside the posted
        // runnable, so getException can still return an older value until the looper runs it.
        if (listener != null) {
            runOnLooper(new Runnable() {
                @Override
                public void run() {
                    exception = ioException;

                    // This response is the field. After a non-zero ret the listener receives the
                    // server JSON; after a network or parse failure it receives whatever was
                    // stored before, which is null unless an earlier reply set it.
                    listener.onSceneFinish(HttpScene.this, response);
                }
            });
        }
        // Runs at once on the calling thread, so the finisher can run before the posted listener
        // callback.
        callback.finish(this, listener);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // HTTP-level and parse failures call onFailure with a null exception, so getException
        // returns null for them rather than an IOException.
        if (response == null) {
            FuLog.e(TAG, "no response");
            onFailure(call, null);
        } else {
            // Any status other than exactly 200 is a failure, including other 2xx codes such as
            // 204. The response is closed first.
            if (response.code() != 200) {
                FuLog.e(TAG, "http status: " + response.code());
                response.close();
                onFailure(call, null);
                return;
            }

            boolean result = false;

            try {
                String body = response.body().string();
                JSONObject json = new JSONObject(body);
                // getInt throws JSONException when ret is missing or not numeric. The catch below
                // then handles it, and the request ends as a failure without storing the JSON.
                final int ret = json.getInt("ret");
                String errmsg = json.optString("errmsg");
                FuLog.i(TAG, "reqUrl: %s, ret: %d, errMsg: %s", url, ret, errmsg);
                // Both branches store the parsed JSON, but only ret 0 counts as success. For
                // example, {"ret":3,"errmsg":"x"} is stored and then reported through onFailure.
                if (ret == 0) {
                    this.response = json;
                    result = true;
                } else {
                    this.response = json;
                }
            } catch (JSONException e) {
                FuLog.e(TAG, "JSONException while get response, " + e.getMessage());
            } catch (IOException e) {
                FuLog.e(TAG, "IOException while read response, " + e.getMessage());
            }

            // Closed on every path after the body has been read or has failed to read.
            response.close();
            if (result) {
                onSuccess();
            } else {
                onFailure(call, null);
            }
        }
    }

    /**
     * Delivers the stored response to onSceneSuccess, then calls the finisher.
     */
    void onSuccess() {
        if (listener != null) {
            runOnLooper(new Runnable() {
                @Override
                public void run() {
                    listener.onSceneSuccess(HttpScene.this, response);
                }
            });
        }
        callback.finish(this, listener);
    }

    /**
     * Same flow as onSuccess(), but the listener gets the given json instead of the stored
     * response field.
     */
    protected void onSuccess(final JSONObject json) {
        if (listener != null) {
            runOnLooper(new Runnable() {
                @Override
                public void run() {
                    listener.onSceneSuccess(HttpScene.this, json);
                }
            });
        }
        callback.finish(this, listener);
    }

    /**
     * With a looper, a new Handler posts the task to run later on that looper's thread. With none,
     * the task runs at once on the current thread, which for network results is OkHttp's worker
     * thread.
     */
    void runOnLooper(Runnable runnable) {
        if (looper != null) {
            new Handler(looper).post(runnable);
        } else {
            runnable.run();
        }
    }

    public JSONObject getParams() {
        return params;
    }

    /**
     * Flattens params to strings with optString. For example, {"a":1,"b":true} gives a="1" and
     * b="true", and a null params gives an empty map.
     */
    public Map<String, String> getParamsMap() {
        Map<String, String> map = new HashMap<>();
        if (params == null) {
            return map;
        }
        Iterator<String> keys = params.keys();

        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, params.optString(key));
        }
        return map;
    }

    /**
     * onSceneSuccess is called only after success and onSceneFinish only after failure, so each
     * outcome reaches exactly one of them.
     */
    public interface SceneListener {
        void onSceneSuccess(HttpScene scene, JSONObject response);

        void onSceneFinish(HttpScene scene, JSONObject response);
    }
}
