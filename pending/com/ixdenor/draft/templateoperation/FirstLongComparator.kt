package com.ixdenor.draft.templateoperation

import com.ixdenor.draft.templateoperation.template.VideoFragment2

/**
 * 按 Pair 的第一个值升序比较
 */
internal object FirstLongComparator : Comparator<Pair<Long, VideoFragment2>> {
    /**
     * Only the Long key is compared, so equal keys compare as 0.
     */
    override fun compare(o1: Pair<Long, VideoFragment2>, o2: Pair<Long, VideoFragment2>) = compareValues(o1.first, o2.first)
}
