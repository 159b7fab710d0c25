/*
 * Bridges the binder sticker-request callback to the presenter's IStickerRequestCallback of the
 * same name, held weakly.
 */
package com.ss.android.ugc.asve.sandbox.extension

import com.ss.android.ugc.asve.sandbox.listener.IStickerRequestCallback

import java.lang.ref.WeakReference

class WeakStickerRequestCallback(listener: com.ss.android.medialib.presenter.IStickerRequestCallback) : IStickerRequestCallback.Stub() {

    private val weak = WeakReference(listener)

    override fun onStickerRequested(requestID: Long, isSuccess: Boolean) {
        // Request ID and success flag pass straight through.
        weak.get()?.onStickerRequested(requestID, isSuccess)
    }
}
