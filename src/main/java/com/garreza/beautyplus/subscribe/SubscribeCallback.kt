package com.garreza.beautyplus.subscribe

/**
 * The page a purchase runs for: shows the loading layer while the order is made and paid, and
 * hears how it ended.
 */
interface SubscribeCallback {
    fun showLoading()

    fun hideLoading(showSuccessDialog: Boolean)

    fun onPurchaseFinished(success: Boolean, orderId: String)
}
