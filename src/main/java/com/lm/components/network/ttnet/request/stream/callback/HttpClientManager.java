/*
 * Raw GET access built on HttpRequests.execute, plus OkHttp clients derived from a shared one.
 * fetchResponse wraps execute and turns every exception into null, and openStream and fetchBytes
 * build on it. download runs downloadOnce in a retry loop. Each try streams the result into a
 * temporary file, checks for cancelling and the length limit on every chunk, and renames the file
 * into place at the end.
 */
package com.lm.components.network.ttnet.request.stream.callback;

import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException;
import com.bytedance.frameworks.baselib.network.http.util.IDownloadPublisher;
import com.bytedance.frameworks.baselib.network.http.util.TaskInfo;
import com.bytedance.retrofit2.a.b_2;
import com.bytedance.retrofit2.aa;
import com.bytedance.retrofit2.c.g;
import com.lm.components.network.ttnet.request.multipart.param.option.RetryPolicy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/** Streams, raw responses, downloads and plain OkHttp clients. */
public class HttpClientManager {

    /**
     * Starts from the builder of the client from com.bytedance.ttnet.f.g.client(), so its settings
     * carry over. Interceptors are added in list order, and only the first dispatcher is used.
     */
    public static OkHttpClient buildClient(List<Interceptor> interceptors, List<Dispatcher> dispatchers) {
        OkHttpClient.Builder builder = com.bytedance.ttnet.f.g.client().newBuilder();
        if (interceptors != null) {
            for (Interceptor i : interceptors) builder.addInterceptor(i);
        }
        if (dispatchers != null && !dispatchers.isEmpty()) builder.dispatcher(dispatchers.get(0));
        return builder.build();
    }

    /** The response, body not yet read; null when the request could not be made. */
    public static aa<g> fetchResponse(String url, Map<String, String> headers) {
        try {
            // Every exception becomes null, so callers cannot tell one cause from another.
            return HttpRequests.execute("GET", url, HttpRequests.headers(headers), null, null);
        } catch (Exception e) {
            return null;
        }
    }

    /** The body stream of a successful GET, or null. */
    public static InputStream openStream(String url, Map<String, String> headers) {
        aa<g> response = fetchResponse(url, headers);
        // The caller owns the returned stream and must close it.
        if (response == null || !response.isSuccessful() || response.Rt() == null) return null;
        try {
            return response.Rt().in();
        } catch (IOException e) {
            return null;
        }
    }

    public static byte[] fetchBytes(int maxLength, String url) {
        aa<g> response = fetchResponse(url, null);
        if (response == null || !response.isSuccessful()) return null;
        try {
            return HttpRequests.readBytes(response.Rt(), maxLength);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Runs the GET on the calling (worker) thread and hands the response (or the failure) to
     * callback before returning, as NetworkService.fetchResponse (@WorkerThread) is used: callers
     * such as SimpleDownloader.LoadThread loop on it until the callback has run.
     */
    public static void fetchAsync(final String url, final ResponseCallback callback) {
        // An exception thrown by onResponse itself is caught too, so onFailure can run after
        // onResponse.
        try {
            callback.onResponse(HttpRequests.execute("GET", url, new ArrayList<b_2>(), null, null));
        } catch (Exception e) {
            callback.onFailure(e);
        }
    }

    /**
     * Downloads url into dir/name (through a ".tmp" file, renamed when complete), publishing progress
     * in percent. Tries again as the first retry policy allows. outIp[0] gets the url, outSize[0] the
     * byte count.
     */
    public static boolean download(int maxLength, String url, String dir, String altDir, String name,
                                   IDownloadPublisher<String> publisher, String key, TaskInfo task,
                                   List<RetryPolicy> retryPolicies, String[] outIp, int[] outSize)
            throws Exception {
        // One try plus the first policy's retries: a policy of 2 gives 3 tries, and no policy
        // gives 1.
        int tries = 1 + (retryPolicies == null || retryPolicies.isEmpty() ? 0 : retryPolicies.get(0).getMaxRetries());
        Exception last = null;
        for (int i = 0; i < tries; i++) {
            // Cancelling is checked before each try and ends the loop with false.
            if (task != null && task.isCanceled()) return false;
            try {
                return downloadOnce(maxLength, url, dir, name, publisher, key, task, outIp, outSize);
            } catch (IOException e) {
                // Only an IOException leads to another try; any other exception leaves at once.
                last = e;
            }
        }
        throw last;
    }

    private static boolean downloadOnce(int maxLength, String url, String dir, String name,
                                        IDownloadPublisher<String> publisher, String key, TaskInfo task,
                                        String[] outIp, int[] outSize) throws Exception {
        aa<g> response = HttpRequests.execute("GET", url, new ArrayList<b_2>(), null, null);
        // An unsuccessful answer throws before any folder or file is touched.
        if (!response.isSuccessful()) throw new HttpResponseException(response.code(), "http " + response.code());
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) throw new IOException("cannot create " + dir);
        File target = new File(folder, name);
        // Writing to name.tmp first means the target never holds a partial download.
        File tmp = new File(folder, name + ".tmp");
        long total = response.Rt().length();
        long done = 0;
        int lastPercent = -1;
        try (InputStream in = response.Rt().in(); OutputStream out = new FileOutputStream(tmp)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                // On cancel the temp file is deleted and false is returned; any earlier target
                // file is left as it was.
                if (task != null && task.isCanceled()) {
                    out.close();
                    tmp.delete();
                    return false;
                }
                done += n;
                // Checked before writing. With maxLength 10000, the second 8192-byte chunk brings
                // done to 16384 and throws, so download tries again.
                if (done > maxLength) throw new IOException("download longer than " + maxLength);
                out.write(buf, 0, n);
                // With total 20000, the running byte counts 8192, 16384 and 20000 give 40, 81 and
                // 100, and each change is published once because lastPercent starts at -1. A total
                // of 0 or less keeps the percentage at 0.
                int percent = total > 0 ? (int) (done * 100 / total) : 0;
                if (publisher != null && percent != lastPercent) {
                    publisher.publishProgress(percent, key);
                    lastPercent = percent;
                }
            }
        }
        // An existing target is removed first, so the rename can put the new file in its place.
        if (target.exists()) target.delete();
        if (!tmp.renameTo(target)) throw new IOException("cannot rename " + tmp);
        if (outIp != null && outIp.length > 0) outIp[0] = url;
        if (outSize != null && outSize.length > 0) outSize[0] = (int) done;
        // Makes sure the publisher ends at 100, even when total was 0 or less.
        if (publisher != null && lastPercent != 100) publisher.publishProgress(100, key);
        return true;
    }
}
