/*
 * Exception carrying a recorder error code together with the underlying exception.
 */
package com.garreza.beautyplus.libgame.recorder

class RecorderException(val errorCode: Int, val exception: Exception) : Exception()
