/*
 * Sorts (Long, VideoFragment) pairs in ascending order of the Long; when the Longs are equal the
 * pairs compare as 0.
 */
package com.ixdenor.draft.templateoperation

import com.ixdenor.draft.templateoperation.template.VideoFragment

/**
 * 按 Pair 的第一个值升序比较
 */
internal object FirstLongComparator : Comparator<Pair<Long, VideoFragment>> {
    override fun compare(o1: Pair<Long, VideoFragment>, o2: Pair<Long, VideoFragment>) = compareValues(o1.first, o2.first)
}
