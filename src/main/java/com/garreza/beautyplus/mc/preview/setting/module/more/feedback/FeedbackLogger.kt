/*
 * Routes the feedback component's i, w and e log calls to FuLog, keeping the tag and message
 * unchanged.
 */
package com.garreza.beautyplus.mc.preview.setting.module.more.feedback

import com.lemon.faceu.sdk.utils.FuLog

internal class FeedbackLogger : com.lm.components.componentfeedback.a.IFeedbackLogger {
    override fun i(tag: String, message: String) {
        FuLog.i(tag,message)
    }

    override fun w(tag: String, message: String) {
        FuLog.e(tag,message)
    }

    override fun e(tag: String, message: String) {
        FuLog.e(tag,message)
    }
}
