/*
 * Resolves cache directory paths, preferring the app's external cache and falling back to internal
 * storage. getVideoCachePath and getCacheDirPath build on getCacheDir, create the directory on
 * demand and return its absolute path.
 */
package com.ixdenor.feedx.util

import android.content.Context
import android.os.Environment
import com.ixdenor.feedx.AppLogger
import java.io.File

class CacheDirUtil {
    companion object CacheDirHelper {
        /**
         * 获取视频缓存目录
         */
        fun getVideoCachePath(context: Context): String? {
            val dir = File(getCacheDir(context), "video")
            if (!dir.exists()) {
                dir.mkdirs()
            }
            return dir.absolutePath
        }


        @JvmStatic
        fun getCacheDirPath(context: Context): String? {
            var dir = getCacheDir(context)
            // When external storage is not mounted, the internal cache replaces whatever
            // getCacheDir chose, even a non-null external directory.
            if (!isSdcardWritable()) {
                dir = context.cacheDir
            }
            if (dir == null) {
                return null
            } else if (!dir.exists()) {
                dir.mkdirs()
            }

            return dir.absolutePath
        }

        @JvmStatic
        fun getCacheDir(context: Context): File? {
            // Android returns null here when shared storage is unavailable.
            var cacheDir: File? = context.externalCacheDir

            if (cacheDir == null) {
                cacheDir = context.cacheDir
            }

            return cacheDir
        }

        /**
         * @return SDCard是否可写
         */
        @JvmStatic
        fun isSdcardWritable(): Boolean {
            try {
                // The literal on the left keeps a null state from throwing.
                return "mounted" == Environment.getExternalStorageState()
            } catch (e: Exception) {
                // Any exception counts as not writable.
                AppLogger.w("FileUtil", "isSdcardWritable, " + e.message)
                return false
            }

        }
    }

}
