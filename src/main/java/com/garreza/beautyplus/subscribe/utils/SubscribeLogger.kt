package com.garreza.beautyplus.subscribe.utils

import com.lemon.faceu.sdk.utils.FuLog

/**
 * The subscription pages' log, under one tag prefix.
 */
object SubscribeLogger {
    fun i(tag: String, msg: String) {
        FuLog.i("Subscribe-$tag", msg)
    }
}
