package com.ss.android.ugc.veadapter

/**
 * Stand-in for the CutSame template SDK (veadapter): the player's play-state callbacks; each one
 * does nothing unless overridden.
 */
abstract class TemplatePlayerStatusListener {
    open fun onPlay() {}
    open fun onPause() {}
    open fun onStop() {}
    open fun onPlayProgress(progress: Long) {}
    open fun onPlayEOF() {}
    open fun onPrepared() {}
}
