package com.bytedance.apm;

import com.bytedance.apm.a.c_2;
import com.bytedance.apm.callback.UploadCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stand-in for the APM SDK's LogReporter: uploads the log files of a folder written in or after
 * the window [startTime, endTime] (epoch seconds) to the log-collect server, as multipart parts named "file".
 * The server is {@link #UPLOAD_URL}, reached like every .example host (system property
 * fu.server.address).
 */
public class LogReporter {
    public static final String UPLOAD_URL = "https://apm.example/monitor/collect/c/logcollect";

    public static void uploadLogs(String logDir, long startTime, long endTime, String scene,
                                  UploadCallback uploadCallback, c_2 resultCallback) {
        if (uploadCallback != null) uploadCallback.onFlush();
        File[] files = logDir == null ? null : new File(logDir).listFiles();
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("scene", scene == null ? "" : scene)
                .addFormDataPart("start_time", String.valueOf(startTime))
                .addFormDataPart("end_time", String.valueOf(endTime));
        int count = 0;
        if (files != null) {
            for (File f : files) {
                long modified = f.lastModified() / 1000;
                // a file written up to or after the window's start may hold its lines (the upload's own
                // flush may touch it after endTime was taken)
                if (f.isFile() && modified >= startTime) {
                    body.addFormDataPart("file", f.getName(),
                            RequestBody.create(MediaType.parse("text/plain"), f));
                    count++;
                }
            }
        }
        if (count == 0) {
            resultCallback.b(false, result("no log files in the time window"));
            return;
        }
        Request request = new Request.Builder()
                .url(com.bytedance.ttnet.f.g.mapExampleHost(UPLOAD_URL)).post(body.build()).build();
        try (Response response = com.bytedance.ttnet.f.g.client().newCall(request).execute()) {
            String text = response.body() == null ? "" : response.body().string();
            resultCallback.b(response.isSuccessful(), text.startsWith("{") ? new JSONObject(text) : result(text));
        } catch (IOException | JSONException e) {
            resultCallback.b(false, result(String.valueOf(e)));
        }
    }

    private static JSONObject result(String message) {
        JSONObject json = new JSONObject();
        try {
            json.put("message", message);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
