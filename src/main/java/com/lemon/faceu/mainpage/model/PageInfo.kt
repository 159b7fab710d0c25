package com.lemon.faceu.mainpage.model

import androidx.annotation.Keep

/**
 * A background page of the home page as the server sends it (read by Gson).
 */
@Keep
data class PageInfo(
    val image: String = "",
    val deeplink: String = "",
    val project_name: String = ""
)
