/*
 * Callbacks for photo taking and for long-video start, pause, finish and full-click events.
 */
package com.ss.android.ugc.lv.view

interface ShutterEventListener {

    fun onTakePicture()

    fun onStartRecord()

    fun onRecordPause()

    fun onRecordFinish()

    fun clickOnRecordFull()
}
