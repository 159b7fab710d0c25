/*
 * Holds one product's price data: its id, total amount, currency and display tip strings. The
 * strings start empty and the amount starts at -1.
 */
package com.lm.components.subscribe.config

import androidx.annotation.Keep

@Keep
class PriceInfo {
    var product_id = ""
    var total_amount = -1
    var currency_code = ""
    var currency_tips = ""
    var price_tips = ""
    var vip_price_tips = ""
    var discount_url = ""
    var trial_tips = ""

    // 原价提示语
    var origin_price_tips = ""

    // 商品提示语
    var product_tips = ""

    // 推荐语
    var product_recommend_tips = ""

    /**
     * Prints only the id, the amount and the three trailing tips; the currency, discount URL and
     * trial fields are left out.
     */
    override fun toString(): String {
        return "product_id:$product_id total_amount:$total_amount origin_price_tips:$origin_price_tips product_tips:$product_tips product_recommend_tips:$product_recommend_tips "
    }
}
