/*
 * Copies bundled asset files into the app's private files directory under RES_PATH, optionally
 * unzips them, and hands back the on-disk path for each known resource key. Every public getter
 * funnels into the synchronized getResPath, which looks the key up in resMap, asks isNewInstall
 * whether this key has been copied since the last install or update, then calls copyAssetsFile and
 * caches the resulting path in cacheResPathMap. Install times, the SharedPreferences handle and
 * the path cache are object-level state shared by every call made through getResPath. Zip
 * resources are unpacked into a "_temp" sibling folder first and then renamed into place.
 */
package com.ixdenor.draft.innerresource

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.ixdenor.draft.file.DraftFileUtils
import java.io.Closeable
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream

/**
 * 内置资源管理helper类
 *
 * 主要做内置资源在asset中的copy操作
 */
object InnerResourceHelper {
    private const val TAG = "InnerResourceHelper"
    const val RES_PATH = "inner_resource"//内置资源，统一放在此文件夹内

    private const val SYSTEM_FONT = "system_font.otf"
    private const val FACE_RESHAPE = "FaceReshape_V3.zip"
    private const val BRIGHTNESS = "brightness.zip"
    private const val CONSTRAST = "contrast.zip"
    private const val FADE = "fade.zip"
    private const val HIGHT_LIGHT = "highlight.zip"
    private const val QINYAN = "Qinyan.zip"
    private const val SATURATION = "saturation.zip"
    private const val SHADOW = "shadow.zip"
    private const val SHARP = "sharp.zip"
    private const val TEMPERATURE = "temperature.zip"
    private const val TONE = "tone.zip"

    /**
     * Keys double as the destination file names, while resMap values are paths inside the APK
     * assets; a key missing from resMap makes getResPath return null.
     */
    private const val ORIGINAL_FILTER = "00原图.zip"
    private val resMap = mapOf(
        ORIGINAL_FILTER to "filter/00原图.zip",
        SYSTEM_FONT to "font/01SourceHanSansCN-Medium_0.otf",
        FACE_RESHAPE to "zip/FaceReshape_V3.zip",
        BRIGHTNESS to "zip/brightness.zip",
        CONSTRAST to "zip/contrast.zip",
        FADE to "zip/fade.zip",
        HIGHT_LIGHT to "zip/highlight.zip",
        QINYAN to "zip/Qinyan.zip",
        SATURATION to "zip/saturation.zip",
        SHADOW to "zip/shadow.zip",
        SHARP to "zip/sharp.zip",
        TEMPERATURE to "zip/temperature.zip",
        TONE to "zip/tone.zip",
        )

    /**
     * 原图滤镜路径
     */
    fun getOriginalFilterPath(context: Context): String? = getResPath(context, ORIGINAL_FILTER, true)

    /**
     * 系统字体包路径
     */
    fun getSystemFontPath(context: Context): String? = getResPath(context, SYSTEM_FONT, false)

    /**
     * 脸型路径
     */
    fun getFaceReshapePath(context: Context): String? = getResPath(context, FACE_RESHAPE, true)

    /**
     * 亮度路径
     */
    fun getBrightnessPath(context: Context): String? = getResPath(context, BRIGHTNESS, true)

    /**
     * 对比度路径
     */
    fun getContrastPath(context: Context): String? = getResPath(context, CONSTRAST, true)

    /**
     * 褪色路径
     */
    fun getFadePath(context: Context): String? = getResPath(context, FADE, true)

    /**
     * 高光路径
     */
    fun getHighlightPath(context: Context): String? = getResPath(context, HIGHT_LIGHT, true)

    /**
     * 亲颜路径
     */
    fun getQinyanPath(context: Context): String? = getResPath(context, QINYAN, true)

    /**
     * 饱和度路径
     */
    fun getSaturationPath(context: Context): String? = getResPath(context, SATURATION, true)

    /**
     * 阴影路径
     */
    fun getShadowPath(context: Context): String? = getResPath(context, SHADOW, true)

    /**
     * 锐化路径
     */
    fun getSharpPath(context: Context): String? = getResPath(context, SHARP, true)

    /**
     * 色温路径
     */
    fun getTemperaturePath(context: Context): String? = getResPath(context, TEMPERATURE, true)

    /**
     * 色调路径
     */
    fun getTonePath(context: Context): String? = getResPath(context, TONE, true)

    /**
     * Holding the object's monitor serialises copying, so two callers never write the same
     * destination file at once.
     */
    @Synchronized
    private fun getResPath(context: Context, resKey: String, needUnzip: Boolean): String? {
        // A cached entry exists only after a successful copy, so later callers return at once,
        // while a failed key is retried on the next call.
        if (cacheResPathMap.containsKey(resKey)) { //为了处理synchronized下, copy完以后，下一个人也进来，还是要进行copy和各种判断，所以直接判断map
            return cacheResPathMap[resKey]
        }
        val srcPath = resMap[resKey]
        if (srcPath != null) {
            // checkDiff is true only when the key was already copied for the current install,
            // letting copyAssetsFile skip work if sizes match.
            val checkDiff = !isNewInstall(context, resKey)
            // For example, "brightness.zip" resolves to filesDir/inner_resource/brightness.zip.
            val dstPath = File(context.filesDir, File(RES_PATH, resKey).path).absolutePath
            val copySuccess = copyAssetsFile(checkDiff, context, srcPath, dstPath, needUnzip)
            if (!copySuccess) {
                Log.e(TAG, "copyAssetsFile error!, reskey = $resKey")
            }

            if (copySuccess) {
                if (needUnzip) {
                    val dstFileUnZip = File(dstPath)
                    // The unpacked folder is the archive path minus its extension, e.g.
                    // inner_resource/brightness for brightness.zip.
                    val dstUnzipPath = File(dstFileUnZip.parent, dstFileUnZip.nameWithoutExtension).absolutePath
                    val dstUnZipFolder = File(dstUnzipPath)
                    var unzipResultPath = dstUnZipFolder.absolutePath
                    // 压缩包内可能还有一层同名文件夹
                    if (dstUnZipFolder.isDirectory) {
                        // If the archive holds a top-level folder with the same name, such as
                        // brightness/brightness, that inner folder is returned instead.
                        val potentialInnerFolder = File(dstUnZipFolder, dstFileUnZip.nameWithoutExtension)
                        if (potentialInnerFolder.exists()) {
                            unzipResultPath = potentialInnerFolder.absolutePath
                        }
                    }
                    cacheResPathMap[resKey] = unzipResultPath
                } else {
                    cacheResPathMap[resKey] = dstPath
                }
            }
            // Returns null when the copy failed and nothing was cached for this key.
            return cacheResPathMap[resKey]
        }
        return null
    }

    /**
     * -1 marks "not yet read"; the values are loaded once from PackageManager and reused for every
     * key.
     */
    private var firstInstallTime: Long = -1
    private var lastUpdateTime: Long = -1
    private var sharedPreferences: SharedPreferences? = null
    /**
     * Maps a resource key to its final absolute path.
     */
    private val cacheResPathMap = mutableMapOf<String, String>()

    /**
     * 记录：1，是否新安装(判断用户沙盒自己copy的文件需不需要重新处理)
     *      2，是否本次重新copy完毕
     */
    private fun isNewInstall(context: Context, tag: String): Boolean {
        try {
            // If getPackageInfo throws, both times stay -1 and are retried on the next call.
            if (firstInstallTime == -1L || lastUpdateTime == -1L) {
                val packageInfo =
                    context.applicationContext.packageManager.getPackageInfo(context.packageName, 0)
                firstInstallTime = packageInfo.firstInstallTime
                lastUpdateTime = packageInfo.lastUpdateTime
            }
        } catch (e: Throwable) {
            Log.e(TAG, "get install time error!", e)
        }

        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences("vega_InnerResourceHelper", Context.MODE_PRIVATE)
        }

        sharedPreferences?.let {
            var isNewInstall = false
            // The stored time is kept per key, so each resource tracks its own copy state.
            val lastWholeCopyTime = it.getLong("lastWholeCopyTime" + tag, -1)
            // First sight of a key counts as a new install and records firstInstallTime.
            if (lastWholeCopyTime == -1L) {
                isNewInstall = true
                it.edit().putLong("lastWholeCopyTime" + tag, firstInstallTime).apply()
            } else if (lastWholeCopyTime < lastUpdateTime) {
                isNewInstall = true
                it.edit().putLong("lastWholeCopyTime" + tag, lastUpdateTime).apply()
            }

            return isNewInstall
        }

        // Reached only if no preferences are available; treating the key as new forces a full
        // copy.
        return true
    }

    /**
     * 复制assets的资源
     * @param smart 是否比较asset文件和已有文件的差异
     * @param context
     * @param assetsFilePath
     * @param dstPath
     * @param needUnzip 传入的srcPath不是一个文件夹，而是压缩包，需要解压缩
     */
    fun copyAssetsFile(smart: Boolean, context: Context, assetsFilePath: String, dstPath: String, needUnzip: Boolean = true) : Boolean {
        var inputStream: InputStream? = null
        var outputStream: OutputStream? = null
        /**
         * 用于判断，是否需要覆盖cache(判断asset文件和cache的差异)：
         * 1，判断用户沙盒自己copy的文件需不需要重新处理，则判断smart == true, 采用新asset的文件大小和旧cache的文件大小是否相同
         * 2，在新安装smart == false, 不用判断,直接copy到cache
         */

        try {
            // Throws if the asset path does not exist; the catch below turns that into false.
            inputStream = context.assets.open(assetsFilePath)
            var dstPathZipFinal = ""
            val dstFileParent = File(dstPath)
            if (needUnzip) {
                // Computes the unzip target the same way getResPath does, so both agree on the
                // folder name.
                val dstPathRes = File(dstFileParent.parent, dstFileParent.nameWithoutExtension).absolutePath
                dstPathZipFinal = dstPathRes
            }

            // A parentless dstPath throws here and is reported as a failure by the catch.
            val dstFileParentParent = dstFileParent.parentFile!!
            if (!dstFileParentParent.exists()) {
                dstFileParentParent.mkdirs()
            }
            // Smart mode skips the copy only when the existing file's length equals the asset
            // stream's available() count and, for archives, the unpacked folder already exists.
            if (smart && dstFileParent.exists()) {//用户沙盒自己copy的文件需不需要重新处理
                if (dstFileParent.length() == inputStream.available().toLong()) {
                    if (needUnzip) {
                        if (File(dstPathZipFinal).exists()) {
                            return true
                        }
                    } else {
                        return true
                    }
                }
            }
            // Overwrites any existing file at dstPath.
            outputStream = FileOutputStream(dstFileParent)
            inputStream.copyTo(outputStream)
            Log.i(TAG, "copy assets file done ,src = $assetsFilePath, dst = $dstPath")

            if (needUnzip) {
                // Unzipping into a separate temp folder leaves the previous unpacked folder intact
                // until extraction has succeeded.
                val dstUnzipPathTemp = "$dstPathZipFinal" + "_temp"
                val tempUnzipPathFolder = File(dstUnzipPathTemp)
                if (tempUnzipPathFolder.exists()) {
                    tempUnzipPathFolder.deleteRecursively()
                }

                // The earlier temp folder deletion stops files left by a previous attempt from
                // mixing into this extraction.
                if (DraftFileUtils.unzip(dstFileParent.absolutePath, dstUnzipPathTemp)) {
                    Log.i(TAG, "unzip assets file done ,src = $assetsFilePath, dst = $dstUnzipPathTemp")
                    val dstFileFinalFolder = File(dstPathZipFinal)
                    if (dstFileFinalFolder.exists()) {
                        dstFileFinalFolder.deleteRecursively()
                    }
                    // The old final folder was deleted just before, so the rename moves the fresh
                    // contents into the now-empty target.
                    if (File(dstUnzipPathTemp).renameTo(dstFileFinalFolder)) {
                        Log.i(TAG, "rename unzip assets file done ,src = $dstUnzipPathTemp, dst = $dstPathZipFinal")
                    } else {
                        Log.i(TAG, "rename unzip assets file error ,src = $dstUnzipPathTemp, dst = $dstPathZipFinal")
                        // If the rename fails, the archive is unzipped straight into the final
                        // folder and that result decides the return value.
                        return DraftFileUtils.unzip(dstFileParent.absolutePath, dstPathZipFinal)
                    }
                } else {
                    Log.i(TAG, "unzip assets file error ,src = ${dstFileParent.absolutePath}, dst = $dstUnzipPathTemp")
                    // Same fallback when extraction into the temp folder fails.
                    return DraftFileUtils.unzip(dstFileParent.absolutePath, dstPathZipFinal)
                }
            }
        } catch (e: Throwable) {
            Log.e(TAG, "copy assets file error , src = $assetsFilePath ,dst = $dstPath", e)
            // Any Throwable, from asset opening to file writing, makes the copy count as failed,
            // so getResPath caches nothing for the key.
            return false
        } finally {
            // Streams are closed on every exit path, including the early returns in smart mode.
            inputStream?.closeQuietly()
            outputStream?.closeQuietly()
        }
        return true
    }

    /**
     * Swallows close errors so that cleanup in finally cannot replace the method's result with an
     * exception.
     */
    private fun Closeable.closeQuietly() {
        try {
            this.close()
        } catch (ignored: Throwable) {
        }
    }
}
