/*
 * Holds one coupon's image URL, name and receive tip, each empty until set; @Keep stops code
 * shrinkers from stripping or renaming it.
 */
package com.lm.components.subscribe.config

import androidx.annotation.Keep

@Keep
class CouponInfo {
    var coupon_image_url = ""
    var coupon_name = ""
    var receive_tips = ""

    override fun toString(): String {
        return "coupon_image_url:$coupon_image_url coupon_name:$coupon_name receive_tips:$receive_tips "
    }
}
