/*
 * Adapts the view-animation listener to lambdas: each overridden callback forwards the Animation
 * to its nullable property and does nothing when that property is null.
 */
package com.lemon.ltui.animation

import android.view.animation.Animation

class AnimationListenerBuilder: Animation.AnimationListener {
    var onRepeat: ((Animation) -> Unit)? = null
    var onCancel: ((Animation) -> Unit)? = null
    var onStart: ((Animation) -> Unit)? = null
    var onEnd: ((Animation) -> Unit)? = null

    override fun onAnimationRepeat(animation: Animation) { onRepeat?.invoke(animation) }
    override fun onAnimationEnd(animation: Animation) { onEnd?.invoke(animation) }
    override fun onAnimationStart(animation: Animation) { onStart?.invoke(animation) }

    /**
     * Each setter replaces any earlier block, so only the last one assigned runs.
     */
    fun onRepeat(block: (Animation) -> Unit) { onRepeat = block }
    fun onEnd(block: (Animation) -> Unit) { onEnd = block }
    fun onStart(block: (Animation) -> Unit) { onStart = block }
    fun onCancel(block: (Animation) -> Unit) { onCancel = block }
}
