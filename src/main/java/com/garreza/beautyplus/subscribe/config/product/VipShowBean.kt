/*
 * One entry of Config.vip_show_list: the trial-button flag starts false, the titles empty, and
 * type, icon and deeplink null.
 */
package com.garreza.beautyplus.subscribe.config.product

import androidx.annotation.Keep

@Keep
class VipShowBean {
    var show_trial_button = false
    var show_title: String = ""
    var show_subtitle: String = ""
    var type: String? = null
    var icon: String? = null
    var deeplink: String? = null
}
