/*
 * Sends POST requests to the pay gateway through the shared CJPayNetworkClient, as form fields or
 * as a raw JSON body, and at once returns a cancellable NetworkCall. postRequest builds the
 * gateway parameters and headers with CJPayCommonUtils and goes through post; post and postJson
 * both end in enqueue. OkHttp answers on its own worker thread, where enqueue turns the reply into
 * either the parsed JSON or an error object. deliver then posts at most one callback to the main
 * thread, and none for a cancelled call or a null callback.
 */
package com.android.ttcjpaysdk.network;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import com.android.ttcjpaysdk.util.CJPayCommonUtils;

/**
 * Posts gateway requests and hands the answer to the callback on the main thread.
 */
public class NetworkClient {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Bound to the main looper, so it works whatever thread first loads the class and still runs
     * callbacks on the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static NetworkCall post(String url, Map<String, String> params, Map<String, String> headers, NetworkCallback callback) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Entries with a null key or value are skipped and not sent as empty fields.
                if (entry.getKey() != null && entry.getValue() != null) {
                    form.add(entry.getKey(), entry.getValue());
                }
            }
        }
        return enqueue(url, form.build(), headers, callback);
    }

    public static NetworkCall postJson(String url, Map<String, String> params, Map<String, String> headers, String body, NetworkCallback callback) {
        // A null body becomes an empty string, still sent with the application/json content type.
        return enqueue(url, RequestBody.create(JSON, body == null ? "" : body), headers, callback);
    }

    public static NetworkCall postRequest(String url, String method, String service, String bizContent, NetworkCallback callback) {
        // buildRequestParams must return a mutable map, since method is added here and replaces
        // any method entry it already held.
        Map<String, String> params = CJPayCommonUtils.buildRequestParams(service, bizContent, null);
        params.put("method", method);
        return post(url, params, CJPayCommonUtils.buildRequestHeaders(url, method), callback);
    }

    private static NetworkCall enqueue(String url, RequestBody body, Map<String, String> headers, final NetworkCallback callback) {
        Request.Builder builder = new Request.Builder().url(url).post(body);
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    // header() replaces an earlier value of the same name instead of adding a
                    // second one.
                    builder.header(entry.getKey(), entry.getValue());
                }
            }
        }
        Call call = CJPayNetworkClient.getInstance().getOkHttpClient().newCall(builder.build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A cancelled call also fails with an IOException. This check keeps cancellation
                // silent, so the caller gets no callback at all.
                if (!call.isCanceled()) {
                    // String.valueOf turns a null exception message into the text "null", so
                    // error_message is never missing.
                    deliver(callback, null, error("-1", String.valueOf(e.getMessage())));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text;
                try {
                    // The whole body is read on OkHttp's thread, and a read error is reported like
                    // a network failure, with code -1.
                    text = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                // Checked after the body has been read, because cancel() may come while it is
                // downloading, and a cancelled call's answer is dropped even when it arrived.
                if (call.isCanceled()) {
                    return;
                }
                try {
                    // Any reply whose text parses as a JSON object counts as success, whatever the
                    // HTTP status; a 500 with a JSON body still reaches onSuccess.
                    deliver(callback, new JSONObject(text), null);
                } catch (JSONException e) {
                    // Replies that are not JSON become errors holding the HTTP status and the raw
                    // text. For example, a 502 HTML page gives error_code "502" with the page as
                    // error_message, and an empty body fails to parse the same way.
                    deliver(callback, null, error(String.valueOf(response.code()), text));
                }
            }
        });
        return new NetworkCall(call);
    }

    private static JSONObject error(String code, String message) {
        JSONObject error = new JSONObject();
        try {
            error.put("error_code", code);
            error.put("error_message", message);
        } catch (JSONException ignored) {
        }
        return error;
    }

    private static void deliver(final NetworkCallback callback, final JSONObject result, final JSONObject error) {
        if (callback == null) {
            return;
        }
        // Posting to the main looper means callbacks never run on OkHttp's thread and always come
        // after post has returned.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (result != null) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailure(error);
                }
            }
        });
    }
}
