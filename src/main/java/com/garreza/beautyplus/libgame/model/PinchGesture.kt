/*
 * Gesture event carrying a pinch scale and a factor.
 */
package com.garreza.beautyplus.libgame.model

class PinchGesture(val scale: Float, val factor: Float) : GestureEvent()
