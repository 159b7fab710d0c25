package com.ss.android.ugc.lv.viewmodel

/**
 * State of the record count-down: running, stopped by the user, or run out (recording starts).
 */
enum class CountDownStatus {
    START,
    CANCEL,
    FINISH
}
