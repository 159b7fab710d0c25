/*
 * Derives default video and picture sizes. Picture size follows screen width alone, while video
 * size needs both the RecordResolutionSetting entity and the A/B test flag from LVRecorderClient.
 */
package com.ss.android.ugc.lv.setting

import android.util.Log
import com.ss.android.ugc.lv.LVRecorderClient
import com.ss.android.ugc.lv.util.ScreenUtils

object LocalRecordConfig {

    const val TAG = "LocalRecordConfig"

    val isHDScreen : Boolean by lazy {
        ScreenUtils.getScreenWidth() >= 1080
    }

    /**
     * True only when highResolution is exactly 2 and the client is in the A/B test; a missing
     * entity yields null, which is not 2, so the result is false.
     */
    val enableHighResolutionRecord : Boolean by lazy {
        val enable =
            (LVRecorderClient.getEntity(RecordResolutionSetting::class.java)?.highResolution == 2)
        val inABTest = LVRecorderClient.isInHighResolutionABTest
        Log.d(TAG, "enable 1080P score: ${LVRecorderClient.getEntity(RecordResolutionSetting::class.java)?.highResolution} ABTest: $inABTest")
        enable && inABTest
    }

    /**
     * Eager field, so initializing this object evaluates the lazy flag at once; score 2 inside the
     * test gives 1080x1920, anything else gives 720x1280.
     */
    val defaultVideoWidth : Int = if (enableHighResolutionRecord) 1080 else 720

    val defaultVideoHeight : Int = if (enableHighResolutionRecord) 1920 else 1280

    /**
     * A screen 1080 pixels wide or more gives 1080x1920; a narrower one gives 720x1280.
     */
    val defaultPictureWidth : Int = if (isHDScreen) 1080 else 720

    val defaultPictureHeight : Int = if (isHDScreen) 1920 else 1280
}
