/*
 * Copies bundled asset resources (a set of effect zips, a filter zip and a font) into a private
 * folder under filesDir, unpacks the zips, and hands back the resulting path. Each public getter
 * passes a fixed key to getResPath. getResPath looks the key up in resMap and asks isNewInstall
 * whether the app was installed or updated since the last full copy for that key. It then calls
 * copyAssetsFile, which can skip work when a matching copy already exists and unpacks through
 * unzip. Successful paths are cached in memory per key, and install times plus a SharedPreferences
 * handle are kept in object fields across calls.
 */
package com.ss.android.ugc.lv.util

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.util.zip.ZipInputStream
import kotlin.io.copyTo
import kotlin.io.deleteRecursively

object EffectResourceManager {

    private const val HIGHT_LIGHT = "highlight.zip"
    private const val SHADOW = "shadow.zip"
    private const val SATURATION = "saturation.zip"
    private const val TEMPERATURE = "temperature.zip"
    private const val SHARP = "sharp.zip"
    private const val FADE = "fade.zip"
    private const val CONSTRAST = "contrast.zip"
    private const val BRIGHTNESS = "brightness.zip"
    private const val TONE = "tone.zip"
    private const val QINYAN = "beauty.zip"
    private const val FACE_RESHAPE = "FaceReshape_V3.zip"
    private var TAG = "InnerResourceHelper"
    private var RES_PATH = "inner_resource"
    private const val ORIGINAL_FILTER = "00原图.zip"
    private const val SYSTEM_FONT = "system_font.otf"

    /**
     * Maps each key to its location inside the app's assets; the key also names the destination
     * file under RES_PATH, and a key absent here makes getResPath return null.
     */
    private val resMap = mapOf<String, String>(
        ORIGINAL_FILTER to "filter/$ORIGINAL_FILTER",
        SYSTEM_FONT to "font/01SourceHanSansCN-Medium_0.otf",
        FACE_RESHAPE to "zip/$FACE_RESHAPE",
        BRIGHTNESS to "zip/$BRIGHTNESS",
        CONSTRAST to "zip/$CONSTRAST",
        FADE to "zip/$FADE",
        HIGHT_LIGHT to "zip/$HIGHT_LIGHT",
        QINYAN to "zip/$QINYAN",
        SATURATION to "zip/$SATURATION",
        SHADOW to "zip/$SHADOW",
        SHARP to "zip/$SHARP",
        TEMPERATURE to "zip/$TEMPERATURE",
        TONE to "zip/$TONE"
    )

    fun getOriginalFilterPath(context: Context): String? {
        return getResPath(context, ORIGINAL_FILTER)
    }

    fun getSystemFontPath(context: Context): String? {
        // The font is a plain file, so needUnzip is false and the returned path is the copied file
        // itself.
        return getResPath(context, SYSTEM_FONT, false)
    }

    fun getFaceReshapePath(context: Context): String? {
        return getResPath(context, FACE_RESHAPE)
    }

    fun getBrightnessPath(context: Context): String? {
        return getResPath(context, BRIGHTNESS)
    }

    fun getContrastPath(context: Context): String? {
        return getResPath(context, CONSTRAST)
    }

    fun getFadePath(context: Context): String? {
        return getResPath(context, FADE)
    }

    fun getHighlightPath(context: Context): String? {
        return getResPath(context, HIGHT_LIGHT)
    }

    fun getQinyanPath(context: Context): String? {
        return getResPath(context, QINYAN)
    }

    fun getSaturationPath(context: Context): String? {
        return getResPath(context, SATURATION)
    }

    fun getShadowPath(context: Context): String? {
        return getResPath(context, SHADOW)
    }

    fun getSharpPath(context: Context): String? {
        return getResPath(context, SHARP)
    }

    fun getTemperaturePath(context: Context): String? {
        return getResPath(context, TEMPERATURE)
    }

    fun getTonePath(context: Context): String? {
        return getResPath(context, TONE)
    }

    /**
     * Holds the final path per key only after a successful copy; failures are not stored, so a
     * later call tries the copy again.
     */
    private val cacheResPathMap = mutableMapOf<String, String>()

    /**
     * Synchronized on the object so concurrent callers never copy or unzip the same key at once
     * and the cache and preference fields see one thread at a time. Example for "brightness.zip":
     * the copy lands at filesDir/inner_resource/brightness.zip, the unpacked folder is
     * filesDir/inner_resource/brightness, and if that folder holds a child also named brightness,
     * the inner path is returned instead.
     */
    @Synchronized
    private fun getResPath(context: Context, resKey: String, needUnzip: Boolean = true): String? {
        if (cacheResPathMap.containsKey(resKey)) {
            return cacheResPathMap[resKey]
        }
        val assetPath = resMap[resKey] ?: return null

        // The first call after install or update forces a full copy; otherwise copyAssetsFile may
        // reuse existing output.
        val isSmartCopy = !isNewInstall(context, resKey)
        val dstPath = File(context.filesDir, "$RES_PATH/$resKey").absolutePath
        val success = copyAssetsFile(isSmartCopy, context, assetPath, dstPath, needUnzip)
        if (success) {
            var resPath = dstPath
            if (needUnzip) {
                val file = File(resPath)
                val folder = File(file.parent, file.nameWithoutExtension)
                resPath = folder.absolutePath
                // Covers archives that wrap their content in a top-level folder with the same name
                // as the archive.
                if (File(resPath).isDirectory) {
                    if (File(resPath, file.nameWithoutExtension).exists()) {
                        resPath = File(resPath, file.nameWithoutExtension).absolutePath
                    }
                }
            }
            cacheResPathMap[resKey] = resPath
        } else {
            Log.e(TAG, "copyAssetsFile error!, reskey = $resKey")
        }
        // Yields null when the copy failed, because nothing was cached for the key.
        return cacheResPathMap[resKey]
    }

    /**
     *  @param tag 资源文件的一个Tag
     * 	返回boolean，true 表示是新版代码首次调用, 删除老版本的，生成新版本的
     *  false：表示不是新版代码首次调用，保留对应的即可
     */
    private fun isNewInstall(context: Context, tag: String): Boolean {
        var isNewInstall = true
        runCatching {
            // Install and update times are read from PackageManager once per process; if the
            // lookup throws, they stay -1 and the checks below compare against -1.
            if (firstInstallTime == -1L || lastUpdateTime == -1L) {
                val packageInfo =
                    context.applicationContext.packageManager.getPackageInfo(context.packageName, 0)
                firstInstallTime = packageInfo.firstInstallTime
                lastUpdateTime = packageInfo.lastUpdateTime
            }
        }.onFailure {
            Log.e(TAG, "get install time error!", it)
        }
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences("vega_$TAG", Context.MODE_PRIVATE)
        }
        sharedPreferences?.let {
            // Per-tag timestamp of the install or update that the last full copy belongs to; -1
            // means this tag was never copied.
            val lastWholeCopyTime = it.getLong("lastWholeCopyTime$tag", -1)
            when {
                // Example: stored 1000 and lastUpdateTime 2000 takes the second branch, stores
                // 2000 and returns true; the next call sees 2000 not below 2000 and returns false.
                lastWholeCopyTime == -1L -> {
                    // The mark is written before the copy runs, so if the copy then fails, the
                    // next call takes the smart path.
                    it.edit().putLong("lastWholeCopyTime$tag", firstInstallTime).commit()
                }
                lastWholeCopyTime < lastUpdateTime -> {
                    it.edit().putLong("lastWholeCopyTime$tag", lastUpdateTime).commit()
                }
                else -> {
                    isNewInstall = false
                }
            }
        }
        return isNewInstall
    }

    /**
     * Cached across calls; -1 means not read yet.
     */
    private var firstInstallTime: Long = -1L
    private var lastUpdateTime: Long = -1L
    private var sharedPreferences: SharedPreferences? = null

    /**
     * Copies one asset to dstPath and, when needUnzip is set, unpacks it into a sibling folder
     * named after the file without its extension; any thrown error is logged and turns into false.
     */
    private fun copyAssetsFile(
        smart: Boolean, context: Context,
        assetsFilePath: String,
        dstPath: String, needUnzip: Boolean = true
    ): Boolean {
        var inputStream: InputStream? = null
        var outputStream: OutputStream? = null
        try {
            inputStream = context.assets.open(assetsFilePath)
            val dstFile = File(dstPath)
            val dstFolder = File(dstFile.parent, dstFile.nameWithoutExtension)

            val parentFile = dstFile.parentFile
            if (!parentFile!!.exists()) {
                parentFile.mkdirs()
            }
            // In smart mode the copy is skipped when the existing file's length equals
            // inputStream.available() and, for zips, the unpacked folder is already there;
            // otherwise the file is overwritten.
            if (smart && dstFile.exists() && dstFile.length() == inputStream.available().toLong()) {

                if (!needUnzip) {
                    return true
                }
                if (dstFolder.exists()) {
                    return true
                }
            }

            outputStream = FileOutputStream(dstFile)
            inputStream.copyTo(outputStream)

            Log.d(TAG, "copy assets file done ,src = $assetsFilePath, dst = $dstPath")


            if (!needUnzip) {
                return true
            }

            // Unpacks into "<folder>_temp" first and swaps it in by rename, so the previous folder
            // is deleted only after a new unpack has succeeded.
            val unzipPath = dstFolder.absolutePath + "_temp"
            val unzipFolder = File(unzipPath)
            if (unzipFolder.exists()) {
                unzipFolder.deleteRecursively()
            }
            val isSuccess = unzip(dstFile.absolutePath, unzipPath)
            if (isSuccess) {
                Log.d(TAG, "unzip assets file done ,src = $assetsFilePath, dst = $unzipPath")
                if (dstFolder.exists()) {
                    dstFolder.deleteRecursively()
                }
                val result = File(unzipPath).renameTo(dstFolder)
                if (result) {
                    Log.d(
                        TAG,
                        "rename unzip assets file done ,src = $unzipPath, dst = ${dstFolder.absolutePath}"
                    )
                } else {
                    //如果改名失败 重新解压
                    Log.d(
                        TAG,
                        "rename unzip assets file error ,src = $unzipPath, dst = ${dstFolder.absolutePath}"
                    )
                    // unzip clears the final folder itself before writing, so this direct unpack
                    // starts from an empty target.
                    return unzip(dstFile.absolutePath, dstFolder.absolutePath)
                }
            } else {
                Log.d(
                    TAG,
                    "unzip assets file error ,src = ${dstFile.absolutePath}, dst = $unzipPath"
                )
                // Same direct unpack into the final folder when the temp unpack reported failure.
                return unzip(dstFile.absolutePath, dstFolder.absolutePath)
            }

            return true
        } catch (t: Throwable) {
            Log.e(TAG, "copy assets file error , src = $assetsFilePath ,dst = $dstPath", t)
            return false
        } finally {
            // Each stream is closed in its own runCatching so an error closing one does not skip
            // the other; close errors are ignored.
            runCatching {
                inputStream?.close()
            }
            runCatching {
                outputStream?.close()
            }
        }
    }

    /**
     * Default callback compared by identity in unzip: when it is this instance, errors are logged
     * locally instead of passed to the caller.
     */
    private val EMPTY_BLOCK: (Throwable) -> Unit = {}

    /**
     * Deletes and recreates the target folder, then writes each entry beneath it; returns true
     * only when the whole archive was read without a thrown error.
     */
    fun unzip(
        zipFilePath: String,
        unzipFilePath: String,
        block: (Throwable) -> Unit = EMPTY_BLOCK
    ): Boolean {
        val zipFile = File(zipFilePath)
        if (!zipFile.exists()) {
            if (block === EMPTY_BLOCK) {
                Log.e(TAG, "zip file not exit")
            } else {
                block(Throwable("zip file not exit"))
            }
            return false
        }
        val unzipFile = File(unzipFilePath)
        if (unzipFile.exists()) {
            unzipFile.deleteRecursively()
        }
        // The target is created before reading, so an archive with no entries leaves an empty
        // folder and returns true.
        unzipFile.mkdirs()

        return runCatching {
            ZipInputStream(FileInputStream(zipFile)).use { zipInputStream ->
                var entry = zipInputStream.nextEntry
                val buffer = ByteArray(8192)

                while (entry != null) {
                    val file = File(unzipFile, entry.name)
                    if (entry.isDirectory) {
                        file.mkdirs()
                    } else {
                        // 确保父目录存在
                        val parentDir = file.parentFile
                        if (!parentDir.exists()) {
                            parentDir.mkdirs()
                        }

                        // 如果文件已存在，先删除
                        if (file.exists()) {
                            file.delete()
                        }

                        FileOutputStream(file).use { fos ->
                            var len: Int
                            // ZipInputStream.read returns -1 at the end of the current entry,
                            // which ends this loop before moving to the next entry.
                            while (zipInputStream.read(buffer).also { len = it } >= 0) {
                                fos.write(buffer, 0, len)
                            }
                        }
                    }

                    entry = zipInputStream.nextEntry
                }
            }
            true
        }.getOrElse {
            if (block === EMPTY_BLOCK) {
                Log.e(TAG, "unzip file error", it)
            } else {
                block(it)
            }
            false
        }
    }
}
