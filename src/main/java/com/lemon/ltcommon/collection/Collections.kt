package com.lemon.ltcommon.collection

/** A snapshot of the list, unaffected by later changes to it. */
fun <T> List<T>.copy(): List<T> = ArrayList(this)
