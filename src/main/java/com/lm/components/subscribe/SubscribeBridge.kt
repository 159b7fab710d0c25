/*
 * Entry point for subscription calls. init stores the app parameters and the local VIP store,
 * builds a SubscribeNetRequest and at once fetches the VIP state and the price list. Each public
 * query wraps its optional caller listener so the shared internal listener runs first: on success
 * it writes VIP or price data to the store and the user VIP provider, then notifies every
 * registered listener, and only then the caller's own listener. init must run before any query,
 * because subscribeNetRequest is lateinit.
 */
package com.lm.components.subscribe

import com.lm.components.subscribe.dao.VipLocalStore
import com.lm.components.subscribe.support.SubscribeLog
import com.lm.components.subscribe.support.SubscribeLogger
import org.json.JSONObject

class SubscribeBridge{
    lateinit var appParams: AppParams
    var payHandler: PayHandler? = null


    /**
     * Null until init. While it is null, dispatchResult skips persistence but still updates the
     * provider.
     */
    var subDaoHelper: VipLocalStore? = null
    lateinit var subscribeNetRequest: SubscribeNetRequest
    val TAG: String = "SubscribeBridge"


    fun init(appParams: AppParams,
             subDaoHelper: VipLocalStore,
             netClient: NetClient,
             urlParams: ApiEndpoints) {
        this.appParams = appParams

        this.subDaoHelper = subDaoHelper
        // The store is initialised before any request is sent, so replies to the two queries below
        // find it ready.
        subDaoHelper.init(appParams.getUserId())

        subscribeNetRequest = SubscribeNetRequest(appParams, netClient, urlParams)

        queryVip()

        SubscribeLog.i(TAG, "has login:" + appParams.isLoggedIn())

        queryPriceList()
    }


    fun queryVip(listener: SubscribeListener? = null) {
        subscribeNetRequest.queryVip(wrapListener(listener))

    }

    fun queryPriceList(listener: SubscribeListener? = null) {
        subscribeNetRequest.queryPriceList(wrapListener(listener))
    }

    fun cancelSubscription(listener: SubscribeListener? = null) {
        subscribeNetRequest.cancelSubscription(wrapListener(listener))
    }

    fun signAndPay(info: ProductInfo, listener: SubscribeListener? = null) {
        subscribeNetRequest.signAndPay(info, wrapListener(listener))
    }

    /**
     * Unlike the other calls, the caller listener has no default here and must be passed, even if
     * null.
     */
    fun queryOrderStatus(orderId: String, listener: SubscribeListener?) {
        subscribeNetRequest.queryOrderStatus(wrapListener(listener), orderId)
    }

    // 监听器列表
    val listeners = ArrayList<SubscribeListener>()

    /**
     * Lock for listeners, taken by addListener, removeListener and both dispatch loops.
     */
    val mutex: Any = Any()

    // Internal listener to be used internally
    val internalListener = object : SubscribeListener {
        override fun onSuccess(type: Int, data: JSONObject?) {
            dispatchResult(type, data)
            // Listeners run while the lock is held. A callback that adds or removes a listener
            // changes the list, not the copy being iterated.
            synchronized(mutex) {
                listeners.toList().forEach {
                    it.onSuccess(type, data)
                }
            }
        }

        // Errors only fan out; nothing is stored or pushed to the provider.
        override fun onError(type: Int, data: JSONObject?, errorMsg: String) {
            synchronized(mutex) {
                listeners.toList().forEach {
                    it.onError(type, data, errorMsg)
                }
            }
        }
    }

    fun addListener(listener: SubscribeListener) {
        synchronized(mutex) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: SubscribeListener) {
        synchronized(mutex) {
            listeners.remove(listener)
        }
    }

    fun setLogger(logImp: SubscribeLogger) {
        SubscribeLog.logger = logImp
    }

    // Wrap the provided listener with the internal listener
    private fun wrapListener(listener: SubscribeListener? = null): SubscribeListener {
        // A new wrapper is made per call, so a caller listener sees only its own request's result,
        // while registered listeners see every result.
        return object : SubscribeListener {
            override fun onSuccess(type: Int, data: JSONObject?) {
                // Calling the internal listener first
                internalListener.onSuccess(type, data)
                // Then calling the provided listener
                listener?.onSuccess(type, data)
            }

            override fun onError(type: Int, data: JSONObject?, errorMsg: String) {
                // Calling the internal listener first
                internalListener.onError(type, data, errorMsg)
                // Then calling the provided listener
                listener?.onError(type, data, errorMsg)
            }
        }
    }

    /**
     * Type 0 stores VIP info under the current user id and refreshes the provider, and 1 does the
     * same for the price list. Type 5 only updates coupon info. Null data, or any other type such
     * as 2 or 3, changes nothing.
     */
    private fun dispatchResult(type: Int, data: JSONObject?) {
        when (type) {
            0 -> {
                if (data != null) {
                    subDaoHelper?.saveUserVipInfo(appParams.getUserId(), data)
                    SubscribeManager.instance.userVipProvider.updateUserVipInfo(data)
                }
            }

            1 -> {
                if (data != null) {
                    subDaoHelper?.savePriceList(data)
                    SubscribeManager.instance.userVipProvider.updatePriceList(data)
                }
            }
            5-> {
                if (data != null) {
                    SubscribeManager.instance.userVipProvider.updateCouponInfo(data)
                }
            }
            else -> {}
        }
    }



}
