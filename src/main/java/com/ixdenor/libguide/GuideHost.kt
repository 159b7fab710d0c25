/*
 * Contract a guide implements; isAvailable returns false unless the implementer overrides it.
 */
package com.ixdenor.libguide

interface GuideHost {
    /**
     * 整个指引流程的准备状态
     */
    fun isAvailable(): Boolean = false

    /**
     * 获取指引的名称
     */
    fun getGuideName(): String

    /**
     * 从界面移除指引
     */
    fun dismiss();
}
