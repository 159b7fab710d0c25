/*
 * Starts a purchase and reports how it ended. startPay shows loading and asks the subscribe
 * manager for an order. On success it passes the order info to the manager's pay handler on the
 * main thread. A server error, a missing handler and the handler's result all end in finish.
 * finish posts hideLoading and then onPurchaseFinished to the main thread, so the page sees both
 * in that order.
 */
package com.garreza.beautyplus.subscribe

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.garreza.beautyplus.subscribe.utils.SubscribeLogger
import com.lm.components.subscribe.PayResultListener
import com.lm.components.subscribe.ProductInfo
import com.lm.components.subscribe.SubscribeListener
import com.lm.components.subscribe.SubscribeManager
import org.json.JSONObject

/**
 * Buys one product: has the server make the order (auto-renewing or not), hands the order to the
 * pay handler set on the subscribe manager, and tells the page how it ended. Without a pay handler
 * nothing can be paid, and the purchase ends unpaid.
 */
class SubscribePayer(
    val subscribeCallback: SubscribeCallback,
    val subscribeFlow: Boolean,
    val canceledOnTouchOutside: Boolean
) {
    /**
     * Posting through this handler keeps the pay handler and the page callbacks on the main
     * thread, whatever thread the purchase listener is called on.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    fun startPay(info: ProductInfo, activity: Activity) {
        subscribeCallback.showLoading()
        SubscribeManager.instance.purchase(info, object : SubscribeListener {
            override fun onSuccess(type: Int, data: JSONObject?) {
                // A null data object or a missing key gives an empty string, so the page can
                // receive an empty order id.
                val orderId = data?.optString("order_id") ?: ""
                val orderInfo = data?.optString("order_info") ?: ""
                val handler = SubscribeManager.instance.getCallback()
                // With no handler set, the order the server made is reported unpaid, but its id is
                // still passed on.
                if (handler == null) {
                    SubscribeLogger.i(TAG, "no pay handler, order $orderId stays unpaid")
                    finish(false, orderId)
                    return
                }
                mainHandler.post {
                    handler.pay(activity, orderInfo, object : PayResultListener {
                        override fun onResult(payState: Int) {
                            // Only a pay state of 0 counts as paid; any other value, for example
                            // 1, ends the purchase unpaid.
                            finish(payState == PAY_SUCCESS, orderId)
                        }
                    })
                }
            }

            override fun onError(type: Int, data: JSONObject?, errorMsg: String) {
                SubscribeLogger.i(TAG, "order failed: $errorMsg")
                // A failed order has no id, so the page receives an empty one.
                finish(false, "")
            }
        })
    }

    fun resumePay(info: ProductInfo, activity: Activity) {
        // Resuming does not reuse the earlier order: it shows loading again and asks the server
        // for a new one.
        startPay(info, activity)
    }

    /**
     * Both calls are in one posted block, so hideLoading always runs just before
     * onPurchaseFinished, with the same success flag.
     */
    private fun finish(success: Boolean, orderId: String) {
        mainHandler.post {
            subscribeCallback.hideLoading(success)
            subscribeCallback.onPurchaseFinished(success, orderId)
        }
    }

    companion object {
        private const val TAG = "SubscribePayer"
        const val PAY_SUCCESS = 0
    }
}
