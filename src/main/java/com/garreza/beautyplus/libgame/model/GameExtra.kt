package com.garreza.beautyplus.libgame.model

/**
 * 游戏特效 extra 中的配置：order 为入口使用的游戏序号（如姿势游戏为 16）
 */
class GameExtra(val order: Int = 0)
