/*
 * Shared constants: a sparse table from keys 1 to 3 to allowed integer ranges, plus flag, level
 * and kind values.
 */
package com.ixdenor.drafeupgrade.material

import android.util.SparseArray

/**
 * 各参数类型允许的取值范围
 */
val ranges: SparseArray<IntRange> = SparseArray<IntRange>().apply {
    // IntRange bounds are inclusive, so key 1 allows only 0 and 1.
    put(1, IntRange(0, 1))
    put(2, IntRange(0, 4))
    put(3, IntRange(0, 4))
}

/**
 * 全部未选
 */
const val FLAG_NONE = 0
/**
 * 第16位
 */
const val FLAG_BIT16 = 65536
/**
 * 第17位
 */
const val FLAG_BIT17 = 131072
const val LEVEL_0 = 0
const val LEVEL_1 = 1
const val LEVEL_2 = 2
const val LEVEL_3 = 3

const val KIND_0 = 0
const val KIND_1 = 1
const val KIND_2 = 2
