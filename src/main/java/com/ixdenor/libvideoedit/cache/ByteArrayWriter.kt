/*
 * Wraps an in-memory byte array as a Glide disk cache Writer, writing it into the file the cache
 * supplies.
 */
package com.ixdenor.libvideoedit.cache

import com.bumptech.glide.load.engine.cache.DiskCache.Writer
import com.ixdenor.infrastructure.device.FileHelper
import java.io.File

/**
 * 将内存中的byte[]写入到缓存文件
 */
internal class ByteArrayWriter(private val data: ByteArray) : Writer {
    override fun write(file: File): Boolean {
        return FileHelper.writeBytesToFile(data, file)
    }
}
