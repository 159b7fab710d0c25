package com.bytedance.retrofit2;

import com.bytedance.frameworks.baselib.network.http.NetworkParams;
import com.bytedance.frameworks.baselib.network.http.retrofit.converter.gson.GsonConverterFactory;
import com.bytedance.retrofit2.b.a_2;
import com.bytedance.retrofit2.c.h;
import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.Multipart;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.PartMap;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.mime.TypedByteArray;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Buffer;

/**
 * Stand-in for the TTNet retrofit fork's Retrofit: builds a service from an interface annotated
 * with @GET/@POST, @Multipart, @QueryMap, @PartMap and @AddCommonParam; each call runs through
 * {@link com.bytedance.ttnet.f.g#execute} and the converter.
 */
public class Retrofit {
    private final String baseUrl;
    private final List<a_2> interceptors;
    private final GsonConverterFactory converter;

    public Retrofit(String baseUrl, List<a_2> interceptors, GsonConverterFactory converter) {
        this.baseUrl = baseUrl;
        this.interceptors = interceptors;
        this.converter = converter != null ? converter : GsonConverterFactory.create();
    }

    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
                        return newCall(method, args == null ? new Object[0] : args);
                    }
                });
    }

    /**
     * Annotations are read again on every call, where Square's Retrofit parses each method once
     * and caches the result.
     */
    private c_2<Object> newCall(Method method, Object[] args) {
        GET get = method.getAnnotation(GET.class);
        POST post = method.getAnnotation(POST.class);
        if (get == null && post == null) throw new IllegalArgumentException("no @GET or @POST on " + method);
        String path = get != null ? get.value() : post.value();
        HttpUrl base = HttpUrl.parse(baseUrl);
        if (base == null) throw new IllegalArgumentException("bad base url " + baseUrl);
        HttpUrl.Builder url = base.resolve(path).newBuilder();
        boolean addCommon = false;
        MultipartBody.Builder multipart = method.getAnnotation(Multipart.class) != null
                ? new MultipartBody.Builder().setType(MultipartBody.FORM) : null;
        Annotation[][] annotations = method.getParameterAnnotations();
        for (int i = 0; i < args.length; i++) {
            // Only these three annotations are read, and a parameter with none is skipped, where
            // Square's Retrofit throws.
            for (Annotation a : annotations[i]) {
                if (a instanceof AddCommonParam) {
                    addCommon = Boolean.TRUE.equals(args[i]);
                } else if (a instanceof QueryMap && args[i] != null) {
                    for (Map.Entry<?, ?> e : ((Map<?, ?>) args[i]).entrySet()) {
                        url.addQueryParameter(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
                    }
                } else if (a instanceof PartMap && args[i] != null && multipart != null) {
                    for (Map.Entry<?, ?> e : ((Map<?, ?>) args[i]).entrySet()) {
                        h part = (h) e.getValue();
                        if (part == null) continue;
                        Buffer buffer = new Buffer();
                        try {
                            part.writeTo(buffer.outputStream());
                        } catch (java.io.IOException ex) {
                            throw new IllegalStateException(ex);
                        }
                        multipart.addFormDataPart(String.valueOf(e.getKey()), part.fileName(),
                                RequestBody.create(MediaType.parse(part.mimeType()), buffer.readByteArray()));
                    }
                }
            }
        }
        String fullUrl = url.build().toString();
        if (addCommon) {
            NetworkParams.ApiProcessHook<Object> hook = NetworkParams.getApiProcessHook();
            if (hook != null) fullUrl = hook.addCommonParams(fullUrl, true);
        }
        h body = null;
        if (post != null) {
            if (multipart != null) {
                MultipartBody mb = multipart.build();
                Buffer buffer = new Buffer();
                try {
                    mb.writeTo(buffer);
                } catch (java.io.IOException e) {
                    throw new IllegalStateException(e);
                }
                body = new TypedByteArray(mb.contentType().toString(), buffer.readByteArray(), null);
            } else {
                // Any other POST sends an empty form body, and no argument becomes the body, as
                // @Body or @Field would in Square's Retrofit.
                body = new TypedByteArray("application/x-www-form-urlencoded", new byte[0], null);
            }
        }
        final Request request = new Request.Builder().url(fullUrl).b(post != null ? "POST" : "GET", body).RA();
        Type returnType = method.getGenericReturnType();
        // A raw return type falls back to String, where Square's Retrofit rejects an
        // unparameterized Call.
        final Type resultType = returnType instanceof ParameterizedType
                ? ((ParameterizedType) returnType).getActualTypeArguments()[0] : String.class;
        // This call can run any number of times, while a Square Retrofit Call throws when executed
        // twice.
        return new c_2<Object>() {
            @Override
            public aa<Object> execute() throws Exception {
                aa<com.bytedance.retrofit2.c.g> raw = com.bytedance.ttnet.f.g.execute(request, interceptors, null);
                Object converted = converter.convert(raw.Rt(), resultType);
                return new aa<>(raw.url(), raw.code(), raw.headers(), converted);
            }
        };
    }
}
