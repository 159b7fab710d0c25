/*
 * Keeps an ordered in-memory list of segments that callers append to, trim from the end, or clear.
 */
package com.ss.android.ugc.lv.segment

class SegmentManager {

    private val segments = ArrayList<SegmentInfo>()

    fun addSegment(segmentInfo: SegmentInfo) {
        segments.add(segmentInfo)
    }

    /**
     * Requires a non-empty list, since removeAt(-1) throws IndexOutOfBoundsException.
     */
    fun deleteLastSegment() {
        segments.removeAt(segments.size - 1)
    }

    fun clearAllSegment() {
        segments.clear()
    }
}
