package com.garreza.beautyplus.libgame.scene

/**
 * 场景过渡动画
 */
interface SceneTransition {

}
