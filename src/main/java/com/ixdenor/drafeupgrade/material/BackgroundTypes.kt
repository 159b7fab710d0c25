package com.ixdenor.drafeupgrade.material

/**
 * 背景颜色类型
 */
const val TYPE_COLOR = 0
/**
 * 背景图片类型
 */
const val TYPE_IMAGE = 1
