/*
 * Each download runs on a new thread named after the channel. fetchAndUnpack takes the application
 * context from CashDeskManager and GETs the zip through the shared OkHttp client. It streams each
 * entry into the channel directory and then creates the finished marker. The callback receives
 * true or false on that same background thread.
 */
package com.android.ttcjpaysdk.offline;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.Request;
import okhttp3.Response;

import com.android.ttcjpaysdk.base.CashDeskManager;
import com.android.ttcjpaysdk.network.CJPayNetworkClient;

/**
 * Downloads one channel's offline H5 package (a zip) and unpacks it into
 * externalCacheDir/ttcjpayWebData/CHANNEL/, where OfflineResourceLoader serves it from, and marks
 * the channel finished.
 */
public class ResourceDownloader {

    public interface DownloadCallback {
        void onResult(boolean isSuccess);
    }

    public void download(String channel, String url, DownloadCallback callback) {
        // The callback runs on this worker thread, not on the main thread, so any UI work in it
        // must be posted back by the caller.
        new Thread(() -> {
            boolean success = false;
            try {
                success = fetchAndUnpack(channel, url);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (callback != null) {
                callback.onResult(success);
            }
        }, "ttcjpay-offline-" + channel).start();
    }

    private boolean fetchAndUnpack(String channel, String url) throws IOException {
        Context context = CashDeskManager.getInstance().getApplicationContext();
        // When external storage is unavailable, getExternalCacheDir returns null and nothing is
        // downloaded.
        if (context == null || context.getExternalCacheDir() == null) {
            return false;
        }
        // WEB_DATA_DIR is concatenated as plain text, so it must start and end with a separator
        // for the channel to get its own subdirectory.
        File dir = new File(context.getExternalCacheDir().getPath() + OfflinePackageUpdater.WEB_DATA_DIR + channel);
        Request request = new Request.Builder().url(url).build();
        try (Response response = CJPayNetworkClient.getInstance().getOkHttpClient().newCall(request).execute()) {
            // A non-2xx status fails before any directory is created, and try-with-resources
            // closes the response on every path.
            if (!response.isSuccessful() || response.body() == null) {
                return false;
            }
            if (!dir.exists() && !dir.mkdirs()) {
                return false;
            }
            // The trailing separator matters. An entry is written only when its canonical path
            // lies under this base, so names like ../x, or a sibling directory sharing the prefix
            // (CHANNEL2 next to CHANNEL), are skipped.
            String base = dir.getCanonicalPath() + File.separator;
            try (ZipInputStream zip = new ZipInputStream(response.body().byteStream())) {
                ZipEntry entry;
                while ((entry = zip.getNextEntry()) != null) {
                    File out = new File(dir, entry.getName());
                    if (!out.getCanonicalPath().startsWith(base)) {
                        continue;
                    }
                    if (entry.isDirectory()) {
                        out.mkdirs();
                        continue;
                    }
                    // Parents are created for file entries too, since a zip can list files without
                    // listing their directories.
                    out.getParentFile().mkdirs();
                    copy(zip, out);
                }
            }
        }
        // OfflinePackageUpdater takes a channel with this marker as completely unpacked.
        return new File(dir, "finished").createNewFile() || new File(dir, "finished").exists();
    }

    private static void copy(InputStream in, File out) throws IOException {
        try (FileOutputStream stream = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at the end of the current entry, and getNextEntry then moves the
            // stream on to the next one.
            while ((read = in.read(buffer)) > 0) {
                stream.write(buffer, 0, read);
            }
        }
    }
}
