/*
 * Ties audio focus for the music stream to a host activity's visibility. The instance registers
 * itself as a lifecycle observer, and start and stop events move an ActiveCounter whose two
 * callbacks request and abandon focus.
 */
package com.garreza.beautyplus.libgame.controller

import android.content.Context
import android.media.AudioManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class AudioFocusManager private constructor(private val activity: AppCompatActivity) : LifecycleObserver {

    init {
        activity.lifecycle.addObserver(this)
    }

    companion object {
        @JvmStatic
        fun create(host: AppCompatActivity) = AudioFocusManager(host)
    }

    private val audioManager by lazy {
        activity.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    /**
     * The first lambda requests focus gain and the second abandons it, both without a focus
     * listener. Failures are printed and swallowed, so lifecycle dispatch is not interrupted.
     */
    private val focusController = ActiveCounter(
        {
            try {
                audioManager.requestAudioFocus(
                    null,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN
                )
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        },
        {
            try {
                audioManager.abandonAudioFocus(null)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    )

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        focusController.decrement()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        focusController.increment()
    }

}
