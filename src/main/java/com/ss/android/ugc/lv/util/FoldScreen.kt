/*
 * Contract for detecting a foldable device and querying three fold states.
 */
package com.ss.android.ugc.lv.util

interface FoldScreen {
    fun isFoldScreen(): Boolean
    fun isFoldScreenInA(): Boolean
    fun isFoldScreenInB(): Boolean
    fun isFoldScreenInC(): Boolean
}
