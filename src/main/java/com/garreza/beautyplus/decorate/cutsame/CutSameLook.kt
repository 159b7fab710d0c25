/*
 * One look entry; CutSameManager matches resource_id and server type to find template_id.
 */
package com.garreza.beautyplus.decorate.cutsame

import androidx.annotation.Keep

@Keep
class CutSameLook {
    var resource_id: Long = 0
    var template_id: Long = 0
    var type: List<Int>? = null
}
