/*
 * Payment progress notifications that TtPayWebViewActivity forwards to the caller of
 * PayLauncher.launch.
 */
package com.lm.components.h5pay

interface PayCallback {
    fun onGotoWechat()

    fun onGotoAliPay()

    fun end(resultOk: Boolean)

    fun error(errCode: Int)
}
