/*
 * One popup label, whose name and icon URL stay null until set.
 */
package com.garreza.beautyplus.subscribe.config.product

import androidx.annotation.Keep

@Keep
class LabelBean {
    var name: String? = null
    var icon_url: String? = null
}
