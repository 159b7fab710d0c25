package com.garreza.beautyplus.decorate.cutsame

import androidx.annotation.Keep

/** One cut-same feed category of the settings: its server type and the category id to open. */
@Keep
class CutSameCategory {
    var type: Int = 0
    var category_id: Long = 0
}
