package com.lm.components.share.duoshan

import com.lm.components.share.core.ShareManager

/** Logs through the app's log listener, when it set one. */
object ShareLogger {
    fun info(tag: String, msg: String) {
        ShareManager.getInstance().config?.logListener?.info(tag, msg)
    }

    fun error(tag: String, msg: String) {
        ShareManager.getInstance().config?.logListener?.error(tag, msg)
    }
}
