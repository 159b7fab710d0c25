/*
 * Process-wide wrapper around TTNetServiceImpl.getInstance() for HTTP calls. init must store a
 * NetworkClient before fetch is called, or fetch throws. fetch posts JSON asynchronously and hands
 * each callback to the client's executor, where the body is parsed into a JSONObject and given to
 * the listener's onSceneSuccess or onSceneFinish. fetchInBackground starts a GET from that
 * executor instead and handles the callback on whatever thread it arrives. The remaining methods
 * pass their arguments straight to TTNetServiceImpl and return its result; getText and
 * postFormText turn an unsuccessful result into an empty string.
 */
package com.lemon.faceu.common.network.manager;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.bytedance.retrofit2.aa;
import com.bytedance.retrofit2.c.g;
import com.bytedance.ttnet.c.e_2;
import com.lemon.faceu.common.http.HttpScene;
import com.lemon.faceu.common.http.RequestHeaders;
import com.lemon.faceu.sdk.utils.FuLog;
import com.lm.components.network.ttnet.NetworkClient;
import com.lm.components.network.ttnet.request.stream.callback.ResponseCallback;
import com.lm.components.network.ttnet.core.request.method.impl.ResponseHeaderCollector;
import com.lm.components.network.ttnet.service.NetworkService;
import com.lm.components.network.ttnet.service.TTNetServiceImpl;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

// Singleton entry point for network requests; delegates to the TTNet service.
public class NetworkManager {

    private static final String TAG = "NetworkManager";
    /**
     * Set only by init. Its executor runs the listener work in fetch and starts the GET in
     * fetchInBackground, so both methods need init to have run first.
     */
    private NetworkClient networkClient;

    /**
     * SingleHolder is initialized on the first call, and JVM class initialization creates INSTANCE
     * exactly once.
     */
    public static NetworkManager getInstance() {
        return SingleHolder.INSTANCE;
    }

    /**
     * networkClient is written before the volatile mInited. A thread that sees mInited as true in
     * ensureInited therefore also sees the client. A later call replaces the client.
     */
    public void init(NetworkClient networkClient) {
        this.networkClient = networkClient;
        mInited = true;
    }

    /**
     * Returns at once and calls the listener later on the executor thread. Throws RuntimeException
     * when init has not run.
     */
    public void fetch(@NonNull final HttpScene scene, final HttpScene.SceneListener listener) {
        ensureInited();
        dispatchRequest(scene, listener);
    }

    private volatile boolean mInited = false;

    private void dispatchRequest(@NonNull final HttpScene scene, final HttpScene.SceneListener listener) {
        TTNetServiceImpl.getInstance().postJsonAsync(scene.getUrl(), scene.getParams(), new NetworkService.RequestCallback() {
            @Override
            public void onSuccess(@NotNull String data) {
                networkClient.provideExecutor().submit(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject result = new JSONObject();
                        try {
                            // Null or empty data gives an empty object. Data that is not JSON goes
                            // to onSceneFinish with an empty object. A JSONException thrown by
                            // the listener also lands in the catch.
                            result = TextUtils.isEmpty(data) ? new JSONObject() : new JSONObject(data);
                            // currentThreadTimeMillis counts this thread's CPU time, not wall
                            // time. The JSON is already parsed at this point, so parseCostTime
                            // measures only the listener's onSceneSuccess.
                            long startTime = SystemClock.currentThreadTimeMillis();
                            listener.onSceneSuccess(scene, result);
                            FuLog.d(TAG,"parseCostTime = " + (SystemClock.currentThreadTimeMillis() - startTime));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onSceneFinish(scene, result);
                        }
                    }
                });

            }

            // A failure reaches the listener only through onSceneFinish. The error body is passed
            // along if it parses as JSON; otherwise the listener gets an empty object.
            @Override
            public void onFailure(Exception exception, String data) {
                networkClient.provideExecutor().submit(new Runnable() {
                    @Override
                    public void run() {
                        FuLog.d(TAG,"onFailure  scene.getReqUrl() = %s, thread name  = %s", scene.getUrl(), Thread.currentThread().getName());
                        FuLog.e(TAG,"request failure :" + exception.getMessage());
                        JSONObject result = new JSONObject();
                        try {
                            result = TextUtils.isEmpty(data) ? new JSONObject() : new JSONObject(data);
                            long startTime = SystemClock.currentThreadTimeMillis();
                            listener.onSceneFinish(scene, result);
                            FuLog.d(TAG,"parseCostTime = " + (SystemClock.currentThreadTimeMillis() - startTime));
                        } catch (JSONException e) {
                            // Prints the request failure's stack trace, not the trace of the parse
                            // error caught here.
                            exception.printStackTrace();
                            listener.onSceneFinish(scene, result);
                        }
                    }
                });
            }
        });
    }

    @WorkerThread
    public aa<String> postJson(final String url, final JSONObject jsonBody) {
        return TTNetServiceImpl.getInstance().postJsonRequest(url, jsonBody);
    }

    @WorkerThread
    public aa<String> postJsonWithHeaders(final String url, final JSONObject jsonBody, Map<String, String> headers) {
        return TTNetServiceImpl.getInstance().postJson(url, jsonBody, headers);
    }

    // returns the response body, or an empty string when the request did not succeed
    public String getText(final String url) {
        aa<String> response = TTNetServiceImpl.getInstance().fetchString(url);
        // A null result from fetchString is treated the same as an unsuccessful one.
        return response != null && response.isSuccessful() ? response.Rt() : "";
    }

    /**
     * Unlike fetch, the callbacks are not submitted to the executor again. The executor thread
     * only starts getAsync, and the listener runs on whatever thread getAsync calls back on. This
     * method reads networkClient without ensureInited, so init must already have run.
     */
    public void fetchInBackground(@NonNull final HttpScene scene, final HttpScene.SceneListener listener) {
        networkClient.provideExecutor().submit(new Runnable() {
            @Override
            public void run() {
                TTNetServiceImpl.getInstance().getAsync(scene.getUrl(), new NetworkService.RequestCallback() {
                    @Override
                    public void onSuccess(@NotNull String data) {
                        JSONObject result = new JSONObject();
                        try {
                            result = TextUtils.isEmpty(data) ? new JSONObject() : new JSONObject(data);
                            listener.onSceneSuccess(scene, result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onSceneFinish(scene, result);
                        }
                    }

                    @Override
                    public void onFailure(@NotNull Exception exception, @NotNull String data) {
                        FuLog.d(TAG,"onFailure  scene.getReqUrl() = %s, thread name  = %s", scene.getUrl(), Thread.currentThread().getName());
                        FuLog.e(TAG,"request failure :" + exception.getMessage());
                        JSONObject result = new JSONObject();
                        try {
                            result = TextUtils.isEmpty(data) ? new JSONObject() : new JSONObject(data);
                            // As in fetch, this logs the CPU time spent in onSceneFinish. The
                            // success path in this method logs no timing.
                            long startTime = SystemClock.currentThreadTimeMillis();
                            listener.onSceneFinish(scene, result);
                            FuLog.d(TAG,"parseCostTime = " + (SystemClock.currentThreadTimeMillis() - startTime));
                        } catch (JSONException e) {
                            exception.printStackTrace();
                            listener.onSceneFinish(scene, result);
                        }
                    }
                });
            }
        });
    }

    @WorkerThread
    public aa<g> getResponse(final String url, final Map<String, String> headers) {
        return TTNetServiceImpl.getInstance().getResponse(url, headers);
    }

    public String resolveUrl(OkHttpClient clientConfig, String url) {
        return TTNetServiceImpl.getInstance().requestWithClient(clientConfig, url);
    }

    @Deprecated
    public OkHttpClient buildOkHttpClient(List<Interceptor> interceptors, List<Dispatcher> dispatchers) {
        return TTNetServiceImpl.getInstance().createOkHttpClient(interceptors, dispatchers);
    }

    /**
     * postRequest picks which static call on com.bytedance.ttnet.f.g is applied to request: d when
     * true, c when false.
     */
    public void applyRequestFlag(com.bytedance.retrofit2.b.a_2 request, boolean postRequest) {
        if (postRequest) {
            com.bytedance.ttnet.f.g.d(request);
        } else {
            com.bytedance.ttnet.f.g.c(request);
        }
    }

    /**
     * Makes the same call as addListener: both pass their string and callback to fetchResponse
     * unchanged.
     */
    public void registerListener(String addHost, ResponseCallback callback) {
        TTNetServiceImpl.getInstance().fetchResponse(addHost, callback);
    }

    private void ensureInited() {
        if (!mInited) {
            throw new RuntimeException("NetworkManager should be inited first");
        }
    }

    private static class SingleHolder {
        private static NetworkManager INSTANCE = new NetworkManager();
    }

    public aa<String> postForm(final String url, final Map<String, String> params) {
        // Converts params with RequestHeaders.toPairs and creates a new ResponseHeaderCollector
        // and e_2 on every call. The result is returned to the calling thread.
        return TTNetServiceImpl.getInstance().postForm(Integer.MAX_VALUE, url, false, RequestHeaders.toPairs(params), new ResponseHeaderCollector(), new e_2());
    }

    /**
     * Follows the same empty-string rule as getText, including for a null result from postForm.
     */
    public String postFormText(final String url, final Map<String, String> params) {
        aa<String> response = postForm(url, params);
        return response != null && response.isSuccessful() ? response.Rt() : "";
    }

    public InputStream openStream(String url, Map<String, String> headerConfig) {
        return TTNetServiceImpl.getInstance().openStream(url, headerConfig);
    }

    public void addListener(String url, ResponseCallback callback) {
        TTNetServiceImpl.getInstance().fetchResponse(url, callback);
    }

}
