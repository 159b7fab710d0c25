package com.garreza.beautyplus.libgame.model

/**
 * 传给特效的手势（点击、缩放、拖动）
 */
abstract class GestureEvent
