/*
 * Gesture event holding a touch point, a dx/dy offset and a factor.
 */
package com.garreza.beautyplus.libgame.model

class TransformGesture(val pointX: Float, val pointY: Float, val dx: Float, val dy: Float, val factor: Float) : GestureEvent()
