package com.ixdenor.feedx.util

/** The screen width in pixels, as read when the feed started. */
fun getScreenWidth(): Int = SCREEN_WIDTH
