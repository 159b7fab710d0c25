/*
 * Fixed backend host and the relative paths of the six subscription endpoints; ApiEndpoints maps
 * request type numbers onto these constants.
 */
package com.lm.components.subscribe

/**
 * API接口统一管理类
 */
object ApiConstants {
    /**
     * The paths below start with a slash and are appended to this host.
     */
    const val HOST = "https://api.vendor.example"

    const val USER_INFO_PATH = "/commerce/v1/subscription/user_info"

    const val PRICE_LIST_PATH = "/commerce/v1/subscription/price_list"

    const val CANCEL_SUBSCRIBE_PATH = "/commerce/v1/subscription/cancel_subscribe"

    const val SIGN_AND_PAY_PATH = "/commerce/v1/subscription/sign_and_pay"

    const val MAKE_UNAUTO_ORDER_PATH = "/commerce/v1/subscription/make_unauto_order"

    const val COUPON_RECEIVE_PATH = "/commerce/v1/subscription/coupon_receive"
}
