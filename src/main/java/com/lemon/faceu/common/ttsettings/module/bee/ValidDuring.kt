package com.lemon.faceu.common.ttsettings.module.bee

import androidx.annotation.Keep

/** A time window in epoch seconds; 0 leaves that end open. */
@Keep
class ValidDuring {
    var start_time: Long = 0
    var end_time: Long = 0

    fun isValid(): Boolean {
        val now = System.currentTimeMillis() / 1000
        return (start_time == 0L || now >= start_time) && (end_time == 0L || now <= end_time)
    }

    override fun toString(): String = "ValidDuring(start_time=$start_time, end_time=$end_time)"
}
