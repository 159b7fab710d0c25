/*
 * One shared OkHttpClient PUTs a local file's bytes to the upload URL, passed through
 * ServerHosts.resolve, with type and name as query parameters. The end is reported through
 * UploadCallback on OkHttp's callback thread: success carries the name used, 401 goes to
 * onTokenOverdue, and any other status or an I/O failure goes to onFailure.
 */
package com.lemon.faceu.common.storage.upload;

import com.lemon.faceu.common.constants.ApiUrls;
import com.lemon.faceu.common.http.ServerHosts;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads a file to the storage host with the token the server gave: a PUT of the bytes with the
 * token and its secret as headers. 401 means the token has expired.
 */
public final class Uploader {

    private static final Uploader INSTANCE = new Uploader();
    private final OkHttpClient client = new OkHttpClient();

    public static Uploader getInstance() {
        return INSTANCE;
    }

    public void upload(int type, String filePath, String token, String secretKey, String key,
                       final UploadCallback callback, Object options) {
        File file = new File(filePath);
        // The stored name is key when one is given, else the file's own name: a null key for
        // /sdcard/a.jpg gives a.jpg, which onSuccess also reports.
        final String name = key != null ? key : file.getName();
        Request request = new Request.Builder()
                .url(ServerHosts.resolve(ApiUrls.UploadFigureUrl) + "?type=" + type + "&name=" + name)
                .header("Upload-Token", String.valueOf(token))
                .header("Upload-Secret", String.valueOf(secretKey))
                .put(RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing first still works because the status code and message stay readable
                // after the body is released.
                response.close();
                if (response.isSuccessful()) {
                    callback.onSuccess(name);
                } else if (response.code() == 401) {
                    callback.onTokenOverdue(response.message());
                } else {
                    callback.onFailure(response.code() + " " + response.message());
                }
            }
        });
    }
}
