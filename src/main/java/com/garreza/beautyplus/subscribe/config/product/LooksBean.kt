/*
 * A looks or filter entry: the resource ID defaults to 0L and the GIF URL to null.
 */
package com.garreza.beautyplus.subscribe.config.product

import androidx.annotation.Keep

@Keep
class LooksBean {
    var resource_id = 0L
    var gif_url: String? = null
}
