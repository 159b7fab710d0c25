/*
 * Popup settings that hold an optional, read-only list of labels.
 */
package com.garreza.beautyplus.subscribe.config.product

import androidx.annotation.Keep

@Keep
class Popup {
    var label_list: List<LabelBean>? = null
}
