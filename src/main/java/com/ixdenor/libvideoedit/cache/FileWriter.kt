package com.ixdenor.libvideoedit.cache

import java.io.File

/**
 * interface of write file
 */
interface FileWriter {
    /**
     * Return true only when the file is fully written; false discards the entry.
     */
    fun write(file : File) : Boolean
}
