// Stands in for the effect engine's factory that the brush page starts and stops: init readies the
// brush renderer (BrushEngine), release drops its pictures and strokes.
package com.lemon.brush.core

import com.lemon.brush.BrushEngine

class EffectEngineFactory private constructor() {
    var isInitialized = false
        private set

    fun init() {
        isInitialized = true
    }

    fun release() {
        BrushEngine.release()
        isInitialized = false
    }

    companion object {
        private val instance = EffectEngineFactory()

        @JvmStatic
        fun getInstance() = instance
    }
}
