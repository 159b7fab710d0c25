package com.lm.components.subscribe

import android.content.Context
import com.lm.components.subscribe.dao.VipLocalStore
import com.lm.components.subscribe.provider.UserVipProvider
import com.lm.components.subscribe.support.SubscribeLogger
import org.json.JSONException

/**
 * Process-wide singleton reached through instance; the constructor is private.
 */
class SubscribeManager private constructor() {

    companion object {
        /**
         * 获取订阅管理类单例
         */
        val instance: SubscribeManager
            get() = SingletonHolder.manager
    }

    /**
     * 获取订阅管理相关用户信息
     */
    val userVipProvider: UserVipProvider = UserVipProvider()

    /**
     * 获取订阅管理核心类
     */
    val core: SubscribeBridge = SubscribeBridge()


    /**
     * Holder class is initialised by the JVM on first access to instance, so the manager is built
     * lazily and only once.
     */
    private object SingletonHolder {
        val manager = SubscribeManager()
    }

    /**
     * 初始化订阅管理类。
     * @param context application 上下文；
     * @param appParams 应用参数；
     * @param netClient 网络请求相关接口，由外界实现；
     * @param endpoints 后端接口地址配置，为空时使用默认地址。
     */
    fun init(
        context: Context,
        appParams: AppParams,
        netClient: NetClient,
        endpoints: ApiEndpoints? = null
    ) {
        // Null endpoints fall back to a fresh ApiEndpoints, i.e. ApiConstants.HOST and the fixed
        // paths.
        core.init(
            appParams,
            VipLocalStore(
                context,
                userVipProvider
            ),
            netClient,
            endpoints ?: ApiEndpoints()
        )
    }

    /**
     * 监听[SubscribeListener]的生命周期，适时添加和删除。
     * @param listener 监听回调
     */
    fun addListener(listener: SubscribeListener) = core.addListener(listener)

    /**
     * 监听[SubscribeListener]的生命周期，适时添加和删除。
     * @param listener 监听回调
     */
    fun removeListener(listener: SubscribeListener) = core.removeListener(listener)


    /**
     * 请求用户订阅信息。订阅信息请查看[UserVipProvider.userVipInfo]
     * @param listener 可选的监听通知回调，可添加也可不添加。其他监听通过[addListener]添加。
     */
    fun fetchUserInfo(listener: SubscribeListener? = null) = core.queryVip(listener)

    /**
     * 请求价格列表。价格列表请查看[UserVipProvider.priceList]
     * @param listener 可选的监听通知回调，可添加也可不添加。其他监听通过[addListener]添加。
     */
    fun fetchPriceList(listener: SubscribeListener? = null) = core.queryPriceList(listener)

    /**
     * 取消订阅
     * @param listener 可选的监听通知回调，可添加也可不添加。其他监听通过[addListener]添加。
     */
    @Throws(JSONException::class)
    fun cancelSubscription(listener: SubscribeListener? = null) = core.cancelSubscription(listener)

    /**
     * 购买订阅
     * @param info 购买订单信息
     * @param listener 可选的监听通知回调，可添加也可不添加。其他监听通过[addListener]添加。
     */
    fun purchase(info: ProductInfo, listener: SubscribeListener? = null) = core.signAndPay(info, listener)

    /**
     * 查询订单结果信息
     * @param orderId 订单Id
     * @param listener 可选的监听通知回调，可添加也可不添加。其他监听通过[addListener]添加。
     */
    fun queryOrderStatus(orderId: String, listener: SubscribeListener? = null) = core.queryOrderStatus(orderId, listener)

    /**
     * 注入Log，方便外界统一处理相关Log。
     * @param logImp Log接口回调
     */
    fun setLogger(logImp: SubscribeLogger) = core.setLogger(logImp)

    /**
     * 监听订单支付结果回调
     * @param callback 订单支付回调
     */
    fun setCallback(callback: PayHandler) { core.payHandler = callback }

    /**
     * 获取订单支付回调
     */
    fun getCallback(): PayHandler? = core.payHandler

    /**
     * 重新请求用户订阅信息
     */
    fun resetState() {
        // Only re-queries VIP info; listeners, logger and pay handler stay as they were.
        core.queryVip()
    }

    /**
     * 重新请求用户订阅信息
     */
    fun clearState() {
        // Same call as resetState; no cached state is removed here.
        core.queryVip()
    }
}
