/*
 * Builds timestamp strings and throwaway files in the JVM's default temp directory, and exposes
 * the download cache directory from DownloadCacheDirProvider as a File.
 */
package com.lemon.ltcommon.reflect

import com.lemon.ltcommon.config.DownloadCacheDirProvider
import com.lemon.ltcommon.file.toFile
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TempFiles {
    /**
     * SS prints milliseconds padded to two digits, so 5 ms ends in 05 and 123 ms ends in 123. The
     * result is 16 or 17 characters long.
     */
    fun createTimestamp(): String = SimpleDateFormat("yyyyMMddHHmmssSS", Locale.US).format(Date(System.currentTimeMillis()))

    // Resolved eagerly when the object is initialized
    val defaultDownloadCacheDir: File by lazyOf(DownloadCacheDirProvider.defaultDownloadCacheGridDirPath.toFile())

    @Throws(IOException::class)
    fun createTempFile(fileName: String): File {
        // fileName becomes the suffix after "tmp" and a generated part. The file is deleted only
        // when the JVM exits normally.
        return File.createTempFile("tmp", fileName).also {
            it.deleteOnExit()
        }
    }

    @Throws(IOException::class)
    fun createTempFileNow(): File {
        return createTempFile(createTimestamp())
    }
}
