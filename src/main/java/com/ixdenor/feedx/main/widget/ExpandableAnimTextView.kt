/*
 * Text view that animates its width as its text is shown or hidden. A ValueAnimator runs a
 * fraction between 0.1 and 1.0, each frame requests layout, and onMeasure scales the width spec by
 * that fraction. Only the latest animator is kept: animateShowText replaces a running one, while
 * animateHide gives way to it.
 */
package com.ixdenor.feedx.main.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.ixdenor.infrastructure.util.gone
import com.ixdenor.infrastructure.util.show

class ExpandableAnimTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Latest show or hide animation; onMeasure scales the width only while this one is running.
     */
    private var animator: ValueAnimator? = null

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var widthSpec = widthMeasureSpec

        animator?.takeIf { it.isRunning }?.let {
            val fraction = it.animatedValue as Float
            // Scales the offered size and keeps the mode, e.g. an AT_MOST 400px spec at fraction
            // 0.5 becomes AT_MOST 200px; the 0.1 floor keeps the width above zero.
            widthSpec = MeasureSpec.makeMeasureSpec(
                (fraction * MeasureSpec.getSize(widthMeasureSpec)).toInt(),
                MeasureSpec.getMode(widthMeasureSpec)
            )
        }
        super.onMeasure(widthSpec, heightMeasureSpec)
    }

    fun animateShowText(info: String) {
        // Any running show or hide is cancelled before the field is replaced.
        animator?.cancel()
        animator = ValueAnimator.ofFloat(0.1f, 1.0f).apply {
            addListener(object : Animator.AnimatorListener {
                // Text is set and the view made visible only when the animation starts, so it
                // appears at the reduced start width rather than at full width.
                override fun onAnimationStart(animation: Animator) {
                    text = info
                    this@ExpandableAnimTextView.show()
                }

                override fun onAnimationRepeat(animation: Animator) {

                }

                override fun onAnimationEnd(animation: Animator) {

                }

                override fun onAnimationCancel(animation: Animator) {

                }
            })
            addUpdateListener {
                try {
                    // Each frame re-runs onMeasure with the new fraction; if layout throws, the
                    // animator held in the field is ended instead of failing on every frame.
                    requestLayout()
                } catch (e: Exception) {
                    animator?.end()
                }
            }
            duration = ANIMATION_DURATION
            start()
        }
    }

    fun animateHide() {
        // A hide never interrupts a running animation, including a show in progress, and does
        // nothing when the view is already GONE.
        if (animator?.isRunning == true) {
            return
        }
        if (visibility == View.GONE) {
            return
        }
        animator?.cancel()
        animator = ValueAnimator.ofFloat(1f, 0.1f).apply {
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    // The view leaves the layout only after the width has shrunk to its 0.1 end
                    // value.
                    this@ExpandableAnimTextView.gone()
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                }
            })
            addUpdateListener {
                try {
                    requestLayout()
                } catch (e: Exception) {
                    animator?.end()
                }
            }
            duration = ANIMATION_DURATION
            start()
        }
    }

    companion object {
        private const val ANIMATION_DURATION = 300L
    }
}
