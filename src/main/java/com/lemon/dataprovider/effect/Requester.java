/*
 * Downloads one resource archive through a shared SimpleDownloader, unpacks it, and reports the
 * outcome to a RequesterCallback and to EffectDownloadReporter. start checks the network first and
 * fails at once without it; otherwise it calls onResourceStart and starts a download into the
 * default file cache with this object as listener. The success callbacks run unzipResource, which
 * extracts the cached archive into a uniquely named temporary folder, renames it to the final
 * unzip path and reads param.txt if present; the failure callbacks report failure. unzipPath,
 * param and errorMessage are filled by unzipResource and read afterwards by the success callbacks.
 */
package com.lemon.dataprovider.effect;

import androidx.annotation.NonNull;

import com.bytedance.common.utility.p;
import com.lemon.dataprovider.effect.RequestManager.RequestEntity;
import com.lemon.faceu.sdk.utils.FuLog;
import android.text.TextUtils;
import com.lemon.faceu.common.cache.FileCacheRegistry;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.download.ProgressDownloadCallback;
import com.lemon.faceu.common.download.SimpleDownloader;
import com.lemon.faceu.common.utils.CommonFileUtils;
import com.lemon.faceu.common.network.manager.NetworkManager;
import com.lemon.faceu.sdk.utils.FuLog;
import com.lm.components.utils.StreamUtils;
import com.lm.components.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Requester implements ProgressDownloadCallback {
    /**
     * Shared by every Requester; each download is tied to its Requester through the listener
     * passed in start.
     */
    private static final SimpleDownloader DOWNLOADER = new SimpleDownloader();
    private static final String TAG = "Requester";
    public static final int TIMEOUT_MS = 30 * 1000;
    public static final String NETWORK_ERROR_MESSAGE = "network not connect";
    private static final int NO_NETWORK_ERROR_CODE = -1;

    private RequestEntity requestEntity;
    private RequesterCallback callback;

    private int type;

    private String unzipPath;
    private String param;
    /**
     * Set by unzipResource on its failure paths and sent with the failure report.
     */
    private String errorMessage;

    private Requester(RequestEntity requestEntity, RequesterCallback callback, int type) {
        this.requestEntity = requestEntity;
        this.callback = callback;
        this.type = type;
    }

    static Requester create(@NonNull RequestEntity requestEntity, @NonNull RequesterCallback callback, int type) {
        return new Requester(requestEntity, callback, type);
    }

    void start() {
        FuLog.i(TAG, " start ");
        // Without a network no download is attempted and onResourceStart is never called; failure
        // is reported synchronously on the caller's thread.
        if (!p.isNetworkAvailable(FuCore.getInstance().getContext())) {
            FuLog.i(TAG, " start network is not connect!");
            callback.onResourceFailed(requestEntity);
            EffectDownloadReporter.reportFailure(requestEntity.resourceId, NO_NETWORK_ERROR_CODE, NETWORK_ERROR_MESSAGE);
            return;
        }

        callback.onResourceStart(requestEntity);
        // The archive goes to the default cache, which unzipResource then reads back by a key
        // derived from the url.
        DOWNLOADER.downloadToCacheChecked(requestEntity.url, -1, FileCacheRegistry.getDefaultCache(), this, true);
    }

    @Override
    public void onSuccessWithInfo(String url, String filePath, int dataSource, Map<String, String> downloadParams) {
        FuLog.i(TAG, " onSuccess url : " + url);
        // Only the unpacking is timed here; the download's own duration comes from downloadParams.
        long start = System.currentTimeMillis();
        boolean result = prepareResource();
        long totalTime = System.currentTimeMillis() - start;

        String duration, size, code, md5;
        if (result) {
            // Success reports duration and response_size; failure instead reports response_code
            // and response_size together with errorMessage.
            if (downloadParams != null) {
                duration = downloadParams.get("duration");
                size = downloadParams.get("response_size");
            } else {
                duration = null;
                size = null;
                FuLog.i(TAG, " download params is null, url : " + requestEntity.url);
            }

            EffectDownloadReporter.reportDownload(requestEntity.resourceId, duration, size, true, (int) totalTime);
            callback.onResourceReady(requestEntity, unzipPath, param);
        } else {
            if (downloadParams != null) {
                code = downloadParams.get("response_code");
                size = downloadParams.get("response_size");
            } else {
                code = null;
                size = null;
                FuLog.i(TAG, " download params is null, url : " + requestEntity.url);
            }

            EffectDownloadReporter.reportDownloadWithError(requestEntity.resourceId, code, size, false, (int) totalTime, errorMessage);
            callback.onResourceFailed(requestEntity);
        }

        // The md5 check runs after the callback and only when downloadParams exist, so a mismatch
        // is reported but never turns a success into a failure.
        if (downloadParams != null) {
            md5 = downloadParams.get("md5");
            checkMd5(requestEntity.md5, md5, requestEntity.resourceId, requestEntity.url, result);
        }
    }

    /**
     * Example: a 32-character expected md5 against a 40-character downloaded value compares the
     * downloaded value's last 32 characters. If the expected value is null or empty the whole
     * downloaded value is compared, and TextUtils.equals counts two nulls as equal.
     */
    private void checkMd5(String md5, String downloadMd5, long resourceId, String url, boolean result) {
        String target;
        // Only the trailing part of a longer downloaded md5 is compared
        if (md5 != null && !md5.isEmpty() && downloadMd5 != null) {
            int size = md5.length();
            if (downloadMd5.length() > size) {
                target = downloadMd5.substring(downloadMd5.length() - size);
            } else {
                target = downloadMd5;
            }
        } else {
            target = downloadMd5;
        }

        // On mismatch the report also carries the url as resolved through NetworkManager, both md5
        // values and whether unpacking succeeded.
        if (!TextUtils.equals(md5, target)) {
            EffectDownloadReporter.reportMd5Mismatch(resourceId, url, NetworkManager.getInstance().resolveUrl(
                    NetworkManager.getInstance().buildOkHttpClient((List) null, (List) null), url), md5, downloadMd5, result);
            FuLog.i(TAG, "check md5 failure, md5 : " + md5 + " downloadMd5 : " + downloadMd5);
        } else {
            FuLog.i(TAG, "check md5 success");
        }
    }

    @Override
    public void onFailureWithInfo(String url, int code, Map<String, String> downloadParams) {
        FuLog.i(TAG, " onFailed url : " + url);
        callback.onResourceFailed(requestEntity);

        String exception = null;
        if (downloadParams != null) {
            exception = downloadParams.get("exception");
        }
        EffectDownloadReporter.reportFailure(requestEntity.resourceId, code, exception);
    }

    @Override
    public void onSuccess(String url, String filePath) {
        FuLog.i(TAG, " onSuccess url : " + url);
        if (!prepareResource()) {
            callback.onResourceFailed(requestEntity);
        } else {
            callback.onResourceReady(requestEntity, unzipPath, param);
        }
    }

    @Override
    public void onFailure(String url) {
        FuLog.i(TAG, " onFailed url : " + url);
        callback.onResourceFailed(requestEntity);
    }

    @Override
    public void onProgress(float percent) {
    }

    private boolean prepareResource() {
        return unzipResource();
    }

    /**
     * Returns true once the archive is extracted and moved to unzipPath. The cached archive is
     * opened twice, first to list entries and find param.txt, then to extract, because the first
     * read consumes the stream. A failed read of param.txt is only logged, so the result stays
     * true and param is left unset.
     */
    boolean unzipResource() {
        unzipPath = RequesterHelper.getUnzipPath(type, requestEntity.resourceId);
        // Any earlier copy at the final path is removed first; if that fails, the step fails
        // before the archive is read.
        if (CommonFileUtils.isFileExist(unzipPath)) {
            if (!CommonFileUtils.removeDir(unzipPath)) {
                errorMessage = "remove directory failed, " + unzipPath;
                FuLog.e(TAG, errorMessage);
                return false;
            }
        }

        String unzipDir = RequesterHelper.getBaseDir(type) + CACHE_DIR_NAME;
        String unzipTempPath = unzipDir + File.separator + requestEntity.resourceId;

        // The current time and this object's hash make the temporary folder unique to this
        // attempt, so another Requester unpacking the same resource does not share it.
        File unzipTempDirFile = new File(unzipTempPath + "_temp" + System.currentTimeMillis() + hashCode());
        if (unzipTempDirFile.exists()) {
            FileUtils.safeDeleteFile(unzipTempDirFile);
        }

        final String url = requestEntity.url;
        final long resourceId = requestEntity.resourceId;
        final String zipPath = CommonFileUtils.toCacheKey(url);
        Map<String, ArrayList<ZipUtils.MediaAlbum>> dirItems = null;
        // The listing is best effort: an exception leaves dirItems null, which fails the step
        // below.
        InputStream inputStream = FileCacheRegistry.openInputStream(FileCacheRegistry.getDefaultCache(), zipPath, null);
        try {
            dirItems = ZipUtils.getFileListFromZip(inputStream);
        } catch (Exception e) {
            FuLog.e(TAG, "Exception on get file list from zip, errorMsg:%s, filterId:%d, url:%s", e.getMessage(), resourceId, url);
        } finally {
            StreamUtils.closeQuietly(inputStream);
        }

        if (dirItems == null) {
            errorMessage = "dirItems is null";
            return false;
        }

        // Only the first entry under the key param.txt is used; its path is resolved against the
        // final unzip folder after the move.
        List<ZipUtils.MediaAlbum> dirItemList = dirItems.get("param.txt");
        ZipUtils.MediaAlbum configDirItem = null;
        if (dirItemList != null && dirItemList.size() > 0) {
            configDirItem = dirItemList.get(0);
        }

        boolean unzipResult = false;

        inputStream = FileCacheRegistry.openInputStream(FileCacheRegistry.getDefaultCache(), zipPath, null);
        // If the cached archive cannot be opened, unzipResult stays false and the temporary folder
        // is removed.
        if (inputStream != null) {
            try {
                ZipUtils.extractFileFromZipNormal(inputStream, unzipTempDirFile);
                unzipResult = true;
            } catch (Exception e) {
                FuLog.e(TAG, "Exception on unzip " + zipPath + " " + e.getMessage());
            } finally {
                StreamUtils.closeQuietly(inputStream);
            }
        }

        if (!unzipResult) {
            errorMessage = "MResFileReaderBase is failure";
            CommonFileUtils.removeDir(unzipTempDirFile.getAbsolutePath());
            return false;
        } else if (unzipTempDirFile.listFiles() == null) {
            errorMessage = "unzip file? have not file";
            FuLog.e(TAG, errorMessage);
            return false;
        } else {
            if (!moveUnzipped(unzipTempDirFile, unzipPath)) {
                errorMessage = "rename failed!" + unzipPath;
                FuLog.e(TAG, errorMessage);
                CommonFileUtils.removeDir(unzipTempDirFile.getAbsolutePath());
                return false;
            }
        }
        if (configDirItem != null) {
            try {
                // Read after the move, so the file is looked up under unzipPath rather than the
                // temporary folder.
                param = StreamUtils.convertStreamToString(new FileInputStream(new File(unzipPath, configDirItem.path)));
            } catch (IOException e) {
                FuLog.e(TAG, "read param failed, " + e.getMessage());
            }
        }
        return true;
    }

    /**
     * Replaces targetPath with srcFile by rename; an existing target is removed first because
     * File.renameTo may not overwrite a destination. The final removeDir clears any source left
     * behind.
     */
    boolean moveUnzipped(File srcFile, String targetPath) {
        if (CommonFileUtils.isFileExist(targetPath)) {
            if (!CommonFileUtils.removeDir(targetPath)) {
                FuLog.e(TAG, "remove directory failed, " + targetPath);
                return false;
            }
        }

        if (!srcFile.renameTo(new File(targetPath))) {
            FuLog.e(TAG, "rename failed, unzipPath:" + targetPath + " srcFile : " + srcFile.getAbsolutePath());
            return false;
        }

        CommonFileUtils.removeDir(srcFile.getAbsolutePath());
        return true;
    }

    /**
     * Folder under the type's base directory that holds the temporary extraction folders.
     */
    public static final String CACHE_DIR_NAME = "cache";

    /**
     * onResourceStart comes before the download begins, and each success callback ends in one call
     * to onResourceReady or onResourceFailed; the no-network path calls onResourceFailed without a
     * start.
     */
    interface RequesterCallback {

        void onResourceReady(RequestEntity entity, String unzipPath, String param);

        void onResourceFailed(RequestEntity entity);

        void onResourceStart(RequestEntity entity);
    }
}
