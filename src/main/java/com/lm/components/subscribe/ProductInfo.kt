/*
 * Product id, amount and auto-renew flag passed to signAndPay.
 */
package com.lm.components.subscribe

data class ProductInfo(val productId: String, val total_amount: Int, val is_auto_pay: Boolean)
