package com.lemon.ltui.ext

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/** Inflates this layout resource in [parent]'s context. */
fun Int.inflate(parent: ViewGroup, attachToRoot: Boolean): View =
    LayoutInflater.from(parent.context).inflate(this, parent, attachToRoot)
