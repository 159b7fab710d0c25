package com.garreza.beautyplus.libgame

import android.content.Context

/**
 * 检查设备是否支持游戏
 * - 如果接口提供方不具备一些SDK提供的SO库支持，请实现该接口
 */
interface GameDeviceChecker {
    /**
     * 检查设备是否支持游戏
     * - 游戏一般需要SDK提供的so库支持，如果接口提供方不具备一些SO库支持，请实现该接口
     * @return true 支持， false 不支持；
     */
    fun isDeviceSupported(context: Context): Boolean
}
