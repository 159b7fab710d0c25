package com.lm.components.network.ttnet.service

/**
 * 冷启动完成监听器
 * 用于监听冷启动完成事件
 */
interface ColdStartListener {
    /**
     * 冷启动完成回调
     * 当完成冷启动流程后调用
     */
    fun onColdStartFinish()
}
