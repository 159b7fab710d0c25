/*
 * Downloads URLs on a pool of worker threads and delivers each result to every callback that asked
 * for it: copied to a file path, copied into a caller's cache, or left in the downloader's own
 * temp-dir cache. Public calls only post messages to a dedicated handler thread, and that thread
 * alone changes pendingTasks and urlQueue. addTask groups requests by URL, dispatchNext hands the
 * oldest waiting URL to a free LoadThread, and onDownloadEnd sends the outcome to each task. A
 * LoadThread writes the response body into the shared disk cache under the URL's cache key, posts
 * progress and a final LoadResult back to the handler, and then becomes free again. Response
 * codes, info maps and MD5 requests pass between the threads through static collections keyed by
 * URL.
 */
package com.lemon.faceu.common.download;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.bytedance.retrofit2.aa;
import com.bytedance.retrofit2.c.g;
import com.lemon.faceu.common.cache.FileCache;
import com.lemon.faceu.common.cache.FileCacheRegistry;
import com.lemon.faceu.common.constants.Constants;
import com.lemon.faceu.common.metrics.CrashReporter;
import com.lemon.faceu.common.network.manager.NetworkManager;
import com.lemon.faceu.common.utils.CommonFileUtils;
import com.lemon.faceu.sdk.cache.Cache;
import com.lemon.faceu.sdk.utils.FuLog;
import com.lm.components.network.ttnet.request.stream.callback.ResponseCallback;
import com.lm.components.utils.StreamUtils;
import com.lm.components.utils.StringUtils2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.SocketFactory;

import org.jetbrains.annotations.NotNull;

public class SimpleDownloader implements Downloader {
    static final String TAG = "SimpleDownloader";
    /**
     * At most three LoadThreads exist; a URL waits in urlQueue while all three hold a currentUrl.
     */
    static final int MAX_THREADS = 3;
    /**
     * Message codes switched on by DownloadHandler; the first three are posted by public calls,
     * the last two by LoadThreads.
     */
    static final int MSG_ADD_TASK = 0;
    static final int MSG_REMOVE_TASK = 1;
    static final int MSG_CANCEL_ALL = 2;
    static final int MSG_LOAD_END = 3;
    static final int MSG_PROGRESS = 4;

    /**
     * Keys of the info map that handleResponse builds and onDownloadEnd passes to
     * onSuccessWithInfo or onFailureWithInfo.
     */
    public static final String KEY_MD5 = "md5";

    public static final String KEY_RESPONSE_CODE = "response_code";
    public static final String KEY_STATUS = "status";
    public static final String KEY_DURATION = "duration";
    public static final String KEY_RESPONSE_SIZE = "response_size";
    public static final String KEY_EXCEPTION = "exception";
    public static final String KEY_SOCKET_TIMEOUT = "socket_timeout";

    /**
     * URLs whose download should compute an MD5, read by handleResponse on the worker side; the
     * constructor replaces the set, so a new instance drops entries made by earlier ones.
     */
    private static Set<String> md5Urls;
    /**
     * Written by handleResponse in the network callback, then read and removed by onDownloadEnd on
     * the handler thread.
     */
    private static volatile Map<String, Integer> responseCodes = new HashMap<>();
    private static volatile Map<String, Map<String, String>> downloadInfos = new HashMap<>();

    Handler handler;
    /**
     * Every task waiting for a URL, keyed by URL; an entry stays until the download ends or its
     * last task is removed, so a request for a URL already loading joins its list instead of
     * starting a second download.
     */
    Map<String, List<DownloadTask>> pendingTasks = new HashMap<>();
    /**
     * URLs not yet handed to a LoadThread, in arrival order; a task's priority does not reorder
     * this list.
     */
    List<String> urlQueue;

    Cache diskCache;

    LoadThread[] loadThreads;

    public SimpleDownloader() {
        md5Urls = new HashSet<>();
        urlQueue = new ArrayList<>();
        loadThreads = new LoadThread[MAX_THREADS];
        // All bookkeeping runs on this one thread, so the collections above are changed only from
        // handler messages.
        HandlerThread handlerThread = new HandlerThread("downloader_oper");
        handlerThread.start();
        handler = new DownloadHandler(this, handlerThread.getLooper());
    }

    @Override
    public void downloadToFile(String downloadUrl, String path, DownloadCallback downloadCallback) {
        downloadToFile(downloadUrl, -1, path, downloadCallback);
    }

    @Override
    public void downloadToFile(String downloadUrl, int priority, String path, DownloadCallback downloadCallback) {
        DownloadTask downloadTask = new DownloadTask();
        downloadTask.url = downloadUrl;
        downloadTask.filePath = path;
        downloadTask.callback = downloadCallback;
        downloadTask.diskCache = null;
        downloadTask.priority = priority;
        // Posting instead of calling addTask directly keeps every queue change on the handler
        // thread.
        handler.sendMessage(handler.obtainMessage(MSG_ADD_TASK, downloadTask));
    }

    @Override
    public void downloadToCache(String url, Cache cache, DownloadCallback downloadCallback) {
        downloadToCache(url, -1, cache, downloadCallback);
    }

    @Override
    public void downloadToCache(String url, int priority, Cache cache, DownloadCallback downloadCallback) {
        downloadToCacheChecked(url, priority, cache, downloadCallback, false);
    }

    @Override
    public void downloadToCacheChecked(String url, int priority, Cache cache, DownloadCallback downloadCallback, boolean isDown) {
        DownloadTask downloadTask = new DownloadTask();
        downloadTask.url = url;

        downloadTask.priority = priority;
        downloadTask.filePath = null;
        downloadTask.callback = downloadCallback;
        downloadTask.diskCache = cache;
        // isDown only marks the URL for MD5 computation; the digest ends up in the info map under
        // KEY_MD5.
        downloadTask.needsMd5 = isDown;
        handler.sendMessage(handler.obtainMessage(MSG_ADD_TASK, downloadTask));
    }

    @Override
    public void download(String downloadUrl, DownloadCallback downloadCallback) {
        // With no file path and no cache, onDownloadEnd reports success if the entry can be read
        // from the downloader's own cache, and passes its cache key to onSuccess in place of a
        // path.
        DownloadTask downloadTask = new DownloadTask();
        downloadTask.url = downloadUrl;
        downloadTask.filePath = null;
        downloadTask.callback = downloadCallback;
        downloadTask.diskCache = null;
        handler.sendMessage(handler.obtainMessage(MSG_ADD_TASK, downloadTask));
    }

    @Override
    public void cancelAll() {
        handler.sendMessage(handler.obtainMessage(MSG_CANCEL_ALL));
    }

    /**
     * Created lazily with a limit of 100 * 1024 * 1024 = 104857600 bytes; if creation throws, null
     * is returned and the next call tries again. With a null cache every handleResponse fails and
     * onDownloadEnd has nothing to read.
     */
    synchronized Cache getDiskCache() {
        if (diskCache == null) {
            try {
                diskCache = new FileCache(Constants.downloadTempDir, 100 * 1024 * 1024, FileCacheRegistry.DEFAULT_POLICY);
            } catch (IOException e) {
                FuLog.e(TAG, "create download cahce failed!", e);
            }
        }

        return diskCache;
    }

    void addTask(DownloadTask downloadTask) {
        FuLog.v(TAG, "start load url : " + downloadTask.url);
        List<DownloadTask> targetQueue;
        // A known URL is either queued or already loading, so the new task only joins its list and
        // receives that download's result.
        if (pendingTasks.containsKey(downloadTask.url)) {
            targetQueue = pendingTasks.get(downloadTask.url);
        } else {
            targetQueue = new ArrayList<>();
            pendingTasks.put(downloadTask.url, targetQueue);
            urlQueue.add(downloadTask.url);
        }

        // A callback counts as already queued by identity (==), not equals; a repeat returns
        // before dispatchNext.
        for (DownloadTask inner : targetQueue) {
            if (inner.callback == downloadTask.callback) {
                FuLog.i(TAG, "already in the queue");
                return;
            }
        }

        // The MD5 flag is per URL, so one task asking for it makes the whole shared download
        // compute it.
        if (downloadTask.needsMd5) {
            md5Urls.add(downloadTask.url);
        }

        targetQueue.add(downloadTask);
        FuLog.v(TAG, "queue size: " + urlQueue.size());
        dispatchNext();
    }

    /**
     * Drops the task with the same callback; once a URL has no tasks left it leaves the queue, and
     * any LoadThread currently loading it is flagged to stop its read loop.
     */
    void removeTask(DownloadTask task) {
        FuLog.v(TAG, "" + task.url);
        if (!pendingTasks.containsKey(task.url)) {
            return;
        }

        List<DownloadTask> targetQueue = pendingTasks.get(task.url);
        for (DownloadTask inner : targetQueue) {
            if (task.callback == inner.callback) {
                // Breaking right after remove keeps the for-each iterator from throwing
                // ConcurrentModificationException.
                targetQueue.remove(inner);
                break;
            }
        }

        if (targetQueue.isEmpty()) {
            urlQueue.remove(task.url);
            pendingTasks.remove(task.url);

            for (int i = 0; i < MAX_THREADS; ++i) {
                if (loadThreads[i] != null) {
                    loadThreads[i].cancelUrl(task.url);
                }
            }
        }
        if (md5Urls.contains(task.url)) {
            md5Urls.remove(task.url);
        }
        dispatchNext();
    }

    /**
     * Every thread gets its cancel flag set, whatever URL it holds; their later MSG_LOAD_END
     * messages find no task list and only trigger dispatchNext.
     */
    void cancelAllTasks() {
        pendingTasks.clear();
        urlQueue.clear();
        for (int i = 0; i < MAX_THREADS; ++i) {
            if (loadThreads[i] != null) {
                loadThreads[i].cancelLoad();
            }
        }

    }

    /**
     * Runs on the handler thread for each LoadResult. For every task of the URL it opens a stream
     * on the downloader's cache entry outputKey and copies it to that task's target, so each task
     * succeeds only if the download and its own copy both did.
     */
    void onDownloadEnd(String url, boolean downloadResult, final String outputKey) {
        FuLog.v(TAG, "download end, url: %s, downloadResult: %b", url, downloadResult);
        List<DownloadTask> targetQueue = pendingTasks.get(url);
        if (targetQueue != null) {
            for (DownloadTask downloadTask : targetQueue) {
                if (downloadTask == null) {
                    continue;
                }

                boolean writeOperResult = false;
                // A new stream is opened for each task, so every copy reads the entry from its
                // start.
                InputStream inputStream = getDiskCache() != null ? getDiskCache().get(outputKey, null) : null;
                if (!StringUtils2.isNullOrEmpty(downloadTask.filePath)) {
                    writeOperResult = FileCacheRegistry.writeStreamToFile(inputStream, new File(downloadTask.filePath), false);
                } else if (downloadTask.diskCache != null) {
                    writeOperResult = FileCacheRegistry.writeStream(inputStream, downloadTask.diskCache, outputKey, false);
                } else {
                    // plain download(): the file stays in this downloader's cache under outputKey
                    writeOperResult = inputStream != null;
                    StreamUtils.closeQuietly(inputStream);
                }

                // Both maps are cleared while handling the first task, so for a URL with several
                // tasks only the first gets the response code and info map; the others see null
                // and get plain onSuccess or onFailure.
                Integer responseCode = responseCodes.get(url);
                responseCodes.remove(url);
                Map<String, String> infoMap = downloadInfos.get(url);
                downloadInfos.remove(url);

                // Success needs both the LoadThread's result and this task's copy; a file path
                // whose write fails reports onFailure even after a good download.
                if (downloadResult && writeOperResult) {
                    if (!StringUtils2.isNullOrEmpty(downloadTask.filePath)) {
                        if (downloadTask.callback instanceof ProgressDownloadCallback && responseCode != null) {
                            ((ProgressDownloadCallback) downloadTask.callback).onSuccessWithInfo(url, downloadTask.filePath, responseCode, infoMap);
                        } else {
                            downloadTask.callback.onSuccess(url, downloadTask.filePath);
                        }
                    } else {
                        // Cache targets and plain downloads receive outputKey, the cache key,
                        // where file targets receive their path.
                        if (downloadTask.callback instanceof ProgressDownloadCallback && responseCode != null) {
                            ((ProgressDownloadCallback) downloadTask.callback).onSuccessWithInfo(url, outputKey, responseCode, infoMap);
                        } else {
                            downloadTask.callback.onSuccess(url, outputKey);
                        }
                    }
                } else {
                    if (downloadTask.callback instanceof ProgressDownloadCallback && responseCode != null) {
                        ((ProgressDownloadCallback) downloadTask.callback).onFailureWithInfo(url, responseCode, infoMap);
                    } else {
                        downloadTask.callback.onFailure(url);
                    }
                }

                if (inputStream != null) {
                    StreamUtils.closeQuietly(inputStream);
                }
            }
            // Once the URL is removed here, a later addTask for it starts a fresh download.
            pendingTasks.remove(url);

            if (md5Urls.contains(url)) {
                md5Urls.remove(url);
            }
        }

        // This download has ended and its thread has cleared currentUrl, so another call may
        // dispatch the head of urlQueue.
        dispatchNext();
    }

    /**
     * progress arrives as a 0..1 fraction from DownloadHandler and goes to every task of the URL.
     */
    void onProgress(String url, float progress) {
        List<DownloadTask> targetQueue = pendingTasks.get(url);
        if (targetQueue == null) {
            return;
        }

        for (DownloadTask task : targetQueue) {
            if (task != null) {
                task.callback.onProgress(progress);
            }
        }
    }

    /**
     * Hands only the head of urlQueue to the first thread that accepts it. Each call dispatches at
     * most one URL, so every add, removal or finished download moves at most one more URL to a
     * thread.
     */
    void dispatchNext() {
        if (urlQueue.size() == 0) {
            return;
        }

        String url = urlQueue.get(0);
        List<DownloadTask> taskList = pendingTasks.get(url);
        if (taskList == null || taskList.size() == 0) {
            FuLog.e(TAG, "param for url(%s) is null or nil", url);
            return;
        }

        DownloadTask firstTask = taskList.get(0);

        boolean dispatched = false;
        for (int i = 0; i < MAX_THREADS; ++i) {
            // An empty or stopped slot gets a new thread; calling dispatch after start works
            // because run checks currentUrl under the lock before waiting, so the notify cannot be
            // missed.
            if (loadThreads[i] == null || loadThreads[i].isStopped()) {
                loadThreads[i] = new LoadThread(handler, getDiskCache());
                loadThreads[i].start();

                dispatched = true;
                // The first task's priority is passed as the value stored in the thread's timeout
                // field.
                loadThreads[i].dispatch(url, firstTask.priority);
                break;

            } else if (loadThreads[i].dispatch(url, firstTask.priority)) {
                dispatched = true;
                break;
            }
        }

        // If all three threads are busy, the URL stays at the head until a later call.
        if (dispatched) {
            urlQueue.remove(0);
        }
    }


    /**
     * byte 数组以 16 进制字符串表示的形式
     *
     * @param hash byte 数组
     * @return 16 进制字符串
     */
    public static String toHexString(byte[] hash) {
        // Each byte is masked with 0xFF to read it as 0..255 and padded to two digits: -1 becomes
        // "ff" and 10 becomes "0a", so a 16-byte MD5 gives 32 characters.
        String str = "";
        for (byte b : hash) {
            String subStr = Integer.toHexString(b & 0xFF);
            if (subStr.length() == 1) {
                subStr = "0" + subStr;
            }
            str = str + subStr;
        }
        return str;
    }


    /**
     * One request: onDownloadEnd copies the result to filePath if it is non-empty, else into
     * diskCache if set, else leaves it in the downloader's cache. The callback also identifies the
     * task for duplicate checks and removal.
     */
    static class DownloadTask {
        public String url;
        public String filePath;
        private boolean needsMd5;
        public DownloadCallback callback;
        public Cache diskCache;
        public int priority = -1;

    }

    /**
     * Carried by MSG_LOAD_END from a LoadThread to onDownloadEnd; key is the cache key the body
     * was written under.
     */
    static class LoadResult {
        public String url;
        public String key;
        public boolean success;
    }

    /**
     * Worker that loads one URL at a time. currentUrl doubles as its busy flag: dispatch sets it
     * only while it is null, and the network callbacks clear it after posting the result.
     */
    static class LoadThread extends Thread {
        static final String TAG = "SimpleDownloader.LoadThread";
        public static final int MAX_RETRY_COUNT = 5;
        public static final int RETRY_DELAY = 2;
        volatile String currentUrl;
        long timeout;
        /**
         * Checked by the read loop in handleResponse; set by cancelUrl or cancelLoad from the
         * handler thread.
         */
        boolean cancelled;
        boolean stopped = false;

        Cache diskCache;
        /**
         * Guards the hand-over of currentUrl between dispatch and the wait in run.
         */
        final Object lock = new Object();
        Handler handler;

        private SocketFactory socketFactory;

        public LoadThread(Handler handler, Cache cache) {
            this.handler = handler;
            this.diskCache = cache;
        }

        @Override
        public void run() {
            while (!stopped) {
                // downloadFile is called again for as long as currentUrl stays set; only the
                // response or failure callback clears it.
                while (currentUrl != null) {
                    try {
                        downloadFile();
                    } catch (Exception e) {
                        // The exception is reported instead of thrown, so the thread keeps
                        // running.
                        CrashReporter.report(new Throwable("loadInteral has Exception\uff0c" + e.getMessage()));
                    }
                }

                // wait until dispatch() hands over the next url, unless it already has
                synchronized (lock) {
                    try {
                        if (currentUrl == null) {
                            lock.wait();
                        }
                    } catch (InterruptedException e) {
                        FuLog.e(TAG, "interrupt when wait task");
                    }
                }
            }
        }

        /**
         * Registers callbacks with NetworkManager for currentUrl; the body is written in
         * handleResponse on whichever thread calls onResponse, which then posts MSG_LOAD_END.
         */
        void downloadFile() {
            NetworkManager.getInstance().registerListener(currentUrl, new ResponseCallback() {
                @Override
                public void onResponse(@NotNull aa<g> response) {
                    boolean result = handleResponse(currentUrl, response);
                    LoadResult loadResult = new LoadResult();
                    loadResult.url = currentUrl;
                    loadResult.success = result;
                    // The key matches the one handleResponse wrote under, so onDownloadEnd reads
                    // back the same entry.
                    if (currentUrl == null || currentUrl.isEmpty()) {
                        loadResult.key = CommonFileUtils.toCacheKey("");
                    } else {
                        loadResult.key = CommonFileUtils.toCacheKey(currentUrl);
                    }

                    handler.sendMessage(handler.obtainMessage(MSG_LOAD_END, loadResult));

                    // Clearing currentUrl last frees the thread for the next dispatch and ends the
                    // inner loop in run.
                    currentUrl = null;
                }

                @Override
                public void onFailure(@NotNull Exception e) {
                    FuLog.d(TAG, "exception = " + e.getMessage());
                    LoadResult loadResult = new LoadResult();
                    loadResult.url = currentUrl;
                    loadResult.success = false;
                    loadResult.key = CommonFileUtils.toCacheKey(currentUrl);
                    handler.sendMessage(handler.obtainMessage(MSG_LOAD_END, loadResult));

                    currentUrl = null;
                }
            });
        }

        public boolean isStopped() {
            return stopped;
        }

        /**
         * Returns false if the thread is busy or url is empty; otherwise stores url and
         * taskTimeOut under the lock and wakes run.
         */
        public boolean dispatch(String url, long taskTimeOut) {
            boolean result = false;
            if (currentUrl != null || StringUtils2.isNullOrEmpty(url)) {
                result = false;
            } else {
                FuLog.v(TAG, "dispatchTask try enter wait lock");
                synchronized (lock) {
                    currentUrl = url;
                    timeout = taskTimeOut;
                    lock.notify();
                }

                FuLog.v(TAG, "dispatchTask notify end");
                result = true;
            }

            return result;
        }

        /**
         * Flags the thread only if it is loading this exact URL; the read loop in handleResponse
         * then stops before the next buffer.
         */
        public void cancelUrl(String url) {
            if (currentUrl == null) {
                return;
            } else if (currentUrl.equals(url)) {
                cancelled = true;
            }
        }

        public void cancelLoad() {
            cancelled = true;
        }

        /**
         * Streams the body into diskCache under the URL's cache key, posting progress along the
         * way, and records the response code and an info map in the static maps for onDownloadEnd.
         * Returns true only for an accepted status whose body was read to the end with no cancel
         * or exception.
         */
        private boolean handleResponse(String url, aa<g> response) {
            FuLog.d(TAG, "handleDownloadResponse download thread = " + Thread.currentThread());
            int errNo = -1;
            OutputStream output = null;
            BufferedInputStream input = null;
            boolean result = true;
            boolean md5Ok = true;

            Map<String, String> infoMap = new HashMap<>(5);

            // This early return stores no info map and no response code, so onDownloadEnd falls
            // back to plain onFailure.
            if (diskCache == null) {
                infoMap.put(KEY_EXCEPTION, "disk cache is null");
                return false;
            }

            long startTime = System.currentTimeMillis();
            boolean needsMd5 = md5Urls.contains(url);
            Md5Calculator md5Calculator = null;

            try {
                FuLog.i(TAG, "download file, url: " + url);
                // The flag is reset for every response, so only a cancel that arrives during the
                // read loop takes effect.
                cancelled = false;
                errNo = response.code();
                infoMap.put(KEY_RESPONSE_CODE, String.valueOf(errNo));
                responseCodes.put(url, errNo);
                // A status that isSuccessful rejects goes to the IOException branch, with the code
                // already recorded.
                if (!response.isSuccessful()) {
                    throw new IOException("get error response code =" + errNo);
                } else {
                    long responseLength = response.Rt().length();
                    infoMap.put(KEY_RESPONSE_SIZE, String.valueOf(responseLength));
                    // An unknown or zero length becomes 1024 so the progress maths below never
                    // divides by zero; progress can then go past 1000.
                    if (responseLength <= 0) {
                        responseLength = 1024;
                    }
                    output = diskCache.openOutput(CommonFileUtils.toCacheKey(url));
                    input = new BufferedInputStream(response.Rt().in());

                    int lastReportProgress = 0;
                    int totalReaded = 0;
                    OutputStream writeOutput = new BufferedOutputStream(output);
                    byte[] buffer = new byte[1024];

                    if (needsMd5) {
                        // MD5 Start

                        md5Calculator = new Md5Calculator();
                    }

                    int count;
                    while (!cancelled && (count = input.read(buffer)) != -1) {
                        if (needsMd5) {
                            md5Calculator.update(buffer, 0, count);
                        }
                        // MD5 End
                        writeOutput.write(buffer, 0, count);
                        totalReaded += count;

                        // progress is in thousandths: with responseLength 500000 and 250000 bytes
                        // read it is 500, which DownloadHandler turns into 0.5. A message goes out
                        // whenever at least responseLength / 100 bytes (5000 here) have arrived
                        // since the last one.
                        int progress = (int) (totalReaded * 1.0f / responseLength * 1000);
                        if (totalReaded - lastReportProgress >= responseLength / 100) {
                            handler.sendMessage(handler.obtainMessage(MSG_PROGRESS, (int) progress, 0, currentUrl));
                            lastReportProgress = totalReaded;
                        }
                    }

                    if (needsMd5) {
                        md5Ok = true;
                        // getMd5 returns a marker string if MD5 was unavailable; in either case
                        // the value only goes into the info map.
                        String md5Result = md5Calculator.getMd5();
                        infoMap.put(KEY_MD5, md5Result);
                    }

                    writeOutput.flush();
                    // The flag given to commit separates a complete body (true) from a cancelled
                    // one (false); the two IOException branches below also pass false.
                    if (cancelled) {
                        diskCache.commit(output, false);
                        FuLog.i(TAG, "file: %s have been canceled", url);

                    } else {
                        diskCache.commit(output, true);
                    }
                }
            } catch (SocketTimeoutException e) {
                // SocketTimeoutException must be caught before IOException, its superclass.
                result = false;
                FuLog.e(TAG, "socket timeout, can't load file from internet", e);
                try {
                    diskCache.commit(output, false);
                } catch (IOException ioe) {
                    FuLog.e(TAG, "complete output failed!");
                }
                infoMap.put(KEY_EXCEPTION, e.getMessage());
            } catch (IOException e) {
                result = false;
                FuLog.e(TAG, "can't load file from internet", e);
                try {
                    diskCache.commit(output, false);
                } catch (IOException ioe) {
                    FuLog.e(TAG, "complete output failed!");
                }
                infoMap.put(KEY_EXCEPTION, e.getMessage());
            } catch (IllegalArgumentException e) {
                // These last two branches record the exception without committing output.
                result = false;
                infoMap.put(KEY_EXCEPTION, e.getMessage());
                FuLog.e(TAG, "donwload failed!", e);
            } catch (Throwable e) {
                result = false;
                infoMap.put(KEY_EXCEPTION, e.getMessage());
                FuLog.e(TAG, "donwload failed!", e);
            } finally {
                StreamUtils.closeQuietly(input);
            }

            infoMap.put(KEY_STATUS, String.valueOf(result));
            infoMap.put(KEY_DURATION, String.valueOf(System.currentTimeMillis() - startTime));
            // Stored even on failure, so onFailureWithInfo can report status, duration and the
            // exception.
            downloadInfos.put(url, infoMap);
            // cancelled is checked again because a cancel during the read loop leaves result true.
            return result && !cancelled && md5Ok;
        }


    }


    /**
     * Incremental MD5 over the bytes as they are written. If MD5 is unavailable, updates are
     * ignored and getMd5 returns CAL_FAILURE.
     */
    private static class Md5Calculator {
        private static final String ALGORITHM = "MD5";

        private static final String CAL_FAILURE = "!cal_failure!";

        private boolean failed;
        MessageDigest digest;
        private String result;

        private Md5Calculator() {
            try {
                digest = MessageDigest.getInstance(ALGORITHM);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                failed = true;
            }
        }

        private void update(byte[] input, int offset, int len) {
            if (failed) {
                return;
            }

            digest.update(input, offset, len);
        }

        private String getMd5() {
            if (failed) {
                return CAL_FAILURE;
            }

            // digest() resets the MessageDigest, so the first result is cached; a second digest()
            // would hash no input.
            if (result == null) {
                result = toHexString(digest.digest());
            }

            return result;
        }


    }

    /**
     * Runs every message on the downloader_oper looper. Holding the downloader weakly lets it be
     * collected while messages are still queued; any message that arrives after that is ignored.
     */
    static class DownloadHandler extends Handler {
        WeakReference<SimpleDownloader> downloaderRef;

        public DownloadHandler(SimpleDownloader downloader, Looper looper) {
            super(looper);
            downloaderRef = new WeakReference<>(downloader);
        }

        @Override
        public void handleMessage(Message msg) {
            SimpleDownloader downloader = downloaderRef.get();
            if (downloader == null) {
                return;
            }

            switch (msg.what) {
                case MSG_ADD_TASK: {
                    downloader.addTask((DownloadTask) msg.obj);
                    break;
                }

                case MSG_REMOVE_TASK: {
                    downloader.removeTask((DownloadTask) msg.obj);
                    break;
                }

                case MSG_CANCEL_ALL: {
                    downloader.cancelAllTasks();
                    break;
                }

                case MSG_LOAD_END: {
                    LoadResult result = (LoadResult) msg.obj;
                    downloader.onDownloadEnd(result.url, result.success, result.key);
                    break;
                }

                case MSG_PROGRESS: {
                    String url = (String) msg.obj;
                    // arg1 is progress in thousandths; scaling by 0.001 gives a fraction, so 750
                    // becomes 0.75.
                    downloader.onProgress(url, msg.arg1 * 0.001f);
                    break;
                }

                default:
                    break;
            }

            super.handleMessage(msg);
        }
    }
}
