package com.ixdenor.draft.data.extension

import com.ixdenor.draft.data.template.timeline.Segment

// Orders segments by descending end time
internal class SegmentEndComparator : Comparator<Segment> {
    override fun compare(o1: Segment, o2: Segment): Int {
        return compareByEnd(o1, o2)
    }

    private fun compareByEnd(o1: Segment, o2: Segment):Int {
        // Both targetTimeRange values must be non-null. The end values are compared directly.
        return o2.targetTimeRange!!.end.compareTo(o1.targetTimeRange!!.end)
    }

    companion object {
        val endTimeOrder = SegmentEndComparator()
    }
}
