/*
 * Sends one stored log package and removes its record once the server accepts it. upload() reads
 * the record and calls send() only when the record, its path and a regular file at that path all
 * exist. Any other case, or a failed send, leaves the record in place. send() posts a multipart
 * form with scene=retry and the file as an application/zip part to the mapped upload URL, blocking
 * until the response arrives.
 */
package com.garreza.beautyplus.basisplatform.log;

import com.bytedance.apm.LogReporter;
import com.bytedance.ttnet.f.g;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.core.LogDao;
import com.lemon.faceu.sdk.utils.FuLog;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads one kept log package (a LogDao record) to the log-collect server; a record that went up
 * is deleted, a failed one stays for the next try. Runs on the calling thread.
 */
public class LogUploader {

    static final String TAG = "LogUploader";

    public interface OnFinishListener {
        void onFinish();
    }

    public void upload(long id, OnFinishListener listener) {
        LogDao dao = FuCore.getInstance().getStore().getLogDao();
        LogDao.LogRecord record = dao.findById(id);
        try {
            // Short-circuits left to right, so a missing record or file never reaches send() and
            // nothing is deleted.
            if (record != null && record.path != null && new File(record.path).isFile() && send(new File(record.path))) {
                dao.deleteById(id);
            }
        } finally {
            // In finally, so the listener hears back even if send or delete throws. The lookup
            // above the try is outside it.
            if (listener != null) {
                listener.onFinish();
            }
        }
    }

    boolean send(File file) {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("scene", "retry")
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/zip"), file))
                .build();
        Request request = new Request.Builder().url(g.mapExampleHost(LogReporter.UPLOAD_URL)).post(body).build();
        // Try-with-resources closes the response, and success means an HTTP 2xx code. An
        // IOException is logged and returns false, keeping the record for a later retry.
        try (Response response = g.client().newCall(request).execute()) {
            return response.isSuccessful();
        } catch (IOException e) {
            FuLog.e(TAG, "upload " + file + " failed: " + e);
            return false;
        }
    }
}
