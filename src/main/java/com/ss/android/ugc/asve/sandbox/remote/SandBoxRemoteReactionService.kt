/*
 * Exposes an IReactionController through the remote reaction service interface, forwarding window
 * setup, movement, hit testing, position queries and release to it. The background alpha update is
 * the one call that skips the controller and goes to the FaceBeautyManager singleton instead.
 */
package com.ss.android.ugc.asve.sandbox.remote

import com.ss.android.medialib.FaceBeautyManager
import com.ss.android.ugc.asve.recorder.reaction.IReactionController
import com.ss.android.ugc.asve.recorder.reaction.model.ReactionWindowInfo
import com.ss.android.ugc.asve.sandbox.ISandBoxRemoteReactionService

class SandBoxRemoteReactionService(
    private val reactionController: IReactionController
) : ISandBoxRemoteReactionService.Stub() {
    override fun initReaction() {
        reactionController.initReaction()
    }

    override fun moveWindow(x: Int, y: Int) {
        reactionController.moveWindow(x, y)
    }

    override fun posInReactionRegion(x: Int, y: Int): Boolean {
        return reactionController.posInReactionRegion(x, y)
    }

    /**
     * A null array from the controller is returned as null to the remote caller, so callers must
     * handle both arrays.
     */
    override fun getReactionPosMarginInViewPixel(): IntArray? {
        return reactionController.getReactionPosMarginInViewPixel()
    }

    override fun getReactionCameraPosInViewPixel(): IntArray? {
        return reactionController.getReactionCameraPosInViewPixel()
    }

    override fun getReactionCamRotation(): Float {
        return reactionController.getReactionCamRotation()
    }

    override fun getCurrentWindowInfo(): ReactionWindowInfo {
        return reactionController.getCurrentWindowInfo()
    }

    override fun updateReactionBGAlpha(alpha: Float) {
        // Goes to the process-wide FaceBeautyManager instance, not reactionController, so it does
        // not depend on which controller this service wraps.
        FaceBeautyManager.getInstance().updateReactionBGAlpha(alpha)
    }

    /**
     * Releases only the controller; the FaceBeautyManager instance is left as it was.
     */
    override fun release() {
        reactionController.release()
    }
}
