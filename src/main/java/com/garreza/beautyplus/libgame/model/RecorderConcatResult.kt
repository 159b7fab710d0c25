package com.garreza.beautyplus.libgame.model

/**
 * lastFrame defaults to an empty string when not given.
 */
data class RecorderConcatResult(
	val ret: Int,
	val videoPath: String,
	val audioPath: String,
	val lastFrame: String = ""
)
