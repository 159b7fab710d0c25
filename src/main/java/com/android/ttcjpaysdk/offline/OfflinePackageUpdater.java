/*
 * Fetches the offline configuration, decides whether offline web resources are enabled, and keeps
 * four preference maps in step with the channel packages it lists. One map holds channel to
 * version; the other three map a URL prefix to "channel;htmlFile" for static assets, ajax calls
 * and HTML pages. For each valid channel whose version changed, or whose download lacks a finished
 * marker, applyOfflineConfig rebuilds that channel's pattern entries in memory and queues a
 * download through DownloadDispatcher. The maps are written back to preferences only when a
 * download reports success, and OfflineResourceLoader reads them to serve requests from the
 * external cache directory. clearCache removes downloaded channel directories on a single
 * background thread.
 */
package com.android.ttcjpaysdk.offline;

import android.content.Context;
import android.text.TextUtils;

import com.android.ttcjpaysdk.base.CashDeskManager;
import com.android.ttcjpaysdk.model.OfflinePackageConfig;
import com.android.ttcjpaysdk.model.OfflineChannelPackage;
import com.android.ttcjpaysdk.network.CJPayNetworkClient;
import com.android.ttcjpaysdk.util.CJPayCommonUtils;
import com.android.ttcjpaysdk.util.PreferenceUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class OfflinePackageUpdater {

    public static final String DATA_MATCH_PATTERN_KEY = "tt_cj_pay_web_offline_data_match_pattern";
    public static final String CHANNEL_DATA_KEY = "tt_cj_pay_web_offline_channel_data";
    public static final String STATIC_RESOURCE_PATTERN_KEY = "tt_cj_pay_web_offline_static_resource_match_pattern";
    public static final String AJAX_PATTERN_KEY = "tt_cj_pay_web_offline_ajax_match_pattern";
    public static final String HTML_RESOURCE_PATTERN_KEY = "tt_cj_pay_web_offline_html_resource_match_pattern";
    /**
     * Holds the last resolved status, 1 or 0, which is stored for every applied config whether or
     * not any download follows.
     */
    public static final String DATA_STATUS_KEY = "tt_cj_pay_web_offline_data_status";
    /**
     * Channel data lives under the external cache directory, in WEB_DATA_DIR followed by the
     * channel name, for example <externalCache>/ttcjpayWebData/pay.
     */
    public static final String WEB_DATA_DIR = "/ttcjpayWebData/";

    /**
     * A single worker thread, so clearCache deletions run one at a time in submission order.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Builds the config file name from the channel: channel "pay" gives CJPay_pay.json after the
     * base path, and an empty channel gives CJPay.json. A non-empty debugDownloadUrl replaces the
     * whole URL. The request is asynchronous, so this method returns before any config is applied.
     */
    public static void downloadConfigFromUrl(final String channel, final Context context, String debugDownloadUrl){
        if(context == null){
            return;
        }
        try {
            String url = "https://cdn.example/obj/dump-v2-public/";
            if (TextUtils.isEmpty(channel)) {
                url = url + "CJPay.json";
            } else {
                url = url + "CJPay_" + channel + ".json";
            }
            if(!TextUtils.isEmpty(debugDownloadUrl)){
                url = debugDownloadUrl;
            }
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            Call call = CJPayNetworkClient.getInstance().getOkHttpClient().newCall(request);
            call.enqueue(new Callback() {
                // A failed request leaves the stored status and maps exactly as they were.
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read in full here, and applyOfflineConfig then runs on the HTTP
                    // client's callback thread rather than the caller's. A body that is not valid
                    // JSON is printed and ignored.
                    final String str = response.body().string();
                    try {
                        applyOfflineConfig(new JSONObject(str), context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }catch (Exception e){

        }

    }

    public static void downloadConfig(final String channel, final Context context){
        downloadConfigFromUrl(channel, context, "");
    }

    /**
     * A null context or object changes nothing. The status is reported and stored before any
     * download starts, and channel packages are processed only when the status is 1. With status 0
     * the stored maps are left as they are, so entries from an earlier config remain in
     * preferences.
     */
    public static void applyOfflineConfig(JSONObject dataObject, final Context context){
        if(context == null){
            return;
        }
        if (dataObject != null){
            OfflinePackageConfig config =  OfflineConfigParser.parseConfig(dataObject);
            int resolveStatus = resolveStatus(config);
            //上报离线化状态
            reportOfflineStatus(context, resolveStatus);
            PreferenceUtils.putInt(OfflinePackageUpdater.DATA_STATUS_KEY, resolveStatus);
            if(resolveStatus == 1){
                // resolveStatus==1时，更新各渠道的离线资源
                if(config.channelPackages != null && config.channelPackages.size() > 0){

                    // These maps are loaded once and shared by every download callback queued
                    // below. Each successful callback therefore persists the state of all channels
                    // as it stands at that moment, including entries for channels whose downloads
                    // have not finished.
                    final Map<String, String> channel_data_map = PreferenceUtils.getMap(CHANNEL_DATA_KEY);
                    final Map<String, String> static_resource_match_pattern_map = PreferenceUtils.getMap(STATIC_RESOURCE_PATTERN_KEY);
                    final Map<String, String> ajax_match_pattern_map = PreferenceUtils.getMap(AJAX_PATTERN_KEY);
                    final Map<String, String> html_resource_match_pattern_map = PreferenceUtils.getMap(HTML_RESOURCE_PATTERN_KEY);
                    // When channel data is already stored, each config channel is compared against
                    // it. Channels stored earlier but absent from this config keep their entries.
                    if (channel_data_map != null && channel_data_map.size() > 0){

                        for(int i = 0; i < config.channelPackages.size(); i++){
                            final OfflineChannelPackage channelPackage = config.channelPackages.get(i);
                            if(!isValidChannel(channelPackage)){
                                continue;
                            }
                            if(channel_data_map.containsKey(channelPackage.channel)){
                                // Same version: the download is repeated only when the channel
                                // directory has no finished marker. If the external cache
                                // directory is unavailable, isRetry stays true, but the enqueue
                                // guard below skips the download, so the rebuilt maps are not
                                // saved.
                                if(channel_data_map.get(channelPackage.channel).equals(channelPackage.version)){
                                    //版本相同，下载未完成时重试
                                    boolean isRetry = true;
                                    if (context != null && context.getExternalCacheDir() != null) {
                                        String path = context.getExternalCacheDir().getPath() + WEB_DATA_DIR + channelPackage.channel;
                                        isRetry = !hasFinishedMarker(path);
                                    }
                                    if(isRetry){
                                        // Old entries for the channel are removed before new ones
                                        // are collected, so paths dropped from the config stop
                                        // matching once the maps are saved.
                                        removeChannelFromAll(static_resource_match_pattern_map, ajax_match_pattern_map, html_resource_match_pattern_map, channelPackage);
                                        collectPatterns(static_resource_match_pattern_map, ajax_match_pattern_map, html_resource_match_pattern_map, channelPackage);
                                        if (context != null && context.getExternalCacheDir() != null) {
                                            DownloadDispatcher.getInstance().enqueue(channelPackage.channel, channelPackage.url, new ResourceDownloader.DownloadCallback() {
                                                @Override
                                                public void onResult(boolean isSuccess) {
                                                    if(isSuccess){
                                                        saveAllMaps(channel_data_map, static_resource_match_pattern_map, ajax_match_pattern_map, html_resource_match_pattern_map, context);
                                                    }
                                                }
                                            });
                                        }
                                    }
                                }else{
                                    //版本不同，作下载
                                    channel_data_map.put(channelPackage.channel, channelPackage.version);
                                    // New version: the version is recorded in memory first and
                                    // reaches preferences only with the next successful download
                                    // callback for any channel.
                                    removeChannelFromAll(static_resource_match_pattern_map, ajax_match_pattern_map, html_resource_match_pattern_map, channelPackage);
                                    collectPatterns(static_resource_match_pattern_map, ajax_match_pattern_map, html_resource_match_pattern_map, channelPackage);
                                    if (context != null && context.getExternalCacheDir() != null) {
                                        DownloadDispatcher.getInstance().enqueue(channelPackage.channel, channelPackage.url, new ResourceDownloader.DownloadCallback() {
                                            @Override
                                            public void onResult(boolean isSuccess) {
                                                if(isSuccess){
                                                    saveAllMaps(channel_data_map, static_resource_match_pattern_map, ajax_match_pattern_map, html_resource_match_pattern_map, context);
                                                }
                                            }
                                        });
                                    }
                                }
                            }else{
                                // A channel not seen before takes the same path as a changed
                                // version.
                                channel_data_map.put(channelPackage.channel, channelPackage.version);
                                removeChannelFromAll(static_resource_match_pattern_map, ajax_match_pattern_map, html_resource_match_pattern_map, channelPackage);
                                collectPatterns(static_resource_match_pattern_map, ajax_match_pattern_map, html_resource_match_pattern_map, channelPackage);
                                if (context != null && context.getExternalCacheDir() != null) {
                                    DownloadDispatcher.getInstance().enqueue(channelPackage.channel, channelPackage.url, new ResourceDownloader.DownloadCallback() {
                                        @Override
                                        public void onResult(boolean isSuccess) {
                                            if(isSuccess){
                                                saveAllMaps(channel_data_map, static_resource_match_pattern_map, ajax_match_pattern_map, html_resource_match_pattern_map, context);
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }else{
                        // Nothing is stored yet, so fresh maps are built from the config alone and
                        // no removal step is needed. They are saved with the first successful
                        // download.
                        final Map<String, String> _channel_data_map = new HashMap<>();
                        final Map<String, String> _static_resource_match_pattern_map = new HashMap<>();
                        final Map<String, String> _ajax_match_pattern_map = new HashMap<>();
                        final Map<String, String> _html_resource_match_pattern_map = new HashMap<>();
                        for(int i = 0; i < config.channelPackages.size(); i++){
                            OfflineChannelPackage channelPackage = config.channelPackages.get(i);
                            if(isValidChannel(channelPackage)){
                                _channel_data_map.put(channelPackage.channel, channelPackage.version);
                                collectPatterns(_static_resource_match_pattern_map, _ajax_match_pattern_map, _html_resource_match_pattern_map, channelPackage);
                                if (context != null && context.getExternalCacheDir() != null) {
                                    DownloadDispatcher.getInstance().enqueue(channelPackage.channel, channelPackage.url, new ResourceDownloader.DownloadCallback() {
                                        @Override
                                        public void onResult(boolean isSuccess) {
                                            if(isSuccess){
                                                saveAllMaps(_channel_data_map, _static_resource_match_pattern_map, _ajax_match_pattern_map, _html_resource_match_pattern_map, context);
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * With a non-empty channel, only the entry named exactly after it is deleted and the loop
     * stops. With a null or empty channel, every entry under WEB_DATA_DIR is deleted while the
     * directory itself is kept. The existence check runs on the caller's thread; the listing and
     * deletion run on EXECUTOR.
     */
    public static void clearCache(Context context, final String channel){
        if(context == null || context.getExternalCacheDir() == null){
            return;
        }
        final File dir = new File(context.getExternalCacheDir().getPath() + OfflinePackageUpdater.WEB_DATA_DIR);
        if(!dir.exists()){
            return;
        }
        EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                try{
                    File[] files = dir.listFiles();
                    if(files == null || files.length <= 0){
                        return;
                    }
                    for(File file: files){
                        if(!TextUtils.isEmpty(channel)){
                            if(channel.equals(file.getName())){
                                deleteFile(file);
                                break;
                            }
                            continue;
                        }
                        deleteFile(file);
                    }
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Deletes depth-first, because File.delete fails on a non-empty directory. The boolean results
     * are ignored, so a failed deletion leaves that file in place and the walk continues.
     */
    private static void deleteFile(File file){
        if(file.isDirectory()){
            File[] children = file.listFiles();
            if(children != null){
                for(File child: children){
                    deleteFile(child);
                }
            }
        }
        file.delete();
    }

    /**
     * True only when a file or directory named finished exists directly inside path.
     */
    private static boolean hasFinishedMarker(String path){
        if(TextUtils.isEmpty(path)){
            return false;
        }
        File file = new File(path, "finished");
        if(file.exists()){
            return true;
        }
        return false;
    }

    /**
     * A package is kept only if it has a non-empty channel, url and version, at least one host,
     * and at least one of assetPath, ajaxPaths or htmlPath. The host list matters because every
     * pattern key is built as host plus path.
     */
    private static boolean isValidChannel(OfflineChannelPackage channelPackage){
        if(channelPackage == null){
            return false;
        }
        if(TextUtils.isEmpty(channelPackage.channel)){
            return false;
        }
        if(TextUtils.isEmpty(channelPackage.url)){
            return false;
        }
        if(TextUtils.isEmpty(channelPackage.version)){
            return false;
        }
        if(channelPackage.hosts == null || channelPackage.hosts.size() == 0){
            return false;
        }
        //没有asset_path、ajax_path和html_path信息，则无需缓存
        if(!((!TextUtils.isEmpty(channelPackage.assetPath)) || (channelPackage != null && channelPackage.ajaxPaths.size() != 0) || (!TextUtils.isEmpty(channelPackage.htmlPath)))){
            return false;
        }
        return true;
    }

    //value format: channel;html_file
    public static String getFileName(String str){
        if(TextUtils.isEmpty(str)){
            return "";
        }
        String fileName = "";
        // Returns the part after the first semicolon: "pay;index.html" gives index.html. "pay;"
        // gives an empty string, because split drops trailing empty parts, and a value with no
        // semicolon also gives an empty string.
        String[] split = str.split(";");
        if(split != null && split.length > 1){
            fileName = split[1];
        }
        return fileName;
    }

    /**
     * Returns the part before the first semicolon: "pay;index.html" gives pay, and a value without
     * a semicolon comes back whole.
     */
    public static String getDirName(String str){
        if(TextUtils.isEmpty(str)){
            return "";
        }
        String dirName = "";
        String[] split = str.split(";");
        if(split != null && split.length > 0){
            dirName = split[0];
        }
        return dirName;
    }

    /**
     * For every host, adds keys of the form host plus path with the value channel;htmlFile: one
     * key for assetPath, one per ajax path and one for htmlPath. For example, host h and assetPath
     * /static/ give h/static/ mapped to pay;index.html. HashMap.put replaces an existing key, so
     * when two channels share a host and path, the later one wins.
     */
    private static void collectPatterns(Map<String, String> static_resource_match_pattern_map, Map<String, String> ajax_match_pattern_map, Map<String, String> html_resource_match_pattern_map, OfflineChannelPackage channelPackage){
        if(channelPackage == null){
            return;
        }

        Map<String, String> static_resource_match_pattern_map_ = static_resource_match_pattern_map;
        Map<String, String> ajax_match_pattern_map_ = ajax_match_pattern_map;
        Map<String, String> html_resource_match_pattern_map_ = html_resource_match_pattern_map;
        for(int i = 0; i < channelPackage.hosts.size(); i++){

            //static_resource
            if(!TextUtils.isEmpty(channelPackage.assetPath)){
                if(static_resource_match_pattern_map_ == null){
                    static_resource_match_pattern_map_ = new HashMap<>();
                }
                static_resource_match_pattern_map_.put(channelPackage.hosts.get(i) + channelPackage.assetPath, channelPackage.channel + ";" + channelPackage.htmlFile);
            }

            //ajax
            if(channelPackage.ajaxPaths != null && channelPackage.ajaxPaths.size() > 0){
                if(ajax_match_pattern_map_ == null){
                    ajax_match_pattern_map_ = new HashMap<>();
                }
                for(int j = 0; j < channelPackage.ajaxPaths.size(); j++){
                    ajax_match_pattern_map_.put(channelPackage.hosts.get(i) + channelPackage.ajaxPaths.get(j), channelPackage.channel + ";" + channelPackage.htmlFile);
                }
            }

            //html_resource
            if(!TextUtils.isEmpty(channelPackage.htmlPath)){
                if(html_resource_match_pattern_map_ == null){
                    html_resource_match_pattern_map_ = new HashMap<>();
                }
                html_resource_match_pattern_map_.put(channelPackage.hosts.get(i) + channelPackage.htmlPath, channelPackage.channel + ";" + channelPackage.htmlFile);
            }
        }
    }

    /**
     * Clears the channel from all three pattern maps and leaves the channel-to-version map
     * untouched.
     */
    private static void removeChannelFromAll(Map<String, String> static_resource_match_pattern_map, Map<String, String> ajax_match_pattern_map, Map<String, String> html_resource_match_pattern_map, OfflineChannelPackage channelPackage){
        removeChannelEntries(static_resource_match_pattern_map, channelPackage);
        removeChannelEntries(ajax_match_pattern_map, channelPackage);
        removeChannelEntries(html_resource_match_pattern_map, channelPackage);
    }

    /**
     * Matches entries by the directory part of the value, not by the key. It removes them through
     * the iterator so the map can be changed while it is walked, and a null or empty map is left
     * alone.
     */
    private static void removeChannelEntries(Map<String, String> match_pattern_map, OfflineChannelPackage channelPackage){
        if(channelPackage == null){
            return;
        }
        if(match_pattern_map == null || match_pattern_map == null){
            return;
        }
        if(match_pattern_map != null && match_pattern_map.size() > 0){
            Iterator<Map.Entry<String, String>> iterator = match_pattern_map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                String dirName = getDirName(entry.getValue());
                if(dirName.equals(channelPackage.channel)){
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Writes all four maps, one preference key each. It is called from download callbacks with
     * whatever the shared maps hold at that moment.
     */
    public static void saveAllMaps(Map<String, String> channel_data_map, Map<String, String> static_resource_match_pattern_map, Map<String, String> ajax_match_pattern_map, Map<String, String> html_resource_match_pattern_map, Context context){
        if(context == null){
            return;
        }
        saveMap(CHANNEL_DATA_KEY, channel_data_map, context);
        saveMap(STATIC_RESOURCE_PATTERN_KEY, static_resource_match_pattern_map, context);
        saveMap(AJAX_PATTERN_KEY, ajax_match_pattern_map, context);
        saveMap(HTML_RESOURCE_PATTERN_KEY, html_resource_match_pattern_map, context);
    }

    /**
     * A null map leaves the stored value untouched and an empty map clears the key. Otherwise the
     * key is cleared and rewritten with the whole map.
     */
    private static void saveMap(String key, Map<String, String> map, Context context){
        if(TextUtils.isEmpty(key) || context == null){
            return;
        }
        if(map != null){
            PreferenceUtils.remove(key);
            if(map.size() > 0){
                PreferenceUtils.putMap(key, map);
            }
        }
    }

    /**
     * Sends wallet_offline_web with action open for status 1 and close for anything else, on top
     * of the base parameters. Nothing is sent when no observer is set.
     */
    private static void reportOfflineStatus(Context context, int status){
        HashMap<String, String> keyValueMap = (HashMap<String, String>) CJPayCommonUtils.buildBaseParams(context, "");
        keyValueMap.put("action", status == 1? "open": "close");
        if (CashDeskManager.getInstance().getObserver() != null) {
            CashDeskManager.getInstance().getObserver().onEvent("wallet_offline_web", keyValueMap);
        }
    }

    /**
     * Returns 1 only when androidStatus is 1 and the current short SDK version is not listed in
     * excludedSdkVersions. For example, excluded ["5.0.1"] gives 1 when the running version is
     * 5.0.2 and 0 when it is 5.0.1. A null config gives 0.
     */
    private static int resolveStatus(OfflinePackageConfig config){
        if(config == null){
            return 0;
        }
        if(config.androidStatus == 1){
            //列出的SDK版本不开启离线化
            if(config.excludedSdkVersions == null || config.excludedSdkVersions.size() == 0){
                return 1;
            }
            if(!config.excludedSdkVersions.contains(CashDeskManager.getShortVersion())){
                return 1;
            }
        }
        return 0;
    }

}
