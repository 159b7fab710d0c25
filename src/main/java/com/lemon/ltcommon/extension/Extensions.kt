package com.lemon.ltcommon.extension

import android.content.res.Resources
import android.util.SparseArray

/** This many dp in whole pixels of the screen. */
val Float.dip: Int
    get() = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

/** The entries as (key, value) pairs, in key order. */
fun <T> SparseArray<T>.toPairs(): List<Pair<Int, T>> = (0 until size()).map { keyAt(it) to valueAt(it) }
