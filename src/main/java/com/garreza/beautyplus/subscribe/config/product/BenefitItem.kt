/*
 * One benefit entry: name defaults to empty, while icon and deeplink default to null.
 */
package com.garreza.beautyplus.subscribe.config.product

class BenefitItem {
    var name: String? = ""
    var icon: String? = null
    var deeplink: String? = null
}
