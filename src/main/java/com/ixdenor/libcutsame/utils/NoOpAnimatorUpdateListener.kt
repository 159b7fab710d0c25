/*
 * Provides a shared update listener that reads the animated value and discards it.
 */
package com.ixdenor.libcutsame.utils

import android.animation.ValueAnimator

internal object NoOpAnimatorUpdateListener : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        animation.animatedValue
    }
}
