/*
 * Bridges the package's FileWriter interface to Glide's disk cache Writer, passing the file and
 * result straight through.
 */
package com.ixdenor.libvideoedit.cache

import com.bumptech.glide.load.engine.cache.DiskCache.Writer
import java.io.File

/**
 * 对FileWriter的适配器
 */
internal class WriterAdapter(private val writer : FileWriter) : Writer {
    override fun write(file: File): Boolean {
        return writer.write(file)
    }
}
