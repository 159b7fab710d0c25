/*
 * Receives the elapsed-time and thread-time bounds of one detected main-thread block.
 */
package com.garreza.beautyplus.monitor

/**
 * 卡顿回调
 *
 */
interface BlockCallback {
    fun onBlock(realTimeStart: Long, realTimeEnd: Long, threadTimeStart: Long, threadTimeEnd: Long)
}
