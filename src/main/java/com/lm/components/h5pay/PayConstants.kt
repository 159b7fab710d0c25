/*
 * Shared string keys and codes: bridge method names, the Bundle extra keys that PayLauncher checks
 * and TtPayWebViewActivity reads, and the key under which the activity returns its result data.
 */
package com.lm.components.h5pay

object PayConstants {
    const val sendNotificationName = "sendNotification"
    const val appInfoName = "appInfo"
    const val disableHistoryName = "disableHistory"
    const val isAppInstalledName = "isAppInstalled"
    const val allParamsName = "__all_params__"
    const val signPayName = "sign_pay"

    const val resultDataKey = "key.result.data"
    const val urlParamKey = "key.param.url"
    const val userAgentKey = "key.param.user.agent"

    const val codeFirst = 1
    const val codeSecond = 2

    const val closeAction = "close"
}
