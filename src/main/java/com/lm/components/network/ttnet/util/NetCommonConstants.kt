/*
 * Holds a private log tag and three integer mode constants, numbered one through three.
 */
package com.lm.components.network.ttnet.util

/**
 *    Description:    网络相关的公共参数
 */
object NetCommonConstants {
    private val TAG = "NetCommomUtils"

    const val MODE_FIRST = 1

    const val MODE_SECOND = 2

    const val MODE_THIRD = 3
}
