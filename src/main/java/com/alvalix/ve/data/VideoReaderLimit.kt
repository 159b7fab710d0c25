/*
 * Immutable video reader pool limits: by default 7 readers in all, 2 free, 3 preloaded and 5
 * hardware.
 */
package com.alvalix.ve.data

data class VideoReaderLimit(
    val maxReaderCount: Int = 7,
    val maxFreeCount: Int = 2,
    val maxPreloadCount: Int = 3,
    val maxHwCount: Int = 5,
) {
    override fun toString(): String =
        "VeVideoReaderLimit(maxReaderCount=$maxReaderCount, maxFreeCount=$maxFreeCount, maxPreloadCount=$maxPreloadCount, maxHwCount=$maxHwCount)"
}
