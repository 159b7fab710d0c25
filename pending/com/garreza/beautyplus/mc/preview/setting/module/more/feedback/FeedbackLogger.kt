package com.garreza.beautyplus.mc.preview.setting.module.more.feedback

import com.lemon.faceu.sdk.utils.LoggerKt
import com.lm.components.componentfeedback.api.Logger2

internal class FeedbackLogger : Logger2 {
    override fun info(tag: String, message: String) {
        LoggerKt.i(tag,message)
    }

    /**
     * Warnings are logged at error level, the same as errors.
     */
    override fun warn(tag: String, message: String) {
        LoggerKt.e(tag,message)
    }

    override fun error(tag: String, message: String) {
        LoggerKt.e(tag,message)
    }
}
