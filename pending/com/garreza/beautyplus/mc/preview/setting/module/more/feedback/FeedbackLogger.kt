package com.garreza.beautyplus.mc.preview.setting.module.more.feedback

import com.lemon.faceu.sdk.utils.Logger2
import com.lm.components.componentfeedback.api.Logger2

internal class FeedbackLogger : Logger2 {
    override fun info(tag: String, message: String) {
        Logger2.i(tag,message)
    }

    /**
     * Warnings are logged at error level, the same as errors.
     */
    override fun warn(tag: String, message: String) {
        Logger2.e(tag,message)
    }

    override fun error(tag: String, message: String) {
        Logger2.e(tag,message)
    }
}
