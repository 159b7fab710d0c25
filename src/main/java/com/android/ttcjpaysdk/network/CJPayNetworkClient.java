/*
 * Lazily builds one shared OkHttpClient, reached through getInstance, with 15-second connect and
 * read timeouts and one interceptor. Every request sent through this client passes the
 * interceptor. When the fu.server.address property is set, the interceptor sends requests for
 * hosts ending in .example to that host and port over plain HTTP.
 */
package com.android.ttcjpaysdk.network;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The SDK's one OkHttp client. The payment hosts in the code are placeholders under .example;
 * the system property "fu.server.address" (host:port), the app's one setting for them, points them at a server of this machine.
 */
public class CJPayNetworkClient {
    public static final String EXAMPLE_HOST_PROPERTY = "fu.server.address";

    /**
     * volatile makes the double-checked locking in getInstance hand a fully built client to other
     * threads.
     */
    private static volatile CJPayNetworkClient instance;

    private final OkHttpClient okHttpClient;

    private CJPayNetworkClient() {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(new ExampleHostInterceptor())
                .build();
    }

    public static CJPayNetworkClient getInstance() {
        // The unlocked first check skips the lock once the instance exists. The second check
        // inside the lock stops two racing threads from each building a client.
        if (instance == null) {
            synchronized (CJPayNetworkClient.class) {
                if (instance == null) {
                    instance = new CJPayNetworkClient();
                }
            }
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    private static class ExampleHostInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // The property is read on every request, so a change made at runtime applies to the
            // next call without rebuilding the client.
            String target = System.getProperty(EXAMPLE_HOST_PROPERTY);
            HttpUrl url = request.url();
            if (target != null && !target.isEmpty() && url.host().endsWith(".example")) {
                HttpUrl local = HttpUrl.get("http://" + target);
                HttpUrl rewritten = url.newBuilder().scheme("http").host(local.host()).port(local.port()).build();
                // Path, query, method and body are kept. X-Original-Host records the host the
                // request was addressed to.
                request = request.newBuilder().url(rewritten).header("X-Original-Host", url.host()).build();
            }
            return chain.proceed(request);
        }
    }
}
