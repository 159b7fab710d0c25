package com.garreza.beautyplus.subscribe

/**
 * Told when the price list could not be loaded.
 */
interface PriceListener {
    fun onLoadFailed()
}
