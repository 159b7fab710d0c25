package com.garreza.beautyplus.libgame.scene

import android.view.ViewGroup

/**
 * 场景控制器
 */
interface GameScene {
    /**
     * 显示
     */
    fun add(container: ViewGroup, transition: SceneTransition? = null)

    /**
     * 隐藏
     */
    fun remove(transition: SceneTransition? = null)

    /**
     * 释放资源
     */
    fun onRelease()

}
