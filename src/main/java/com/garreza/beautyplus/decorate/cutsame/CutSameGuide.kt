/*
 * Guide text holder; CutSameManager turns literal backslash-n pairs in title into line breaks.
 */
package com.garreza.beautyplus.decorate.cutsame

import androidx.annotation.Keep

@Keep
class CutSameGuide {
    var title: String = ""
}
