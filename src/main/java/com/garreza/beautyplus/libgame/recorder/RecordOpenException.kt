package com.garreza.beautyplus.libgame.recorder

/**
 * The effect was fetched but the recorder could not be opened with it.
 */
class RecordOpenException(message: String?, cause: Throwable? = null) : Exception(message, cause)
