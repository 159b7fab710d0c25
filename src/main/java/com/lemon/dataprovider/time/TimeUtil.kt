/*
 * Tests whether a millisecond timestamp lies less than five days (432,000,000 ms) or seven days
 * before now.
 */
package com.lemon.dataprovider.time

const val SHORT_WINDOW_DAYS = 5
const val LONG_WINDOW_DAYS = 7
const val MILLIS_PER_DAY = 24 * 60 * 60 * 1000L

fun isWithinFiveDays(timeMillis: Long): Boolean {
    // A future timestamp gives a negative difference and counts as within the window.
    return System.currentTimeMillis() - timeMillis < SHORT_WINDOW_DAYS * MILLIS_PER_DAY
}

fun isWithinSevenDays(timeMillis: Long): Boolean {
    return System.currentTimeMillis() - timeMillis < LONG_WINDOW_DAYS * MILLIS_PER_DAY
}
