package com.garreza.beautyplus.webjs

import android.widget.TextView
import com.garreza.beautyplus.share.ShareView

/** The web page's views that JS tasks act on: its share panel and its title. */
interface ViewProvider {
    fun getShareView(): ShareView

    fun getTitleView(): TextView
}
