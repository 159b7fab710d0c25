/*
 * Supplies the backend host and maps type numbers 0 to 5 onto ApiConstants paths;
 * SubscribeManager.init falls back to a default instance when none is given.
 */
package com.lm.components.subscribe

/**
 * API接口统一管理类
 */
open class ApiEndpoints {
    fun getHost(): String = ApiConstants.HOST

    /**
     * 根据接口类型序号返回接口路径，未知序号返回空串
     */
    fun getPath(type: Int): String = when (type) {
        0 -> ApiConstants.USER_INFO_PATH
        1 -> ApiConstants.PRICE_LIST_PATH
        2 -> ApiConstants.CANCEL_SUBSCRIBE_PATH
        3 -> ApiConstants.SIGN_AND_PAY_PATH
        4 -> ApiConstants.MAKE_UNAUTO_ORDER_PATH
        5 -> ApiConstants.COUPON_RECEIVE_PATH
        else -> ""
    }
}
