/*
 * Holds one segment's index and a duration that can be changed later.
 */
package com.ss.android.ugc.lv.segment

data class SegmentInfo(var duration: Long, val index: Int)
