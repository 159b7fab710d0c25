/*
 * Groups the VIP content lists. Looks and filters both use LooksBean, features use FeatureBean,
 * and all start null.
 */
package com.garreza.beautyplus.subscribe.config.product

import androidx.annotation.Keep

@Keep
class VipProduct {
    var looks_list: List<LooksBean>? = null
    var filter_list: List<LooksBean>? = null
    var feature_list_v1: List<FeatureBean>? = null
}
