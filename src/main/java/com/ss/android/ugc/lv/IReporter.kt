package com.ss.android.ugc.lv

interface IReporter {

    /**
     * 打点
     *
     * @param key 事件Key
     */
    fun report(key: String)

    /**
     * 打点
     *
     * @param key 事件Key
     * @param data 更多属性
     */
    fun report(key: String, data: Map<String, String>)
}
