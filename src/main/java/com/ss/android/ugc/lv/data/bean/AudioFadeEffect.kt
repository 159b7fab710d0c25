/*
 * Fade effect that stores its fade-in and fade-out amounts as two integers.
 */
package com.ss.android.ugc.lv.data.bean

data class AudioFadeEffect(val fadeIn : Int,
                           val fadeOut : Int) : AudioBaseEffect()
