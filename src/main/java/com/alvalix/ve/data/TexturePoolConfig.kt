package com.alvalix.ve.data

/**
 * 纹理池配置。
 *
 * @param maxCount 最大数量
 * @param cleanCount 清理数量
 */
data class TexturePoolConfig(
    val maxCount: Int = 100,
    val cleanCount: Int = 70,
) {
    /**
     * Logs show this as VeTexturePoolConfig, not the class name.
     */
    override fun toString(): String =
        "VeTexturePoolConfig(maxCount=$maxCount, cleanCount=$cleanCount)"
}
