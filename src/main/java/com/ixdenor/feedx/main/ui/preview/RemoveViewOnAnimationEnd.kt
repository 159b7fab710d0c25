/*
 * Animator listener that removes a Lottie view from the editPreviewRoot gesture layout once its
 * animation ends. The repeat, start and cancel callbacks do nothing.
 */
package com.ixdenor.feedx.main.ui.preview

import android.animation.Animator
import com.ixdenor.feedx.R
import com.ixdenor.feedx.base.gesture.VideoEditorGestureLayout

class RemoveViewOnAnimationEnd(
    private val view: com.airbnb.lottie.LottieAnimationView,
    private val fragment: FeedPreviewFragment,
    private val startX: Float,
    private val startY: Float
) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {
        // no-op
    }

    override fun onAnimationEnd(animation: Animator) {
        // Animator calls onAnimationEnd after a cancel too, so a cancelled animation also removes
        // the view. The safe calls make this a no-op once the fragment's view or the root is gone.
        fragment.view?.findViewById<VideoEditorGestureLayout>(R.id.editPreviewRoot)
            ?.removeView(view)
    }

    override fun onAnimationCancel(animation: Animator) {
        // no-op
    }

    override fun onAnimationStart(animation: Animator) {
        // no-op
    }
}
