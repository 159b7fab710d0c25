/*
 * Holds a single cold-start flag and a listener list. Marking the start finished sets the flag and
 * calls each registered listener. A listener added after that is called at once and still stored.
 */
package com.lm.components.network.ttnet.service

/**
 * 冷启动管理器
 * 负责管理冷启动状态，并通知所有注册的监听器
 */
object ColdStartManager {
    
    /** 冷启动是否已完成的标志 */
    private var coldStartFinished: Boolean = false
    
    /** 冷启动监听器列表 */
    private val listeners = ArrayList<ColdStartListener>()

    /**
     * 标记冷启动已完成
     * 更新状态并通知所有监听器冷启动已完成
     */
    fun markColdStartFinished() {
        coldStartFinished = true
        // Calls are made on a copy, so a listener may add or remove listeners during its callback.
        listeners.toList().forEach {
            it.onColdStartFinish()
        }
    }

    /**
     * 添加冷启动监听器
     * 如果冷启动已经完成，立即通知新监听器
     * @param listener 要添加的监听器
     */
    fun addListener(listener: ColdStartListener?) {
        if(listener == null) {
            return
        }
        // The listener is still stored after this call, so a later markColdStartFinished calls it
        // again.
        if(coldStartFinished) {
            listener.onColdStartFinish()
        }
        listeners.add(listener)
    }
    /**
     * 移除冷启动监听器
     * @param listener 要移除的监听器
     */
    fun removeListener(listener: ColdStartListener?) {
        if(listener == null) {
            return
        }
        listeners.remove(listener)
    }

}
