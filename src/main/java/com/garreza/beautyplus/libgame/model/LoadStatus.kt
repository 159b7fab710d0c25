/*
 * The four states that the LiveDataWrapper Factory builders assign.
 */
package com.garreza.beautyplus.libgame.model

enum class LoadStatus {

	CREATED,
	SUCCESS,
	ERROR,
	LOADING
}
