/*
 * Lets Glide's disk cache fill its target file by copying an existing local source file through
 * FileCopier.
 */
package com.ixdenor.libvideoedit.cache

import com.bumptech.glide.load.engine.cache.DiskCache.Writer
import java.io.File

/**
 * 拷贝本地文件
 */
internal class FileSourceWriter(private val source : File) : Writer {
    override fun write(file: File) : Boolean{
        return FileCopier.copy(source, file)
    }
}
