/*
 * Each factory creates a fresh builder, runs the block with it as receiver, then returns that
 * builder as the listener.
 */
package com.lemon.ltui.animation

import android.animation.Animator
import android.view.animation.Animation

fun createAnimatorListener(block: AnimatorListenerBuilder.() -> Unit): Animator.AnimatorListener {
    return AnimatorListenerBuilder().apply(block)
}

fun createAnimationListener(block: AnimationListenerBuilder.() -> Unit): Animation.AnimationListener {
    return AnimationListenerBuilder().apply(block)
}
