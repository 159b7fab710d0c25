package com.ixdenor.draft.data.template.timeline

// The start of the range is exclusive, the end is exclusive too.
fun Segment.TimeRange.contain(time: Long): Boolean {
    return start + 1 <= time && end > time
}

/**
 * Inclusive at both ends, unlike the point check, so a range contains an identical range.
 */
fun Segment.TimeRange.contain(range: Segment.TimeRange): Boolean {
    return start <= range.start && end >= range.end
}
