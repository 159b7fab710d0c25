package com.lemon.faceu.mainpage.model

import androidx.annotation.DrawableRes

/**
 * A built-in entry of the home page: its picture, where it leads and its title.
 */
data class MainPageItem(
    @DrawableRes val drawable: Int,
    val deeplink: String,
    val title: String
)
