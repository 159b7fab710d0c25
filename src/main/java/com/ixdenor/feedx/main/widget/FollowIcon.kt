/*
 * Icon that tracks a relation state with animation. It spins without end during FOLLOW_LOADING.
 * When loading ends, it scales back in for the unfollowed states or shrinks away and hides for the
 * followed ones.
 */
package com.ixdenor.feedx.main.widget

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.core.view.ViewCompat
import com.ixdenor.feedx.main.bean.RelationInfo.Relation as FollowState
import com.ixdenor.infrastructure.util.hide
import com.ixdenor.infrastructure.util.show

class FollowIcon @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {

    private val rotateAnimator: Animator

    var state: FollowState = FollowState.FOLLOW_NONE
        set(value) {
            // updateAnimation runs before the field is written, so it can compare the new value
            // with the old one and skip repeats.
            updateAnimation(value)
            field = value
        }

    init {
        // One full turn every 800ms until cancelled; the cancel listener resets rotation to 0 so
        // the icon is not left tilted.
        rotateAnimator = ObjectAnimator.ofFloat(this, "rotation", 0F, 360F).apply {
            repeatCount = ValueAnimator.INFINITE
            duration = 800
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                }

                override fun onAnimationCancel(animation: Animator) {
                    rotation = 0f
                }

                override fun onAnimationStart(animation: Animator) {
                }
            })
        }
    }

    private fun updateAnimation(newState: FollowState) {
        when (newState) {
            FollowState.FOLLOW_NONE, FollowState.FOLLOW_YOU -> {
                // Shown even when the state is unchanged; the rest runs only on a real change.
                show()
                if (newState == state) {
                    return
                }

                if (rotateAnimator.isRunning) {
                    rotateAnimator.cancel()
                    // After a 500ms pause the icon grows from scale 0 to 1 over 100ms; if no spin
                    // was running, nothing animates.
                    ViewCompat.animate(this).scaleX(1f).scaleY(1f).setStartDelay(500).withStartAction {
                        scaleX = 0f
                        scaleY = 0f
                    }.setDuration(100).start()
                }
            }

            FollowState.FOLLOW_ME, FollowState.FOLLOW_BI -> {
                if (newState == state) {
                    return
                }

                if (rotateAnimator.isRunning) {
                    rotateAnimator.cancel()
                    // Mirrors the case above: it shrinks to 0 after 500ms, then hides and restores
                    // scale 1 so a later show appears at full size.
                    ViewCompat.animate(this).scaleX(0f).scaleY(0f).setStartDelay(500).withEndAction {
                        hide()
                        scaleX = 1f
                        scaleY = 1f
                    }.setDuration(100).start()
                } else {
                    hide()
                }
            }

            FollowState.FOLLOW_LOADING -> {
                // Starts spinning without calling show, so a hidden icon stays hidden while
                // loading.
                if (!rotateAnimator.isRunning) {
                    rotateAnimator.start()
                }
            }

            else -> {

            }
        }
    }
}
