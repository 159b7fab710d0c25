/*
 * Builds every POST the same way. The body bytes are wrapped in a TypedByteArray of the given mime
 * type, sent through HttpRequests.execute, then read with HttpRequests.asString under a length
 * limit. The shared post helper always adds common parameters, while executeForm chooses by a
 * flag. postForm and postRaw go through bodyOf, which returns the result or throws a d_2.
 */
package com.lm.components.network.ttnet.request.stream.callback;

import android.net.Uri;
import android.util.Pair;

import com.bytedance.common.utility.d_2;
import com.bytedance.common.utility.n;
import com.bytedance.retrofit2.a.b_2;
import com.bytedance.retrofit2.aa;
import com.bytedance.retrofit2.mime.TypedByteArray;
import com.bytedance.ttnet.c.e_2;
import com.lm.components.network.ttnet.core.request.method.impl.ResponseHeaderCollector;
import com.lm.components.network.ttnet.http.client.param.NameValuePair;
import com.lm.components.network.ttnet.service.NetworkService;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** POST requests through the TTNet stack (interceptors, common parameters). */
public class HttpPostClient {
    /**
     * Both types name utf-8, matching the utf8 helper that the JSON and form bodies go through.
     */
    private static final String JSON = "application/json; charset=utf-8";
    private static final String FORM = "application/x-www-form-urlencoded; charset=utf-8";

    private static aa<String> post(String url, String mimeType, byte[] body, Map<String, String> headers,
                                   int maxLength) throws Exception {
        return HttpRequests.asString(HttpRequests.execute("POST", HttpRequests.withCommonParams(url),
                HttpRequests.headers(headers), new TypedByteArray(mimeType, body, null), null), maxLength);
    }

    private static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    /** Posts on the calling thread and reports to callback; a non-2xx answer is a failure. */
    public static void postJsonAsync(int maxLength, String url, JSONObject body,
                                     NetworkService.RequestCallback callback) {
        try {
            // Runs on the calling thread. An exception thrown by the callback itself also ends up
            // in onFailure.
            aa<String> response = post(url, JSON, utf8(body.toString()), null, maxLength);
            if (response.isSuccessful()) {
                callback.onSuccess(response.Rt());
            } else {
                callback.onFailure(new d_2(response.code(), "http " + response.code()), response.Rt());
            }
        } catch (Exception e) {
            callback.onFailure(e, null);
        }
    }

    public static aa<String> postJson(String url, JSONObject body, Map<String, String> headers) throws Exception {
        // Unlike postJsonString, this one sends request headers; neither limits the length.
        return post(url, JSON, utf8(body.toString()), headers, Integer.MAX_VALUE);
    }

    public static aa<String> postJsonString(String url, JSONObject body) throws Exception {
        return post(url, JSON, utf8(body.toString()), null, Integer.MAX_VALUE);
    }

    public static String postForm(String url, List<Pair<String, String>> params, Map<String, String> headers,
                                  n.a_2 reqContext) throws d_2 {
        return bodyOf(url, FORM, formBody(params), headers, reqContext);
    }

    /** Posts the fields as a url-encoded form; the answer's headers go to responseHeaders. */
    public static aa<String> executeForm(int maxLength, String url, boolean addCommonParams,
                                         List<? extends NameValuePair> fields, ResponseHeaderCollector responseHeaders,
                                         e_2 context) throws Exception {
        List<Pair<String, String>> params = new ArrayList<>();
        // Fields keep their order and must not be null here.
        for (NameValuePair field : fields) params.add(new Pair<>(field.getName(), field.getValue()));
        // No request headers are sent; the context is passed straight to execute.
        aa<String> response = HttpRequests.asString(HttpRequests.execute("POST",
                addCommonParams ? HttpRequests.withCommonParams(url) : url, new ArrayList<b_2>(),
                new TypedByteArray(FORM, formBody(params), null), context), maxLength);
        if (responseHeaders != null) responseHeaders.setResponseHeaders(response.headers());
        return response;
    }

    private static byte[] formBody(List<Pair<String, String>> params) {
        // Joins encoded pairs with &: [(a, x y), (b, 1&2)] becomes a=x%20y&b=1%262, and null
        // params give an empty body.
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Pair<String, String> p : params) {
                if (sb.length() > 0) sb.append('&');
                sb.append(Uri.encode(p.first)).append('=').append(Uri.encode(p.second));
            }
        }
        return utf8(sb.toString());
    }

    public static String postRaw(String url, byte[] data, Map<String, String> headers, n.a_2 reqContext)
            throws d_2 {
        // Raw bytes are sent unchanged as application/octet-stream.
        return bodyOf(url, "application/octet-stream", data, headers, reqContext);
    }

    private static String bodyOf(String url, String mimeType, byte[] body, Map<String, String> headers,
                                 n.a_2 reqContext) throws d_2 {
        aa<String> response;
        try {
            // A null request context means no length limit.
            response = post(url, mimeType, body, headers,
                    reqContext == null ? Integer.MAX_VALUE : reqContext.maxLength);
        } catch (Exception e) {
            // Every exception from the request is rethrown as a d_2 built from 0 and its message;
            // a null message becomes the text null.
            throw new d_2(0, String.valueOf(e.getMessage()));
        }
        // An unsuccessful answer also throws, with a d_2 built from its code.
        if (!response.isSuccessful()) throw new d_2(response.code(), "http " + response.code());
        return response.Rt();
    }

    /**
     * Package-private helper for the other classes in this package.
     */
    static b_2 header(String name, String value) {
        return new b_2(name, value);
    }
}
