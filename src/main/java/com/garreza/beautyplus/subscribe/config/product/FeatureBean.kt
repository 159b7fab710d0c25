/*
 * One feature entry, with a name and a GIF URL that both default to empty.
 */
package com.garreza.beautyplus.subscribe.config.product

import androidx.annotation.Keep

@Keep
class FeatureBean {
    var name: String = ""
    var gif_url: String = ""
}
