/*
 * Orders cut-same data ascending by video start frame, using compareValues on those values.
 */
package com.ixdenor.libcutsame.activity

import com.ixdenor.libvideoedit.data.CutSameData

internal object StartFrameOrder : Comparator<CutSameData> {
    override fun compare(o1: CutSameData, o2: CutSameData): Int {
        return compareValues(o1.videoStartFrame, o2.videoStartFrame)
    }
}
