/*
 * Speed curve effect given as paired x and y point arrays plus an average speed.
 */
package com.ss.android.ugc.lv.data.bean

data class AudioCurveSpeedEffect(val xPoints: FloatArray,
                                 val yPoints: FloatArray,
                                 val avgSpeed: Float) : AudioBaseEffect() {
}
