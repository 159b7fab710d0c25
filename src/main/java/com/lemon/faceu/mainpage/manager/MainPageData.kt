/*
 * Gson shape of home page config; @Keep preserves the field names the JSON keys match.
 */
package com.lemon.faceu.mainpage.manager

import androidx.annotation.Keep
import com.lemon.faceu.mainpage.model.PageBtnInfo
import com.lemon.faceu.mainpage.model.PageInfo

@Keep
data class MainPageData(
    val items: List<PageBtnInfo>,
    val bg: List<PageInfo>
)
