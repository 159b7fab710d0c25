/*
 * Records start and end timestamps for each HD face processing stage in shared mutable fields,
 * then logs the duration of each stage. Callers set each pair as its stage runs and call
 * logAndReset at the end; values carry over until a reset.
 */
package com.garreza.beautyplus.decorate.hdface

import android.util.Log

/**
 * @ Description：高清脸时间监控
 */
object HdFaceTimeMonitor {
    const val TAG = "TimeMonitor"
    var uploadStart = 0L
    var uploadEnd = 0L
    var hdrStart = 0L
    var hdrEnd = 0L
    var skinStart = 0L
    var skinEnd = 0L
    var makeupStart = 0L
    var makeupEnd = 0L
    var localStart = 0L
    var localEnd = 0L
    var saveStart = 0L
    var saveEnd = 0L

    fun reset() {
        uploadStart = 0L
        uploadEnd = 0L
        hdrStart = 0L
        hdrEnd = 0L
        skinStart = 0L
        skinEnd = 0L
        makeupStart = 0L
        makeupEnd = 0L
        localStart = 0L
        localEnd = 0L
        saveStart = 0L
        saveEnd = 0L
    }

    /**
     * Each duration is end minus start. A stage never recorded logs 0, and a stage with only a
     * start logs a negative number; every field is cleared after logging.
     */
    fun logAndReset() {
        val uploadTime = uploadEnd - uploadStart
        val hdrTime = hdrEnd - hdrStart
        val skinTime = skinEnd - skinStart
        val makeupTime = makeupEnd - makeupStart
        val localTime = localEnd - localStart
        val saveTime = saveEnd - saveStart
        Log.i(TAG, "HDFaceTime\n" +
                "uploadTime = $uploadTime\n" +
                "hdrTime = $hdrTime\n" +
                "skinUnifiedTime = $skinTime\n" +
                "makeupTime = $makeupTime\n" +
                "localTime = $localTime\n" +
                "saveTime = $saveTime\n")
        reset()
    }

}
