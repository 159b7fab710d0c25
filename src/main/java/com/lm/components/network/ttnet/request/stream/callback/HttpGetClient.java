/*
 * Every GET here is HttpRequests.execute followed by HttpRequests.asString with a length limit.
 * The methods differ in whether the url gets common parameters through
 * HttpRequests.withCommonParams, which headers go out, and how failures come back. fetchAsync and
 * fetchString always add common parameters and send no headers; executeGet decides by a flag, and
 * the private get decides by the request context.
 */
package com.lm.components.network.ttnet.request.stream.callback;

import com.bytedance.common.utility.d_2;
import com.bytedance.common.utility.n;
import com.bytedance.retrofit2.a.b_2;
import com.bytedance.retrofit2.aa;
import com.bytedance.ttnet.c.e_2;
import com.lm.components.network.ttnet.core.request.method.impl.ResponseHeaderCollector;
import com.lm.components.network.ttnet.http.client.param.NameValuePair;
import com.lm.components.network.ttnet.service.NetworkService;
import com.lm.components.thread.AsyncExecutor;
import com.lm.components.thread.pool.ExecutorType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** GET requests through the TTNet stack (interceptors, common parameters). */
public class HttpGetClient {

    /** Runs the GET on the network pool; a non-2xx answer goes to onFailure with its body. */
    public static void fetchAsync(final String url, final NetworkService.RequestCallback callback) {
        // Submitted to AsyncExecutor on the NETWORK pool, tagged ttnet_get; no length limit
        // applies.
        AsyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    aa<String> response = fetchString(Integer.MAX_VALUE, url);
                    if (response.isSuccessful()) {
                        callback.onSuccess(response.Rt());
                    } else {
                        callback.onFailure(new d_2(response.code(), "http " + response.code()), response.Rt());
                    }
                } catch (Exception e) {
                    // An exception thrown by onSuccess or onFailure above also lands here, so the
                    // callback can be called twice.
                    callback.onFailure(e, null);
                }
            }
        }, "ttnet_get", ExecutorType.NETWORK);
    }

    /**
     * Always adds common parameters and sends no headers; the caller chooses the length limit.
     */
    public static aa<String> fetchString(int maxLength, String url) throws Exception {
        return HttpRequests.asString(
                HttpRequests.execute("GET", HttpRequests.withCommonParams(url), new ArrayList<b_2>(), null, null),
                maxLength);
    }

    /**
     * Works on the calling thread; any exception becomes null.
     */
    public static aa<String> getAsync(String url, Map<String, String> headers, n.a_2 reqContext) {
        try {
            return get(url, headers, reqContext, true);
        } catch (Exception e) {
            return null;
        }
    }

    public static aa<String> executeGet(int maxLength, String url, boolean addCommonParams,
                                        List<NameValuePair> headers, ResponseHeaderCollector responseHeaders,
                                        e_2 context) throws Exception {
        List<b_2> list = new ArrayList<>();
        if (headers != null) {
            // Header pairs keep their order; a null list sends no headers.
            for (NameValuePair pair : headers) list.add(new b_2(pair.getName(), pair.getValue()));
        }
        aa<String> response = HttpRequests.asString(HttpRequests.execute("GET",
                addCommonParams ? HttpRequests.withCommonParams(url) : url, list, null, context), maxLength);
        // The collector's old content is replaced by this answer's headers.
        if (responseHeaders != null) responseHeaders.setResponseHeaders(response.headers());
        return response;
    }

    /** The body of a successful GET; a non-2xx answer throws with its status. */
    public static String get(String url, Map<String, String> headers, n.a_2 reqContext) throws Exception {
        aa<String> response = get(url, headers, reqContext, true);
        // Unlike getAsync, a failure here throws rather than returning null.
        if (!response.isSuccessful()) throw new d_2(response.code(), "http " + response.code());
        return response.Rt();
    }

    private static aa<String> get(String url, Map<String, String> headers, n.a_2 reqContext, boolean unused)
            throws Exception {
        // With no request context, common parameters are added and no length limit applies.
        boolean addCommon = reqContext == null || reqContext.addCommonParams;
        int maxLength = reqContext == null ? Integer.MAX_VALUE : reqContext.maxLength;
        return HttpRequests.asString(HttpRequests.execute("GET",
                addCommon ? HttpRequests.withCommonParams(url) : url, HttpRequests.headers(headers), null, null),
                maxLength);
    }
}
