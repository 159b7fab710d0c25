/*
 * Does the blocking HTTP work for splash ads: it fetches a JSON document, fires tracking URLs and
 * downloads files to disk. The JSON and tracking requests share the one OkHttp client in
 * HttpClientHolder, and downloads go through NetworkManager instead. Every request carries the
 * User-Agent from AppUserAgentProvider. Most failures are logged and returned as null or false
 * rather than thrown. Each call blocks the calling thread until the exchange ends.
 */
package com.garreza.beautyplus.splash;

import android.util.Log;

import com.garreza.beautyplus.config.AppUserAgentProvider;
import com.bytedance.frameworks.baselib.network.http.parser.StreamParser;
import com.bytedance.retrofit2.aa;
import com.lemon.faceu.common.http.LoggingInterceptor;
import com.lemon.faceu.common.network.manager.NetworkManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class HttpSplashAdClient {

    private static final String TAG = "HttpSplashAdClient";
    private SplashLoadCallback loadListener;
    private JSONObject cachedJson;
    private boolean mIsSuccess = false;
    private JSONObject adConfig;


    public void setLoadListener(SplashLoadCallback loadListener) {
        this.loadListener = loadListener;
    }

    public void setAdConfig(JSONObject adConfig) {
        this.adConfig = adConfig;
    }

    /**
     * Returns the parsed object only when the status is 2xx and a body is present. A network
     * exception, a failing status or a body that is not valid JSON all give null.
     */
    public JSONObject loadAdJson(String url) {

        Log.i(TAG, "executeLoadAd ----- url ： " + url);

        Response response = null;

        try {
            // requireNonNull throws when no user agent is available. That exception lands in the
            // catch below, so the method returns null rather than crashing.
            Request request = new Request.Builder()
                    .addHeader("User-Agent",
                            Objects.requireNonNull(AppUserAgentProvider.getUserAgent()))
                    .url(url)
                    .build();
            response = HttpClientHolder.getOkHttpClient().newCall(request).execute();

        } catch (Exception e) {
            Log.e(TAG, "Exception on executeLoadAd, " + e.getMessage());
            return null;
        }

        if (response == null) {
            Log.e(TAG, "executeLoadAd no response");
            return null;
        }
        JSONObject jsonObject = null;
        try {
            if (response.isSuccessful() && response.body() != null) {
                // string() reads the whole body into memory at once, which suits a small config
                // document but not large payloads.
                final String jsonStr = response.body().string();
                jsonObject = new JSONObject(jsonStr);
            } else {
                Log.e(TAG, "executeLoadAd http status: " + response.code());
            }
        } catch (Exception e) {
            Log.e(TAG, "JSONException while get response body, " + e.getMessage());
        } finally {
            // The body is closed in finally so the connection is released even when JSON parsing
            // throws or the status was not successful.
            if (response.body() != null) {
                response.body().close();
            }
        }
        return jsonObject;
    }


    /**
     * Returns true only for a success status. The response body is never read, because only the
     * request reaching the server matters here.
     */
    public boolean trackUrl(String trackUrl) {

        Response response;

        try {
            Request request = new Request.Builder()
                    .addHeader("User-Agent",
                            Objects.requireNonNull(AppUserAgentProvider.getUserAgent()))
                    .url(trackUrl)
                    .build();

            Log.i(TAG, "executeTrackUrl : " + trackUrl);

            response = HttpClientHolder.getOkHttpClient().newCall(request).execute();
        } catch (Exception e) {
            Log.e(TAG, "Exception on execute, " + e.getMessage());
            return false;
        }

        if (response != null) {
            // Closing the body before checking the status is fine, since the status code arrives
            // with the headers and not the body.
            if (response.body() != null) {
                response.body().close();
            }
            if (response.isSuccessful()) {
                return true;
            } else {
                Log.e(TAG, "http status: " + response.code());
            }
        } else {
            Log.e(TAG, "executeTrackUrl no response");
        }
        return false;
    }


    /**
     * When filePath already exists it returns true at once, so a file already present is never
     * fetched again or checked. Otherwise bytes go to filePath plus ".tmp" and are renamed into
     * place only after a full copy. For example, "ad.mp4" is written as "ad.mp4.tmp", so a cut-off
     * download never appears under the final name.
     */
    public boolean downloadFile(String url, String filePath) {
        try {
            Log.i(TAG, " downloadFile -- url : " + url + " destPath : " + filePath);

            File tmpFile = new File(filePath + ".tmp");
            File srcFile = new File(filePath);
            boolean success = false;
            if (srcFile.exists()) {
                return true;
            }
            Map<String, String> header = new HashMap<>(1);
            header.put("User-Agent", Objects.requireNonNull(AppUserAgentProvider.getUserAgent()));
            // Unlike the other two requests, the download goes through NetworkManager and not the
            // shared OkHttp client.
            aa<com.bytedance.retrofit2.c.g> response = NetworkManager.getInstance().getResponse(url, header);
            if (response != null && response.isSuccessful()) {
                InputStream inputStream = null;
                FileOutputStream fileOutputStream = null;
                try {
                    com.bytedance.retrofit2.c.g body = response.Rt();
                    if (body == null) {
                        return false;
                    }
                    inputStream = body.in();
                    fileOutputStream = new FileOutputStream(tmpFile);
                    // The copy moves at most 2048 bytes per read, and each write uses the count
                    // actually read.
                    byte[] buffer = new byte[2048];
                    int len = -1;
                    while ((len = inputStream.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, len);
                    }
                    fileOutputStream.flush();
                    // The stream is closed before the rename so all bytes are on disk when the
                    // file takes its final name.
                    fileOutputStream.close();
                    // If the rename fails, the temp file is removed so a stale partial file does
                    // not remain next to the target.
                    if (tmpFile.renameTo(srcFile)) {
                        success = true;
                    } else {
                        if (tmpFile.exists()) {
                            tmpFile.delete();
                        }
                    }
                } catch (Exception e) {
                    // Any read or write error deletes the partial temp file. The method then falls
                    // through with success still false.
                    if (tmpFile.exists()) {
                        tmpFile.delete();
                    }
                    Log.e(TAG, "error at downloadFile :" + e.getMessage());
                } finally {
                    // Closing again in finally covers the exception path, where the close in the
                    // try block was never reached.
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (Exception ignored) {
                        }
                    }
                    if (inputStream != null) {
                        try {
                            StreamParser.safeClose(inputStream);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                }
                Log.i(TAG, "download success!");
                return success;
            } else {
                Log.e(TAG, "downloadFile  response failed");
            }
        } catch (Throwable e) {
            // Anything thrown outside the inner copy is rethrown as is. This includes the
            // requireNonNull failure when there is no user agent.
            throw e;
        }
        return false;
    }

    /**
     * Holds one client built when the class loads, with a 20 s connect timeout and 40 s read and
     * write timeouts. Sharing it lets all requests reuse its connection pool and logging
     * interceptor.
     */
    public static class HttpClientHolder {

        public static final OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(40, TimeUnit.SECONDS)
                .writeTimeout(40, TimeUnit.SECONDS)
                .addInterceptor(new LoggingInterceptor()).build();

        public static OkHttpClient getOkHttpClient() {
            return client;
        }
    }

    public interface SplashLoadCallback {
        void onLoaded(boolean success, JSONObject jsonObject);
    }
}
