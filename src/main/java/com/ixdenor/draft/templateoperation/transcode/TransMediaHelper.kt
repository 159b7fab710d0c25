/*
 * Decides which images and videos must be transcoded, reuses earlier results, and transcodes the
 * rest one at a time. filterMedia is meant to run first. It rewrites the path of any item whose
 * earlier output is confirmed by both a cache file and a database row, and returns the items still
 * to do. transcodeAll then takes that list and starts only its first item. Each success, handled
 * on the main thread, starts the next item indexed by completedCount. Counters, the list, the
 * current task and the cancel flag belong to each instance, while transConfig is shared by all of
 * them through the companion.
 */
package com.ixdenor.draft.templateoperation.transcode

import android.content.Context
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import com.bytedance.common.utility.e.a_2
import com.alvalix.ve.data.TransMediaData
import com.alvalix.ve.db.DraftDatabase
import com.alvalix.ve.db.entity.MediaDataTransEntity
import com.alvalix.ve.editing.VEOptimizeVideoTask
import com.alvalix.ve.editing.VeSdkHelper
import com.alvalix.ve.editing.VideoEditorUtils
import com.alvalix.ve.editing.VideoProgressListener
import com.alvalix.ve.effect.MediaSizeUtils
import com.alvalix.ve.effect.VideoInfoCache
import com.ixdenor.draft.templateoperation.EmojiResourceUnzipper
import com.ixdenor.infrastructure.device.FileHelper
import com.ss.android.ugc.effectmanager.common.utils.MD5Utils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class TransMediaHelper {

    companion object {
        private const val TAG = "TransMediaHelper"

        const val TYPE_IMAGE = 0

        const val TYPE_VIDEO = 1

        /**
         * Shared by every instance and replaced as a whole by setTransConfig; only the config
         * getter reads it here.
         */
        private var transConfig: TransConfig = TransConfig()

        val config: TransConfig
            get() {
                return transConfig
            }

        fun setTransConfig(config: TransConfig) {
            Log.i(TAG, "update $transConfig")
            transConfig = config
        }
    }

    /**
     * Set in onTaskCreated and read in onSuccess to measure how long the current task took, in
     * elapsed-realtime milliseconds.
     */
    private var startTime: Long = 0
    private var processedCount = 0
    private var totalCount = 0
    /**
     * completedCount counts successes and also serves as the index of the next item to start, so
     * item k starts only after k successes.
     */
    private var completedCount = 0

    /**
     * Read by index as the chain advances, so the list must not shrink while a run is in progress.
     */
    private var mediaList: List<TransMediaData>? = null


    // ================ 1. 过滤媒体 ================
    fun filterMedia(media: List<TransMediaData>,context: Context): List<TransMediaData> {

        // A valid cache file alone is not enough: an item with a matching cache file but no usable
        // database row is still returned for transcoding.
        val result = mutableListOf<TransMediaData>()
        for (item in media) {
            if (!needsTranscode(item)) continue
            val valid = isCacheValid(item,context)
            if (!valid) {
                result.add(item)
            } else {
                if (!restoreFromDb(item)) {
                    result.add(item)
                }
            }
        }
        return result
    }

    /**
     * Images are judged by pixel count only. Videos are checked in order and return true at the
     * first match: h265 codec, fps of at least 60 with at least 3840*2304 pixels, pixel count over
     * the image limit, an avi suffix, then fps above videoMaxFps. Example: a 30 fps h264 mp4 under
     * the limit falls through to the last test. Any other type returns false.
     */
    private fun needsTranscode(data: TransMediaData): Boolean {
        // 1. 获取配置参数
        val maxLimitSize = EmojiResourceUnzipper.instance.imageMaxPixelCount()

        return when (data.type) {
            // --- 处理图片 ---
            TYPE_IMAGE -> {
                // 尺寸超出最大限制，需要转码
                val pixelCount = MediaSizeUtils.imagePixelCount(data.path)
                pixelCount > maxLimitSize
            }
            // --- 处理视频 ---
            TYPE_VIDEO -> {
                // 尺寸超出最大限制，需要转码

                val pixelCount = MediaSizeUtils.videoFramePixelCount(data.path)

                val videoInfo = VideoInfoCache.instance.getVideoInfo(data.path)
                if("h265" == videoInfo.codecInfo){
                    return true
                }

                if (videoInfo.fps >= 60 && pixelCount >= 3840*2304) {
                    return true
                }

                if (pixelCount > maxLimitSize) {
                    return true
                }

                // The case-insensitive suffix match covers the whole path, so a name ending in avi
                // without a dot also matches.
                if (data.path.endsWith("avi",ignoreCase = true)) {
                    return true
                }

                // 2. 判断条件：
                // 如果当前帧率 > 设置的最大帧率，则需要转码
                return videoInfo.fps > EmojiResourceUnzipper.instance.videoMaxFps()


            }

            else -> false
        }
    }


    /**
     * First promotes a leftover temporary file to the final name, by renaming or else by copying
     * and deleting, with any failure swallowed by runCatching. The final file is valid only if its
     * displayed aspect ratio is within 0.05 of the source's, with width and height swapped for
     * rotations of 90 or 270. Example: a 1920x1080 source at rotation 0 and a 1080x1920 cache at
     * rotation 90 both give 1.78.
     */
    private fun isCacheValid(
        data: TransMediaData,
        context: Context
    ): Boolean {
        // Computed outside runCatching so the existence check below can still use it.
        val tmpTargetFilePath = getTransPath(context, data.path, false)

        runCatching {
            val tmpFilePath = getTransPath(context, data.path, true)
            val tmpFile = File(tmpFilePath)
            if (tmpFile.exists()) {
                if (!tmpFile.renameTo(File(tmpTargetFilePath))) {
                    // renameTo can fail, for example across file systems; the copy then overwrites
                    // any existing final file before the temporary one is removed.
                    if (tmpFile.exists()) {
                        tmpFile.copyTo(File(tmpTargetFilePath), true)
                        tmpFile.delete()
                    }
                }
            }
        }

        val file = File(tmpTargetFilePath)
        if (!file.exists()) {
            return false
        }

        val info = VideoInfoCache.instance.getVideoInfo(data.path)
        val info2 = VideoInfoCache.instance.getVideoInfo(file.absolutePath)

        val ratio1 = if (info.rotation % 180 == 0) {
            info.width.toDouble() / info.height
        } else {
            info.height.toDouble() / info.width
        }
        val ratio2 = if (info2.rotation % 180 == 0) {
            info2.width.toDouble() / info2.height
        } else {
            info2.height.toDouble() / info2.width
        }


        Log.i(TAG, "filterByLocalPath original: $info, $ratio1, cache: $info2, $ratio2")

        // 如果宽高比差异小于0.05，认为是同一个视频
        if (kotlin.math.abs(ratio1 - ratio2) > 0.05) {
            Log.w(TAG, "filterByLocalPath ratio not match")
            // A mismatched cache is purged from the info cache and from disk, so a later check or
            // a new transcode starts fresh.
            VideoInfoCache.instance.removeRealVideoCache(file.absolutePath)
            file.delete()
            return false
        }


        return true
    }

    // 通过路径哈希查询数据库，判断已转码文件是否已缓存
    private fun restoreFromDb(data: TransMediaData): Boolean {
        // Uses the same String.hashCode key that onSuccess writes. Only the first row is checked,
        // and it is accepted only if its file still exists with the recorded size.
        val transList = DraftDatabase.instance.dao().transDao().queryByHash(data.path.hashCode())
        if (!transList.isNullOrEmpty()) {
            val trans = transList[0]
            val transFile = File(trans.fileTransName)
            if (transFile.exists() && transFile.length() == trans.fileSize) {
                data.path = trans.fileTransName
                return true
            }
        }
        return false
    }
    // ================ 1. 过滤媒体 end ================

    private var currentTask: VEOptimizeVideoTask? = null

    /**
     * Volatile because cancelTrans can set it from a different thread than the coroutines and
     * callbacks that read it.
     */
    @Volatile
    private var isCanceled: Boolean = false

    /**
     * Places the name under the directory from getCacheDirPath, creating that directory when it is
     * missing. An empty path returns an empty string. A path like name.mp4, with no separator
     * after index 0, yields just the directory followed by a separator.
     */
    private fun getTransPath(
        context: Context,
        path: String,
        tmp: Boolean = false
    ): String {
        if (TextUtils.isEmpty(path)) return ""
        val mediaTransDir = a_2.getCacheDirPath(context) + File.separator
        val fileTransName = getTransFileName(path, tmp)
        val dir = File(mediaTransDir)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        val targetFilePath = mediaTransDir + fileTransName
        Log.i(TAG, "getMediaTransDir $path -> $targetFilePath")
        return targetFilePath
    }



    /**
     * Resets the counters and the cancel flag, then launches only the first item on a background
     * coroutine. An empty list reports false at once on the caller's thread. callback(true) fires
     * after every item succeeds, while an error reports false and no later items start.
     */
    fun transcodeAll(
        context: Context,
        media: MutableList<TransMediaData>,
        progressCallback: ((Float) -> Unit)? = null,
        singleDoneCallback: (() -> Unit)? = null,
        callback: (Boolean) -> Unit
    ) {
        mediaList = media
        totalCount = mediaList?.size ?: 0
        processedCount = 0
        completedCount = 0
        isCanceled = false
        if (totalCount == 0) {
            callback.invoke(false)
            return
        }

        GlobalScope.launch(Dispatchers.Default) {
            doTranscode(context, mediaList!![0], progressCallback, singleDoneCallback, callback)
        }
    }

    private fun doTranscode(
        context: Context,
        mediaData: TransMediaData,
        progressCallback: ((Float) -> Unit)?,
        singleDoneCallback: (() -> Unit)?,
        callback: (Boolean) -> Unit
    ) {

        val path = mediaData.path

        val targetFilePath = getTransPath(context, path, false)

        // Checked before handing the item to the SDK, so a cancel that arrives between items
        // prevents the next one from starting.
        if (isCanceled) {
            return
        }

        VideoEditorUtils.optimizeVideoSize(
            path,
            targetFilePath,
            1920,
            1920,
            VeSdkHelper.workDir,
            null,
            object : VideoProgressListener {
                // Posted to the main thread, so progressCallback runs there rather than on the
                // SDK's callback thread.
                override fun onProgress(progress: Float) {
                    GlobalScope.launch(Dispatchers.Main) {
                        progressCallback?.invoke(progress)
                    }
                }

                override fun onSuccess(inputPath: String, outputPath: String) {
                    val reportMapSuc = HashMap<String, String>().apply {
                        put("duration", (SystemClock.elapsedRealtime() - startTime).toString())
                        put("media_type", mediaData.type.toString())
                    }

                    val targetFile  = File(outputPath)
                    // Only an existing output is recorded. The item's path then points at the
                    // output, sdcardPath keeps the input, and a row with the output's size and
                    // modification time lets restoreFromDb reuse it later.
                    if (targetFile.exists()) {
                        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        val modifyDate = formatter.format(Date())
                        val transEntity = MediaDataTransEntity(
                            inputPath.hashCode(),
                            inputPath,
                            outputPath,
                            targetFile.length(),
                            targetFile.lastModified(),
                            modifyDate
                        )

                        mediaData.path = outputPath
                        mediaData.sdcardPath = inputPath

                        DraftDatabase.instance.dao().transDao().insert(transEntity)
                    }

                    // Advancing runs on the main thread, which serializes completedCount and the
                    // next start. Example: with 3 items, the first success sets completedCount to
                    // 1 and starts item 1, and the third sets it to 3 and calls callback(true).
                    GlobalScope.launch(Dispatchers.Main) {
                        completedCount++
                        singleDoneCallback?.invoke()
                        if (isCanceled) {
                            return@launch
                        }
                        if (completedCount < totalCount) {
                            doTranscode(context, mediaList!![completedCount], progressCallback, singleDoneCallback, callback)
                        }
                        if (completedCount == totalCount) {
                            callback.invoke(true)
                        }
                    }
                }

                // Keeps the task so cancelTrans can stop it, and cancels at once if cancelTrans
                // ran before the task existed.
                override fun onTaskCreated(task: VEOptimizeVideoTask) {
                    startTime = SystemClock.elapsedRealtime()
                    currentTask = task

                    if (isCanceled) {
                        task.cancel()
                    }
                }

                // Deletes any partial output and reports false on the main thread, and no further
                // item is started.
                override fun onError(inputPath: String, outputPath: String, errorInfo: String) {
                    Log.e(TAG, "onError $inputPath, $outputPath, $errorInfo")
                    FileHelper.safeDeleteFile(File(outputPath))

                    GlobalScope.launch(Dispatchers.Main) {
                        callback.invoke(false)
                    }
                }

                override fun onCancel(inputPath: String, outputPath: String) {
                    FileHelper.safeDeleteFile(File(outputPath))
                }
            })
    }


    /**
     * Sets the flag before cancelling, so a task created afterwards is cancelled in onTaskCreated.
     */
    fun cancelTrans() {
        isCanceled = true
        currentTask?.cancel()
    }


    // 正式文件名为路径MD5加扩展名，临时文件名为路径MD5加下划线和原文件名
    private fun getTransFileName(path: String?, tmp: Boolean = false): String {
        // Returns an empty string for null, or when the last separator is at index 0 or absent.
        // The extension is kept only if the last dot follows the last separator. Example: /a/b.mp4
        // gives md5 + .mp4, or md5 + _b.mp4 for tmp, while /a/b gives md5 alone.
        var targetFileName = ""
        if (null != path) {
            var index = path.lastIndexOf(File.separator)
            if (index > 0) {
                if (!tmp) {
                    val dotIndex = path.lastIndexOf('.')
                    targetFileName = MD5Utils.getMD5String(path) + if (dotIndex > index) path.substring(dotIndex) else ""
                } else {
                    targetFileName = MD5Utils.getMD5String(path) + '_' + path.substring(index + 1)
                }
            }
        }
        return targetFileName
    }


}
