/*
 * Formats durations as minutes and seconds, and checks that mounted external storage has more than
 * 20,480,000 free bytes.
 */
package com.ixdenor.gallery

import android.os.Environment
import android.os.StatFs
import android.text.TextUtils

object GalleryUtils {


    /**
     * Takes milliseconds; minutes below 10 are zero-padded and larger values are not rolled into
     * hours, so 125000 gives "02:05" and 754000 gives "12:34".
     */
    fun formatDuration(duration: Long): String {
        val totalSeconds = duration / 1000
        val minutes = totalSeconds / 60
        return if (minutes < 10) {
            String.format("%02d:%02d", minutes, totalSeconds % 60)
        } else {
            String.format("%d:%02d", minutes, totalSeconds % 60)
        }
    }

    /**
     * Gives the same output as formatDuration but takes whole seconds.
     */
    fun formatSeconds(second: Long): String {
        val minutes = second / 60
        return if (minutes < 10) {
            String.format("%02d:%02d", minutes, second % 60)
        } else {
            String.format("%d:%02d", minutes, second % 60)
        }
    }

    /**
     * 获取剩余存储空间
     * @param path 储存路径
     */
    private fun getAvailableBytes(path: String): Long {
        if (TextUtils.isEmpty(path)) {
            return 0L
        }
        val fileStats = StatFs(path)
        // Free space is the block size times the number of available blocks.
        return fileStats.blockSizeLong * fileStats.availableBlocksLong
    }

    val hasEnoughStorage: Boolean
        get() {
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) { // 外部存储已挂载
                val sdPath = Environment.getExternalStorageDirectory().path
                return getAvailableBytes(sdPath) > 20480000
            }
            return false
        }
}
