/*
 * Entry point for the payment web page: registers a log sink for JsLogger and opens
 * TtPayWebViewActivity for a result once the required Bundle extras are present.
 */
package com.lm.components.h5pay

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.lm.components.h5pay.jsb.JsLogger
import com.lm.components.h5pay.jsb.LogPrinter

object PayLauncher {

    fun registerLogger(logImp: LogPrinter) {
        JsLogger.registerLogImp(logImp)
    }

    /**
     * 启动支付webviewActivity
     *
     * @param data        必传2个参数，URL:需要加载的url，USER_AGENT:自定义userAgent
     */
    fun launch(activity: Activity, requestCode: Int,
               data: Bundle, callback: PayCallback? = null): Boolean {
        // Both urlParamKey and userAgentKey must be present, because the activity reads them with
        // non-null assertions; otherwise it returns false without launching.
        if (isMissingRequiredParams(data)) return false

        val intent = Intent()
        intent.putExtras(data)
        // The callback is stored statically before the activity starts, so it replaces any
        // callback from an earlier launch.
        TtPayWebViewActivity.start(activity, intent, requestCode, callback)

        return true
    }

    private fun isMissingRequiredParams(bundle: Bundle): Boolean {
        return !bundle.containsKey(PayConstants.urlParamKey)
                || !bundle.containsKey(PayConstants.userAgentKey)
    }

}
