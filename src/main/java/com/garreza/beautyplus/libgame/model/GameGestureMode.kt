/*
 * Two-way choice of whether gestures go to the record button or to the effect.
 */
package com.garreza.beautyplus.libgame.model

/**
 * 手势交给谁处理：录制按钮或特效
 */
enum class GameGestureMode {
    GESTURE_RECORD,
    GESTURE_EFFECT
}
