package com.ixdenor.libguide

import android.graphics.Rect

/**
 * 高亮区域配置数据类
 */
data class SaveState(
    // 目标高亮区域（null表示无高亮区域）
    val location: Rect? = null,
    val guideStateCallback: (String, Int) -> Unit
)
