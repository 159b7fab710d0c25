package com.garreza.beautyplus.libgame.recorder

/**
 * The game's effect could not be fetched; errorCode is the effect platform's (2003: the device
 * does not support the effect).
 */
class FetchEffectException(val errorCode: Int, message: String?) : Exception(message)
