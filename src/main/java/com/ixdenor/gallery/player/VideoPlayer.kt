package com.ixdenor.gallery.player

import android.media.MediaPlayer
import android.view.Surface

/**
 * Plays one local video onto a surface with Android's MediaPlayer. The file is prepared when both
 * the path and the surface are known; play() before that starts playback once prepared.
 */
class VideoPlayer {

    interface PlayerListener {
        fun onStart()
        fun onStop()
        fun onPrepared(player: VideoPlayer)
        fun onVideoSizeChanged(player: VideoPlayer, width: Int, height: Int)
        fun onCompletion()
        fun onError()
    }

    private var mediaPlayer: MediaPlayer? = MediaPlayer()
    private val listeners = mutableListOf<PlayerListener>()
    private var path: String? = null
    private var surface: Surface? = null
    private var prepared = false
    private var preparing = false
    private var playWhenPrepared = false
    private var looping = false

    val duration: Int
        get() = if (prepared) mediaPlayer?.duration ?: 0 else 0

    val currentPosition: Int
        get() = if (prepared) mediaPlayer?.currentPosition ?: 0 else 0

    val isPlaying: Boolean
        get() = prepared && mediaPlayer?.isPlaying == true

    fun addListener(listener: PlayerListener) {
        listeners.add(listener)
    }

    fun setListener(listener: PlayerListener) {
        listeners.clear()
        listeners.add(listener)
    }

    fun setLooping(looping: Boolean) {
        this.looping = looping
        mediaPlayer?.isLooping = looping
    }

    fun setDataSource(path: String) {
        this.path = path
        prepareIfReady()
    }

    fun setSurface(surface: Surface) {
        this.surface = surface
        mediaPlayer?.setSurface(surface)
        prepareIfReady()
    }

    private fun prepareIfReady() {
        val player = mediaPlayer ?: return
        val source = path ?: return
        if (prepared || preparing) {
            return
        }
        preparing = true
        player.isLooping = looping
        player.setOnPreparedListener {
            preparing = false
            prepared = true
            listeners.toList().forEach { l -> l.onPrepared(this) }
            if (playWhenPrepared) {
                play()
            }
        }
        player.setOnVideoSizeChangedListener { _, w, h ->
            listeners.toList().forEach { l -> l.onVideoSizeChanged(this, w, h) }
        }
        player.setOnCompletionListener {
            listeners.toList().forEach { l -> l.onCompletion() }
        }
        player.setOnErrorListener { _, _, _ ->
            listeners.toList().forEach { l -> l.onError() }
            true
        }
        try {
            player.setDataSource(source)
            player.prepareAsync()
        } catch (e: Exception) {
            preparing = false
            listeners.toList().forEach { l -> l.onError() }
        }
    }

    fun play() {
        if (!prepared) {
            playWhenPrepared = true
            prepareIfReady()
            return
        }
        mediaPlayer?.start()
        listeners.toList().forEach { it.onStart() }
    }

    fun pause() {
        playWhenPrepared = false
        if (isPlaying) {
            mediaPlayer?.pause()
            listeners.toList().forEach { it.onStop() }
        }
    }

    fun seekTo(positionMs: Int) {
        if (prepared) {
            mediaPlayer?.seekTo(positionMs)
        }
    }

    fun stop() {
        playWhenPrepared = false
        if (prepared) {
            mediaPlayer?.stop()
            prepared = false
            listeners.toList().forEach { it.onStop() }
        }
    }

    fun release() {
        mediaPlayer?.release()
        mediaPlayer = null
        prepared = false
        preparing = false
        listeners.clear()
    }
}
