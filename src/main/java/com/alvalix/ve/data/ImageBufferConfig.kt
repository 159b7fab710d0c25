/*
 * Immutable image buffer pool limits, defaulting to 10 buffers of at most 1920 by 1920.
 */
package com.alvalix.ve.data

data class ImageBufferConfig(
    val maxCount: Int = 10,
    val maxWidth: Int = 1920,
    val maxHeight: Int = 1920,
) {
    override fun toString(): String =
        "VeImageBufferConfig(maxCount=$maxCount, maxWidth=$maxWidth, maxHeight=$maxHeight)"
}
