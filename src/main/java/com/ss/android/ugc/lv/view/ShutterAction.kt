package com.ss.android.ugc.lv.view

/**
 * What the shutter asked for, one value per ShutterEventListener callback.
 */
enum class ShutterAction {
    TAKE_PICTURE, START_RECORD, PAUSE_RECORD, FINISH_RECORD, RECORD_FULL
}
