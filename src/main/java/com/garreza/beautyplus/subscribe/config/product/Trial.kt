/*
 * Trial offer data: product ID and message may be null, and total_amount defaults to 0.
 */
package com.garreza.beautyplus.subscribe.config.product

import androidx.annotation.Keep

@Keep
class Trial {
    var product_id: String? = null
    var total_amount: Int = 0

    var message: String? = null

}
