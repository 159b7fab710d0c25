/*
 * Passes the author from a follow response to the dialog current at that moment through onSuccess;
 * when no dialog is current, the response is dropped.
 */
package com.ixdenor.feedx.main.model

import com.ixdenor.feedx.follow.FollowDialog
import com.ixdenor.feedx.main.api.ApiResponse
import com.ixdenor.feedx.main.bean.Author
import io.reactivex.functions.Consumer

object FollowSuccessConsumer : Consumer<ApiResponse<Author>> {
    override fun accept(t: ApiResponse<Author>) = onFollowSuccess(t)

    private fun onFollowSuccess(response: ApiResponse<Author>) {
        FollowDialog.currentDialog()?.onSuccess(response.item)
    }
}
