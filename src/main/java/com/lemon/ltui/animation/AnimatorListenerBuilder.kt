/*
 * Adapts Animator.AnimatorListener to lambdas: each of the four callbacks forwards the Animator to
 * its matching nullable property and does nothing when that property is null.
 */
package com.lemon.ltui.animation

import android.animation.Animator

class AnimatorListenerBuilder: Animator.AnimatorListener {
    var onRepeat: ((Animator) -> Unit)? = null
    var onCancel: ((Animator) -> Unit)? = null
    var onStart: ((Animator) -> Unit)? = null
    var onEnd: ((Animator) -> Unit)? = null

    override fun onAnimationRepeat(animation: Animator) { onRepeat?.invoke(animation) }
    override fun onAnimationEnd(animation: Animator) { onEnd?.invoke(animation) }
    /**
     * Cancel is part of the Animator listener interface, so onCancel is invoked here.
     */
    override fun onAnimationCancel(animation: Animator) { onCancel?.invoke(animation) }
    override fun onAnimationStart(animation: Animator) { onStart?.invoke(animation) }

    /**
     * Calling a setter twice keeps only the second block, since each call overwrites the property.
     */
    fun onRepeat(block: (Animator) -> Unit) { onRepeat = block }
    fun onEnd(block: (Animator) -> Unit) { onEnd = block }
    fun onStart(block: (Animator) -> Unit) { onStart = block }
    fun onCancel(block: (Animator) -> Unit) { onCancel = block }
}
