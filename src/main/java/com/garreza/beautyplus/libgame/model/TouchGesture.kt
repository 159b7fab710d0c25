package com.garreza.beautyplus.libgame.model

/**
 * 触摸手势动作
 * @property pointX Float
 * @property pointY Float
 * @property touchType Int
 */
class TouchGesture(val pointX: Float, val pointY: Float, val touchType: Int = -1) : GestureEvent()
