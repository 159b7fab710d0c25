package com.ss.android.ugc.lv.util

import android.content.Context
import android.media.AudioManager

/**
 * Takes audio focus while a record or play page is shown, so other players pause.
 */
object AudioFocusHelper {
    private val listener = AudioManager.OnAudioFocusChangeListener { }

    fun requestAudioFocus(context: Context): Boolean {
        val am = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        @Suppress("DEPRECATION")
        return am.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) ==
            AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    fun abandonAudioFocus(context: Context) {
        val am = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        @Suppress("DEPRECATION")
        am.abandonAudioFocus(listener)
    }
}
