/*
 * Answers WebView resource requests from files downloaded into the external cache, using the three
 * pattern maps that OfflinePackageUpdater stores. A URL is matched by substring, first against
 * static asset prefixes, where the rest of the URL becomes a path inside the channel's directory.
 * It is then checked against ajax prefixes, which return null, and finally against HTML prefixes,
 * which serve the channel's single HTML file. A matched file is wrapped in a WebResourceResponse
 * with a MIME type and fixed headers; a missing file is reported to the monitor and yields null.
 */
package com.android.ttcjpaysdk.offline;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import com.android.ttcjpaysdk.base.CashDeskManager;
import com.android.ttcjpaysdk.util.CJPayCommonUtils;
import com.android.ttcjpaysdk.util.PreferenceUtils;
import com.android.ttcjpaysdk.web.CJPayWebContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OfflineResourceLoader {

    private OfflineResourceLoader(){

    }

    /**
     * Holder class, so the single instance is created on the first getInstance call under the
     * JVM's class initialization guarantees.
     */
    private static class InstanceHolder{
        private static OfflineResourceLoader instance = new OfflineResourceLoader();
    }

    public static OfflineResourceLoader getInstance(){
        return InstanceHolder.instance;
    }

    /**
     * Reloads the maps from preferences on every call, so updates become visible on the next
     * request. The method is synchronized on the instance, so requests are served one at a time.
     * Map iteration order decides which entry wins when several keys occur in one URL.
     */
    public synchronized WebResourceResponse interceptRequest(Context context, String url){
        if(TextUtils.isEmpty(url) || context == null){
            return null;
        }
        Map<String, String> static_resource_match_pattern_map = PreferenceUtils.getMap(OfflinePackageUpdater.STATIC_RESOURCE_PATTERN_KEY);
        Map<String, String> ajax_match_pattern_map = PreferenceUtils.getMap(OfflinePackageUpdater.AJAX_PATTERN_KEY);
        Map<String, String> html_resource_match_pattern_map = PreferenceUtils.getMap(OfflinePackageUpdater.HTML_RESOURCE_PATTERN_KEY);

        //static_resource_match_pattern
        if (static_resource_match_pattern_map != null && static_resource_match_pattern_map.size() > 0){
            for(Map.Entry<String, String> entry: static_resource_match_pattern_map.entrySet()){
                if (url.contains(entry.getKey())){
                    String fileName = OfflinePackageUpdater.getDirName(entry.getValue());
                    // split treats the key as a regular expression, and the last piece is the path
                    // under the channel directory. For example, a URL ending in h/static/js/app.js
                    // with key h/static/ gives <externalCache>/ttcjpayWebData/pay/js/app.js.
                    // fileName here holds the directory part of the value.
                    String[] split = url.split(entry.getKey());
                    if(split == null || split.length <= 0 || TextUtils.isEmpty(fileName) || context == null || context.getExternalCacheDir() == null){
                        continue;
                    }

                    String baseDir = context.getExternalCacheDir().getPath() + OfflinePackageUpdater.WEB_DATA_DIR
                            + fileName;
                    String path = baseDir + "/" + split[split.length - 1];
                    // Skips any path whose canonical form leaves the channel directory, such as
                    // one containing ../ segments.
                    if(!isInsideDir(baseDir, path)){
                        continue;
                    }
                    if(!TextUtils.isEmpty(path)){
                        // The first entry that passes these checks decides the result. If its file
                        // is missing, the method returns null without trying other entries.
                        return loadLocalResponse(url, path, context);
                    }
                }
            }
        }

        //ajax_match_pattern: ajax requests are not served offline
        if(ajax_match_pattern_map != null && ajax_match_pattern_map.size() > 0){
            for(Map.Entry<String, String> entry: ajax_match_pattern_map.entrySet()){
                // Ajax prefixes are checked before HTML prefixes, so a URL matching both is never
                // answered with the HTML file.
                if (url.contains(entry.getKey())){
                    return null;
                }
            }
        }

        //html_resource_match_pattern
        if(html_resource_match_pattern_map != null && html_resource_match_pattern_map.size() > 0){
            for(Map.Entry<String, String> entry: html_resource_match_pattern_map.entrySet()){
                if (url.contains(entry.getKey())){
                    if (context == null || context.getExternalCacheDir() == null){
                        continue;
                    }
                    // Every URL containing the key gets the same file, the html_file stored after
                    // the semicolon. An empty file part makes the path the directory itself, which
                    // isInsideDir rejects.
                    String dirName = OfflinePackageUpdater.getDirName(entry.getValue());
                    String fileName = OfflinePackageUpdater.getFileName(entry.getValue());
                    String baseDir = context.getExternalCacheDir().getPath() + OfflinePackageUpdater.WEB_DATA_DIR
                            + dirName;
                    String path = baseDir + "/" + fileName;
                    if(!isInsideDir(baseDir, path)){
                        continue;
                    }
                    if(!TextUtils.isEmpty(path)){
                        return loadLocalResponse(url, path, context);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Canonical paths resolve . and .. segments and symbolic links. Requiring base plus a
     * separator as the prefix rejects the base itself and any sibling that starts with its name,
     * such as pay2 next to pay. An IOException counts as outside.
     */
    private static boolean isInsideDir(String baseDir, String path){
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private synchronized WebResourceResponse loadLocalResponse(String url, String path, Context context) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path)){
            return null;
        }
        // The MIME type comes from the file path, not from the requested URL.
        String mimeType = getMimeType(path);
        WebResourceResponse response = buildWebResourceResponse(mimeType, "UTF-8", path, context);
        return response;
    }


    /**
     * Returns null when the file is missing, after reporting it, or when opening or wrapping the
     * file throws. The opened stream is handed over inside the response.
     */
    private WebResourceResponse buildWebResourceResponse(String mimeType, String encoding, String path, Context context){
        File file = new File(path);
        if(file.exists()){
            try {
                FileInputStream dataStream = new FileInputStream(file);
                Map<String, String> headers = new HashMap<>();
                headers.put("Access-Control-Allow-Origin", "*");
                headers.put("Accept-Ranges", "bytes");
                headers.put("Access-Control-Allow-Origin", "*");
                headers.put("Connection", "keep-alive");
                headers.put("Content-Length", String.valueOf(file.length()));
                // Without a known MIME type, the Content-Type header is omitted.
                if(mimeType != null){
                    headers.put("Content-Type", mimeType + "; charset=" + encoding);
                }
                headers.put("Strict-Transport-Security", "max-age=15552000; includeSubDomains");
                headers.put("X-Content-Type-Options", "nosniff");
                headers.put("X-DNS-Prefetch-Control", "off");
                headers.put("X-Download-Options", "noopen");
                headers.put("X-Frame-Options", "SAMEORIGIN");
                headers.put("X-XSS-Protection", "1; mode=block");

                // Serving any .js file sets the injected flag on the context if it is not already
                // set. This assumes the context is a CJPayWebContext whenever a .js path is
                // served.
                if(path.endsWith(".js") && context != null && !((CJPayWebContext)context).isInjected()){
                    ((CJPayWebContext)context).setInjected(true);
                }

                // API 21 added the constructor that takes a status code, reason phrase and
                // headers. Older versions get a response without the custom headers.
                if(Build.VERSION.SDK_INT >= 21){
                    return new WebResourceResponse(mimeType, encoding, 200, "7.1", headers, dataStream);
                }else {
                    return new WebResourceResponse(mimeType, encoding, dataStream);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            reportMissingAsset(context, path);
        }
        return null;
    }

    /**
     * Uses a fixed table for common web types and falls back to the platform MimeTypeMap, which
     * may return null for unknown extensions.
     */
    private String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            if (extension.equals("js")){
                return "text/javascript";
            }else if (extension.equals("css")){
                return "text/css";
            }else if (extension.equals("html")){
                return "text/html";
            }else if (extension.equals("ico")){
                return "image/x-icon";
            }else if (extension.equals("jpeg") || extension.equals("jpg")){
                return "image/jpeg";
            }else if (extension.equals("jepg")){
                return "image/jepg";
            }else if (extension.equals("png")){
                return "image/png";
            }else if (extension.equals("gif")){
                return "image/gif";
            }else if (extension.equals("woff")){
                return "application/font-woff";
            }else if (extension.equals("woff2")){
                return "application/font-woff2";
            }else if (extension.equals("ttf")){
                return "application/x-font-ttf";
            }else if (extension.equals("eot")){
                return "application/vnd.ms-fontobject";
            }else if (extension.equals("svg")){
                return "image/svg+xml";
            }else if (extension.equals("json")){
                return "application/json";
            }else if (extension.equals("otf")){
                return "application/vnd.ms-opentype";
            }

            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * When trade info is present, the event id joins merchantId, payTypeInfo.uid and the current
     * time; otherwise it is the time alone. The missing path is added as un_exists_path and sent
     * through onMonitor only if an observer is set.
     */
    private void reportMissingAsset(Context context, String path){
        if(TextUtils.isEmpty(path)){
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        String un_exists_path = String.valueOf(currentTimeMillis);
        if(CashDeskManager.currentTradeInfo != null){
            un_exists_path = CashDeskManager.currentTradeInfo.merchantInfo.merchantId
                    + CashDeskManager.currentTradeInfo.payTypeInfo.uid
                    + currentTimeMillis;
        }
        JSONObject jsonObject = CJPayCommonUtils.createEventJson(context, "cjpay_offline_asset_error", "event", currentTimeMillis, un_exists_path);
        if(jsonObject != null){
            try {
                jsonObject.put("un_exists_path", path);
                if (CashDeskManager.getInstance().getObserver() != null) {
                    CashDeskManager.getInstance().getObserver().onMonitor("cj_pay_error", 0, jsonObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
