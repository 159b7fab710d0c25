/*
 * Names five shutter states: idle, recording, paused, full and counting down.
 */
package com.ss.android.ugc.lv.view

enum class ShutterStatus {
    NORMAL, RECORDING, RECORD_PAUSE, RECORD_FULL, COUNT_DOWNING
}
