/*
 * Sends subscription events through the report manager. Every event carries four shared fields:
 * entry, product, order and auto-pay. Setters such as reportProductId, reportOrderId and
 * reportAutoPay only store a value and send nothing. A value stays until its setter runs again;
 * nothing here clears them, so a later purchase can carry stale values until they are set again.
 */
package com.garreza.beautyplus.subscribe.report

import com.garreza.beautyplus.datareport.transport.ReportManager

/**
 * Subscription events. The product, order, auto-pay and entry chosen on the way to a purchase are
 * kept and sent with each event of that purchase.
 */
object SubscribeReporter {
    /**
     * Empty until reportProductId runs; sent as product_id with every event.
     */
    private var productId = ""
    private var orderId = ""
    private var autoPay = false
    private var enterFrom = ""

    /**
     * Stores the entry without sending anything; reportEntry stores it and sends the entry event.
     */
    fun setEnterFrom(from: String) {
        enterFrom = from
    }

    fun reportEntry(from: String) {
        enterFrom = from
        report("subscribe_entry")
    }

    fun reportPageEnter() = report("subscribe_page_enter")

    /**
     * Stores the id only; no event goes out until another report call.
     */
    fun reportProductId(id: String) {
        productId = id
    }

    fun reportOrderId(id: String) {
        orderId = id
    }

    /**
     * Sent as the text "true" or "false" under auto_pay.
     */
    fun reportAutoPay(auto: Boolean) {
        autoPay = auto
    }

    fun reportCouponClick() = report("subscribe_coupon_click")

    /**
     * The product passed here replaces the stored product_id in this event only, because extra
     * pairs are written after the shared fields.
     */
    fun reportCouponConfirm(product: String) = report("subscribe_coupon_confirm", "product_id" to product)

    fun reportCouponDialogShow(product: String) = report("subscribe_coupon_show", "product_id" to product)

    fun reportFailDialogConfirm(confirm: Boolean) = report("subscribe_fail_dialog_click", "confirm" to confirm.toString())

    fun reportFailDialogShow() = report("subscribe_fail_dialog_show")

    fun reportAutoRenew(on: Boolean) = report("subscribe_auto_renew", "on" to on.toString())

    /**
     * The event name is prefixed, so "pay_click" is sent as "subscribe_pay_click".
     */
    fun reportEvent(event: String) = report("subscribe_$event")

    fun reportShow() = report("subscribe_ad_dialog_show")

    fun reportShow(from: String, effectId: String?, effectName: String?) =
        report("subscribe_entry_show", "from" to from, "effect_id" to (effectId ?: ""), "effect_name" to (effectName ?: ""))

    fun reportClick(from: String, effectId: String?, effectName: String?) =
        report("subscribe_entry_click", "from" to from, "effect_id" to (effectId ?: ""), "effect_name" to (effectName ?: ""))

    fun reportVisitorClick() = report("subscribe_visitor_click")

    fun reportItemClick(name: String, index: Int, deeplink: String) =
        report("subscribe_benefit_click", "name" to name, "index" to index.toString(), "deeplink" to deeplink)

    fun reportProtocolClick() = report("subscribe_protocol_click")

    fun reportPlatformResult() = report("subscribe_platform_result")

    /**
     * Builds a new map for each call: the four shared fields first, then the extras. An extra with
     * the same key overwrites a shared field for that one event.
     */
    private fun report(event: String, vararg extra: Pair<String, String>) {
        val params = HashMap<String, String>()
        params["enter_from"] = enterFrom
        params["product_id"] = productId
        params["order_id"] = orderId
        params["auto_pay"] = autoPay.toString()
        extra.forEach { params[it.first] = it.second }
        ReportManager.report(event, params)
    }
}
