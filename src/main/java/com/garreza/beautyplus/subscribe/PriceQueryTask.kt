package com.garreza.beautyplus.subscribe

import com.lm.components.subscribe.SubscribeListener
import com.lm.components.subscribe.SubscribeManager
import org.json.JSONObject

/**
 * Reloads the price list; the listener hears only of a failure (a success reaches the page
 * through the subscribe manager's listeners).
 */
class PriceQueryTask(private val listener: PriceListener) {
    fun execute() {
        SubscribeManager.instance.fetchPriceList(object : SubscribeListener {
            override fun onSuccess(type: Int, data: JSONObject?) {
            }

            override fun onError(type: Int, data: JSONObject?, errorMsg: String) {
                listener.onLoadFailed()
            }
        })
    }
}
