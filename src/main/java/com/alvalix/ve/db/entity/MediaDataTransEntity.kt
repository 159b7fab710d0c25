package com.alvalix.ve.db.entity

/**
 * One transcoded media file: the source path (and its hash, the lookup key) and the file it was
 * transcoded to, with that file's size and time.
 */
data class MediaDataTransEntity(
    val pathHash: Int,
    val filePath: String,
    val fileTransName: String,
    val fileSize: Long,
    val fileModified: Long,
    val transDate: String
)
