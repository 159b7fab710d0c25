package com.lemon.ltcommon.util

import android.content.res.Resources

/** This many dp in pixels of the screen. */
fun Int.toPx(): Float = this * Resources.getSystem().displayMetrics.density
