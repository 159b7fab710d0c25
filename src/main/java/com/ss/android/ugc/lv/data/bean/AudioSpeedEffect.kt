/*
 * Speed effect pairing a list of speed values with a path string.
 */
package com.ss.android.ugc.lv.data.bean

data class AudioSpeedEffect(val speed :List<Float> , val path :String) : AudioBaseEffect()
