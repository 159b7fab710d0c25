/*
 * Orders cut-same data by their isSubVideo value with compareValues. For booleans, false sorts
 * before true.
 */
package com.ixdenor.libcutsame.activity

import com.ixdenor.libvideoedit.data.CutSameData

internal object SubVideoOrder : Comparator<CutSameData> {
    override fun compare(o1: CutSameData, o2: CutSameData): Int {
        return compareValues(o1.isSubVideo, o2.isSubVideo)
    }
}
