/*
 * Forwards a follow error to the dialog current when it arrives; with no dialog, nothing happens.
 */
package com.ixdenor.feedx.main.model

import com.ixdenor.feedx.follow.FollowDialog
import io.reactivex.functions.Consumer

object FollowErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) = onFollowError(t)

    private fun onFollowError(error: Throwable) {
        FollowDialog.currentDialog()?.onError(error)
    }
}
