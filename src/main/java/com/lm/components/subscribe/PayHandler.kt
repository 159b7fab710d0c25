/*
 * Starts and cancels a payment for an activity and accepts platform results.
 */
package com.lm.components.subscribe

import android.app.Activity

interface PayHandler {
    fun pay(activity: Activity, orderInfo: String, listener: PayResultListener)
    fun cancelPay(payType: String)
    fun onPlatformResult(result: String)
}
