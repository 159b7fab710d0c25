package com.lm.components.network.ttnet.request.stream.callback;

import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Requests made with a caller's OkHttp client, and multipart uploads. */
public class NetworkUtils {

    /** The body of a successful GET with client, or null. */
    public static String requestWithClient(OkHttpClient client, String url) {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            return response.isSuccessful() && response.body() != null ? response.body().string() : null;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Posts the bytes as file part fileParamName plus the text parts; returns the answer's body, or
     * null on an I/O error.
     */
    public static String uploadFile(String url, String fileParamName, byte[] data, String fileName,
                                    Map<String, String> params) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) body.addFormDataPart(e.getKey(), e.getValue());
        }
        body.addFormDataPart(fileParamName, fileName == null ? fileParamName : fileName,
                RequestBody.create(MediaType.parse("application/octet-stream"), data));
        Request request = new Request.Builder()
                .url(com.bytedance.ttnet.f.g.mapExampleHost(url)).post(body.build()).build();
        try (Response response = com.bytedance.ttnet.f.g.client().newCall(request).execute()) {
            return response.body() != null ? response.body().string() : "";
        } catch (IOException e) {
            return null;
        }
    }
}
