package com.garreza.beautyplus.subscribe.utils

import com.lemon.faceu.sdk.utils.Logger2

/**
 * The subscription pages' log, under one tag prefix.
 */
object SubscribeLogger {
    fun i(tag: String, msg: String) {
        Logger2.i("Subscribe-$tag", msg)
    }
}
