/*
 * Drives the subscription screen's actions for a host Activity: it opens web pages through an
 * implicit intent, shows a dialog, forwards platform results to the SubscribeManager callback, and
 * starts or resumes payments. startPurchase records the order and flow flag that resumePurchase
 * later reuses. Each payment call builds a fresh SubscribePayer.
 */
package com.garreza.beautyplus.subscribe.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.garreza.beautyplus.subscribe.SubscribeCallback
import com.garreza.beautyplus.subscribe.SubscribePayer
import com.garreza.beautyplus.subscribe.PriceListener
import com.garreza.beautyplus.subscribe.PriceQueryTask
import com.garreza.beautyplus.subscribe.b.VipConfigManager
import com.garreza.beautyplus.subscribe.report.SubscribeReporter
import com.garreza.beautyplus.subscribe.ui.dialog.SubscribeDialogs
import com.lm.components.subscribe.ProductInfo
import com.lm.components.subscribe.SubscribeManager
import com.lm.components.subscribe.config.PriceInfo
import com.lm.components.utils.ClickUtils

class SubscribePresenter(val activity: Activity) {
    val TAG = "subPresenter"
    var order: ProductInfo?= null
    var subscribeFlow = false
    val uiHandler = Handler(Looper.getMainLooper())
    /**
     * Skips the dialog when ClickUtils reports a fast repeat click, so a double tap opens it once.
     */
    fun showLoginDialog() {
        if (!ClickUtils.isFastClick()) {
            SubscribeDialogs.show(activity)
        }
    }

    fun openPublishPage700() {
        openWebPage("https://static.example/pages/publish_700.html", false)
    }

    fun openPublishPage701() {
        openWebPage("https://static.example/pages/publish_701.html", false)
    }

    fun openSubscribeProtocol() {
        SubscribeReporter.reportProtocolClick()
        // Nothing opens when the configured URL is null or empty.
        if (!TextUtils.isEmpty(VipConfigManager.getRedeemcodePageUrl())) {
            openWebPage(
                VipConfigManager.getRedeemcodePageUrl(), true)
        }
    }

    /**
     * The report is sent on every call; only a non-empty msg reaches the callback, and nothing is
     * forwarded if no callback is set.
     */
    fun notifyPlatformResult(msg: String?) {
        SubscribeReporter.reportPlatformResult()
        if (!TextUtils.isEmpty(msg)) {
            SubscribeManager.instance.getCallback()?.onPlatformResult(msg!!)
        }
    }

    fun openUserAgreement() {
        if (!TextUtils.isEmpty(VipConfigManager.getCouponPageUrl())) {
            openWebPage(
                VipConfigManager.getCouponPageUrl(), false)
        }
    }

    /**
     * Starts the page by action rather than by class, passing the URL and firstStartFlag as
     * extras; the flag is stored under the empty-title key.
     */
    private fun openWebPage(webPageUrl: String, firstStartFlag: Boolean) {
        val intent = Intent()
        val bundle = Bundle()
        bundle.putString("web_js_activity_arg_page_url", webPageUrl)
        bundle.putBoolean("key_empty_title", firstStartFlag)
        intent.putExtras(bundle)
        intent.action = "com.garreza.beautyplus.open.web.webjs.WebJSActivity"
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        activity.startActivity(intent)
    }

    /**
     * The order and flag are stored before paying so that resumePurchase can rebuild a payer with
     * the same settings. subscribeFlow also becomes the order's is_auto_pay value.
     */
    fun startPurchase(priceInfo: PriceInfo, callback: SubscribeCallback, subscribeFlow: Boolean) {
        ProductInfo(
            productId = priceInfo.product_id,
            total_amount = priceInfo.total_amount,
            is_auto_pay = subscribeFlow,
        ).let {
            order = it
            this.subscribeFlow = subscribeFlow
            SubscribePayer(
                subscribeCallback = callback,
                subscribeFlow = subscribeFlow,
                canceledOnTouchOutside = true
            ).startPay(it, activity)
        }
    }

    fun loadPriceInfo(priceListener: PriceListener) {
        PriceQueryTask(priceListener).execute()
    }

    /**
     * Does nothing until startPurchase has run, since order stays null until then.
     */
    fun resumePurchase(callback: SubscribeCallback) {
        order?.let {
            SubscribePayer(
                subscribeCallback = callback,
                subscribeFlow = subscribeFlow,
                canceledOnTouchOutside = true
            ).resumePay(it, activity)
        }
    }
}
