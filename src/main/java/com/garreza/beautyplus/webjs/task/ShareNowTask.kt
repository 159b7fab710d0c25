package com.garreza.beautyplus.webjs.task

import android.app.Activity
import com.garreza.beautyplus.share.ShareView
import com.garreza.beautyplus.webjs.context.CallContext

/**
 * "app.share" / "LMShare": the page asks to share now, with the title, desc and url in the call
 * itself; shown on the page's share panel like the menu share.
 */
class ShareNowTask(activity: Activity?, shareView: ShareView?, callback: JsTask.Callback2, private val callContext: CallContext?) :
    ShareTask(activity, shareView, callback, callContext) {

    override fun resultKey(): String = if (callContext?.hasCallbackId() == true) "LMShare" else "app.share"
}
