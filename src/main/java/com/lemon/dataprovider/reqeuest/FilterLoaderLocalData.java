/*
 * Unpacks one bundled effect zip from the app assets into the effect_ve directory and reports the
 * result to a listener. start() stores the effect info and the listener and hands the work to the
 * IO executor. There the final directory is checked first; if it is missing, the zip is copied
 * into the file cache, listed once to check that it reads as a zip, extracted into a temporary
 * directory and renamed into place. Each instance serves one effect, so a second start() throws.
 * The listener is called on the executor thread, with the same info object, whose unzip URL is set
 * on success.
 */
package com.lemon.dataprovider.reqeuest;

import com.lemon.dataprovider.effect.ZipUtils;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.faceu.common.cache.FileCacheRegistry;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.utils.CommonFileUtils;
import com.lemon.faceu.common.cache.FileCache;
import com.lemon.faceu.sdk.state.StateMachine;
import com.lemon.faceu.sdk.utils.FuLog;
import com.lm.components.thread.AsyncExecutor;
import com.lm.components.thread.pool.ExecutorType;
import com.lm.components.utils.FileUtils;
import com.lm.components.utils.StreamUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

/**
 * 把assets目录中的本地特效包复制到缓存, 并解压到特效目录
 */
public class FilterLoaderLocalData {
    private static final String TAG = "FilterLoaderLocalData";
    /**
     * These paths are built when the class loads, so FuCore must already hold a context by then.
     */
    private static final String FILTER_CACHE_PATH = FuCore.getInstance().getContext().getFilesDir() + File.separator + "effectcache/";
    private static final String FILTER_PATH = FuCore.getInstance().getContext().getFilesDir() + File.separator + "effect/";
    private static final String FILTER_PATH_VE = FuCore.getInstance().getContext().getFilesDir() + File.separator + "effect_ve/";
    StateMachine mStateMachine;
    /**
     * Non-null after the first start(), which is what makes the object single-use.
     */
    LocalEffectInfo mFilterInfo = null;
    IFilterLoaderResult mListener;
    File mTmpContWrapPath;
    File mTmpContentPath;
    /**
     * Prefix for the URL whose cache key names the copied zip. finishUnzip rebuilds the same key
     * to remove that entry.
     */
    private String mUrlPrefix = "local://";

    public interface IFilterLoaderResult {
        void onFinish(IEffectInfo filterInfo, boolean isSuccess);
    }

    public void start(LocalEffectInfo filterInfo, IFilterLoaderResult observer) {
        if (mFilterInfo != null) {
            throw new RuntimeException("this object can't use twice, please instantiate another object!");
        }

        // A null info returns before any state is set, so no callback fires and the object can
        // still be started.
        if (filterInfo == null) {
            return;
        }

        mFilterInfo = filterInfo;
        mListener = observer;

        execute();
    }

    void execute() {
        unzip();
    }

    void unzip() {
        AsyncExecutor.execute(new Runnable() {
            @Override
            public void run() {

                // The final location: for example, resource 12 at version 3 gives
                // <filesDir>/effect_ve/12_3_d. If it already exists, extraction is skipped and
                // success is reported at once.
                String targetFilterPath = FILTER_PATH_VE + mFilterInfo.getResourceId() + "_" + mFilterInfo.getVersion() + "_d";
                if (new File(targetFilterPath).exists()) {
                    mFilterInfo.setUnzipUrl(targetFilterPath);
                    finishSuccess();
                } else {
                    // Both steps must succeed. A failure in copying, listing, extracting or
                    // renaming ends in finishFailed.
                    if (runInThread() && finishUnzip()) {
                        finishSuccess();
                    } else {
                        finishFailed();
                    }
                }
            }
        }, "unzip_local_filter", ExecutorType.IO);
    }

    private boolean runInThread() {
        String url = mUrlPrefix + mFilterInfo.getLocalZipName();
        long filterId = mFilterInfo.getResourceId();
        String cache_filename = CommonFileUtils.toCacheKey(url);


        /* 复制到缓存目录 */
        boolean bRet = copyZipToCache(cache_filename);
        if (!bRet) {
            return false;
        }

        /* 解压*/
        String targetFilterPath = FILTER_CACHE_PATH + mFilterInfo.getResourceId() + "_" + mFilterInfo.getVersion();
        // 临时存储的路径
        mTmpContWrapPath = new File(targetFilterPath + "_temp" + System.currentTimeMillis() + this.hashCode());
        if (mTmpContWrapPath.exists()) {
            FileUtils.safeDeleteFile(mTmpContWrapPath);
        }

        // 解析ZIP包内的file结构
        Map<String, ArrayList<ZipUtils.MediaAlbum>> resultDir = null;
        // This first pass only lists the entries. resultDir stays null if listing throws, and the
        // run then fails.
        InputStream is = FileCacheRegistry.openInputStream(FileCacheRegistry.getDefaultCache(), cache_filename, null);
        try {
            resultDir = ZipUtils.getFileListFromZip(is);
        } catch (Exception e) {
            FuLog.e(TAG, "Exception on get file list from zip, errorMsg:%s, filterId:%d, url:%s",
                    e.getMessage(), filterId, url);
        } finally {
            StreamUtils.closeQuietly(is);
        }

        // 数据有问题
        if (resultDir == null) {
            return false;
        }

        // 解压
        is = FileCacheRegistry.openInputStream(FileCacheRegistry.getDefaultCache(), cache_filename, null);
        try {
            if (is != null) {
                ZipUtils.extractFileFromZipNormal(is, mTmpContWrapPath);
                bRet = true;
            } else {
                bRet = false;
            }
        } catch (Exception e) {
            bRet = false;
            FuLog.e(TAG, "Exception on unzip " + cache_filename + " " + e.getMessage());
        } finally {
            StreamUtils.closeQuietly(is);
        }

        if (!bRet)
            return false;

        // listFiles returns null when the path is not a directory, meaning extraction created
        // nothing there.
        if (mTmpContWrapPath.listFiles() == null) {
            FuLog.e(TAG, "unzip file? have not file");
            return false;
        }

        mTmpContentPath = mTmpContWrapPath;

        return true;
    }

    boolean finishUnzip() {
        if (!renameTmpToReal()) {
            return false;
        }
        // The cached zip copy is removed only after the rename succeeded; if any step fails, it
        // stays in the cache.
        String cache_filename = CommonFileUtils.toCacheKey(mUrlPrefix + mFilterInfo.getLocalZipName());
        if (FileCacheRegistry.exists(FileCacheRegistry.getDefaultCache(), cache_filename)) {
            FileCacheRegistry.getDefaultCache().remove(cache_filename);
        }
        return true;
    }

    void finishSuccess() {
        FuLog.i(TAG, "loader filter finish success");
        if (mListener != null)
            mListener.onFinish(mFilterInfo, true);
    }

    void finishFailed() {
        FuLog.i(TAG, "filter download finish failed");
        if (mListener != null)
            mListener.onFinish(mFilterInfo, false);
    }

    boolean renameTmpToReal() {
        String finalFilterPath = FILTER_PATH_VE + mFilterInfo.getResourceId() + "_" + mFilterInfo.getVersion() + "_d";

        // Any older directory at the final path is removed first, since renameTo onto an existing
        // directory can fail.
        if (CommonFileUtils.isFileExist(finalFilterPath) && !CommonFileUtils.removeDir(finalFilterPath)) {
            FuLog.e(TAG, "remove directory failed, " + finalFilterPath);
            return false;
        }

        File finalFile = new File(finalFilterPath);
        // 父目录确保存在
        File parentDir = finalFile.getParentFile();
        if (!parentDir.exists()) {
            parentDir.mkdir();
        }

        if (!mTmpContentPath.renameTo(finalFile)) {
            FuLog.e(TAG, "rename to %s failed!", finalFilterPath);
            return false;
        }

        CommonFileUtils.removeDir(mTmpContWrapPath.getAbsolutePath());
        // The unzip URL is set only after the files are in place, so the listener gets a path that
        // exists.
        mFilterInfo.setUnzipUrl(finalFilterPath);
        return true;
    }


    /**
     * Returns false only on IOException, for example when no asset has the zip's name.
     */
    public boolean copyZipToCache(String cacheFileName) {
        InputStream inputStream = null;
        try {
            inputStream = FuCore.getInstance().getContext().getResources().getAssets().open(mFilterInfo.getLocalZipName());
            FileCache cache = FileCacheRegistry.getDefaultCache();
            FileCacheRegistry.writeStream(inputStream, cache, cacheFileName, false);
            return true;
        } catch (IOException e) {
            FuLog.e(TAG, "copy zip from assert failed, errMsg: " + e.getMessage());
            return false;
        } finally {
            StreamUtils.closeQuietly(inputStream);
        }
    }

    /**
     * The effect/ path is only exposed here; extraction writes to effect_ve/.
     */
    public static String getDeprecatedOlderPath() {
        return FILTER_PATH;
    }
}
