package com.lemon.faceu.mainpage.model

import androidx.annotation.Keep

/**
 * An entry of the home page as the server sends it (read by Gson): picture url, link and the
 * project name it is reported under.
 */
@Keep
data class PageBtnInfo(
    val image: String = "",
    val deeplink: String = "",
    val project_name: String = ""
)
