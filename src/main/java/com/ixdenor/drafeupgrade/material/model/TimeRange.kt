/*
 * Holds an old-draft time span as a start and a duration.
 */
package com.ixdenor.drafeupgrade.material.model

import com.google.gson.annotations.SerializedName

/**
 * Old-draft time range in microseconds.
 */
data class TimeRange(
    @SerializedName("start") var start: Long = 0L,
    @SerializedName("duration") var duration: Long = 0L
) {
    /**
     * Computed on each read; for example, start 1000 and duration 500 give 1500.
     */
    val end: Long get() = start + duration
}
