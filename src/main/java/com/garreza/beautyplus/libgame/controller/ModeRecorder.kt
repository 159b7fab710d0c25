/*
 * Declares effect application, refresh and start/stop hooks for a recording mode.
 */
package com.garreza.beautyplus.libgame.controller

import com.ss.android.ugc.effectmanager.effect.model.Effect

interface ModeRecorder {
    fun applyEffect(effect: Effect?): Boolean
    fun refresh()
    fun start()
    fun onStop()
}
