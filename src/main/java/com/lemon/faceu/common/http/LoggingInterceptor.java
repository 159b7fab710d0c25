/*
 * OkHttp interceptor that logs each request URL, forwards the request, then logs the elapsed
 * milliseconds and returns the response unchanged; a failed call is logged and rethrown.
 */
package com.lemon.faceu.common.http;

import android.os.SystemClock;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import com.lemon.faceu.sdk.utils.FuLog;

public class LoggingInterceptor implements Interceptor {
    static final String TAG = "LoggingInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        String reqUrl = url == null ? "null" : url.toString();

        // Despite its name, startNs holds milliseconds from elapsedRealtime, which matches the
        // %dms log below.
        long startNs = SystemClock.elapsedRealtime();
        FuLog.i(TAG, "Sending request %s", reqUrl);

        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            FuLog.e(TAG, "Sending request %s failed, errMsg: %s", reqUrl, e);
            // Keeps the caught exception as the cause.
            throw new IOException("proceed failed", e);
        }

        FuLog.i(TAG, "Received response for %s in %dms", reqUrl, (SystemClock.elapsedRealtime() - startNs));
        return response;
    }
}
