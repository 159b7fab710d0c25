package com.bytedance.ttnet.f;

import com.bytedance.frameworks.baselib.network.http.NetworkParams;
import com.bytedance.frameworks.baselib.network.http.retrofit.converter.gson.GsonConverterFactory;
import com.bytedance.retrofit2.Retrofit;
import com.bytedance.retrofit2.a.b_2;
import com.bytedance.retrofit2.aa;
import com.bytedance.retrofit2.b.a_2;
import com.bytedance.retrofit2.c.h;
import com.bytedance.retrofit2.client.Request;
import com.bytedance.ttnet.c.e_2;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSink;

/**
 * Stand-in for TTNet's RetrofitUtils: the app-wide interceptors and the call that runs a request
 * through them and then through OkHttp.
 *
 * <p>Hosts ending in ".example" are sent over http to the address ("host:port") in the system
 * property {@value #EXAMPLE_SERVER_PROPERTY} when it is set (the app's one setting for its .example
 * servers, as com.lemon.faceu.common.http.ServerHosts reads it); the path and query are kept.
 */
public class g {
    public static final String EXAMPLE_SERVER_PROPERTY = "fu.server.address";

    private static final List<a_2> INTERCEPTORS = new CopyOnWriteArrayList<>();
    private static volatile OkHttpClient client;

    /** Adds an interceptor every request goes through. */
    public static void c(a_2 interceptor) {
        if (interceptor != null && !INTERCEPTORS.contains(interceptor)) INTERCEPTORS.add(interceptor);
    }

    /** Removes an interceptor added with {@link #c}. */
    public static void d(a_2 interceptor) {
        INTERCEPTORS.remove(interceptor);
    }

    /** A service factory for baseUrl whose calls also go through the given interceptors. */
    public static Retrofit a(String baseUrl, List<a_2> interceptors, GsonConverterFactory converterFactory,
                             Object callAdapterFactory, Object httpClient) {
        return new Retrofit(baseUrl, interceptors, converterFactory);
    }

    public static OkHttpClient client() {
        if (client == null) {
            synchronized (g.class) {
                if (client == null) {
                    client = new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
        return client;
    }

    /** Runs the request through the app-wide interceptors, then extra ones, then OkHttp. */
    public static aa<com.bytedance.retrofit2.c.g> execute(Request request, List<a_2> extra, e_2 context)
            throws Exception {
        List<a_2> chain = new ArrayList<>(INTERCEPTORS);
        if (extra != null) chain.addAll(extra);
        @SuppressWarnings("unchecked")
        aa<com.bytedance.retrofit2.c.g> response =
                (aa<com.bytedance.retrofit2.c.g>) new Chain(chain, 0, request, context).n(request);
        return response;
    }

    private static final class Chain implements a_2.a_3 {
        private final List<a_2> interceptors;
        private final int index;
        private final Request request;
        private final e_2 context;

        Chain(List<a_2> interceptors, int index, Request request, e_2 context) {
            this.interceptors = interceptors;
            this.index = index;
            this.request = request;
            this.context = context;
        }

        @Override
        public Request QB() {
            return request;
        }

        @Override
        public aa<?> n(Request next) throws Exception {
            if (index < interceptors.size()) {
                return interceptors.get(index).intercept(new Chain(interceptors, index + 1, next, context));
            }
            return callServer(next, context);
        }
    }

    public static String mapExampleHost(String url) {
        String server = System.getProperty(EXAMPLE_SERVER_PROPERTY);
        HttpUrl parsed = HttpUrl.parse(url);
        if (server == null || server.isEmpty() || parsed == null || !parsed.host().endsWith(".example")) {
            return url;
        }
        HttpUrl target = HttpUrl.parse("http://" + server);
        if (target == null) return url;
        return parsed.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build().toString();
    }

    private static aa<com.bytedance.retrofit2.c.g> callServer(Request request, e_2 context) throws IOException {
        OkHttpClient httpClient = client();
        if (context != null && (context.timeout_connect > 0 || context.timeout_read > 0 || context.timeout_write > 0)) {
            OkHttpClient.Builder builder = httpClient.newBuilder();
            if (context.timeout_connect > 0) builder.connectTimeout(context.timeout_connect, TimeUnit.MILLISECONDS);
            if (context.timeout_read > 0) builder.readTimeout(context.timeout_read, TimeUnit.MILLISECONDS);
            if (context.timeout_write > 0) builder.writeTimeout(context.timeout_write, TimeUnit.MILLISECONDS);
            httpClient = builder.build();
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(mapExampleHost(request.getUrl()));
        for (b_2 header : request.QS()) {
            builder.addHeader(header.getName(), header.getValue());
        }
        builder.method(request.getMethod(), toBody(request.QT()));
        com.bytedance.ttnet.c.b_2 info = new com.bytedance.ttnet.c.b_2();
        info.requestStart = System.currentTimeMillis();
        NetworkParams.ApiProcessHook<com.bytedance.ttnet.c.b_2> apiHook = NetworkParams.getApiProcessHook();
        NetworkParams.MonitorProcessHook<com.bytedance.ttnet.c.b_2> monitorHook = NetworkParams.getMonitorProcessHook();
        Response response;
        try {
            response = httpClient.newCall(builder.build()).execute();
        } catch (IOException e) {
            long duration = System.currentTimeMillis() - info.requestStart;
            if (apiHook != null) apiHook.handleApiError(request.getUrl(), e, duration, info);
            if (monitorHook != null) monitorHook.monitorApiError(duration, info.requestStart, request.getUrl(), "", info, e);
            throw e;
        }
        info.responseBack = System.currentTimeMillis();
        info.statusCode = response.code();
        long duration = info.responseBack - info.requestStart;
        if (apiHook != null) apiHook.handleApiOk(request.getUrl(), duration, info);
        if (monitorHook != null) monitorHook.monitorApiOk(duration, info.requestStart, request.getUrl(), "", info);
        List<b_2> headers = new ArrayList<>();
        Headers okHeaders = response.headers();
        for (int i = 0; i < okHeaders.size(); i++) {
            headers.add(new b_2(okHeaders.name(i), okHeaders.value(i)));
        }
        return new aa<com.bytedance.retrofit2.c.g>(request.getUrl(), response.code(), headers,
                new StreamBody(response.body()));
    }

    private static RequestBody toBody(final h body) {
        if (body == null) return null;
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse(body.mimeType());
            }

            @Override
            public long contentLength() {
                return body.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                body.writeTo(sink.outputStream());
            }
        };
    }

    /** A response body read as a stream; reading it to the end or closing it frees the connection. */
    private static final class StreamBody implements com.bytedance.retrofit2.c.g {
        private final ResponseBody body;

        StreamBody(ResponseBody body) {
            this.body = body;
        }

        @Override
        public String mimeType() {
            MediaType type = body == null ? null : body.contentType();
            return type == null ? null : type.toString();
        }

        @Override
        public long length() {
            return body == null ? 0 : body.contentLength();
        }

        @Override
        public InputStream in() throws IOException {
            if (body == null) throw new IOException("no body");
            return body.byteStream();
        }
    }
}
