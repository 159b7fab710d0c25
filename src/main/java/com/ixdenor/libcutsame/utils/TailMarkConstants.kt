/*
 * Exposes TAIL_MARK to Java through a class named TailMarkConstants.
 */
@file:JvmName("TailMarkConstants")

package com.ixdenor.libcutsame.utils

const val TAIL_MARK = "tail.mark"
