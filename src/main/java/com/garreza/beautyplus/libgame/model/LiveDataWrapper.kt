/*
 * Pairs a load status with an optional result or throwable. Each Factory builder sets the status
 * and fills only its matching field, leaving the other field null.
 */
package com.garreza.beautyplus.libgame.model

data class LiveDataWrapper<Response>(
	val status: LoadStatus,
	val result: Response? = null,
	val throwable: Throwable? = null
) {
	companion object Factory {
		fun <Response> created() = LiveDataWrapper<Response>(LoadStatus.CREATED)

		fun <Response> loading() = LiveDataWrapper<Response>(LoadStatus.LOADING)

		fun <Response> success(response: Response) = LiveDataWrapper(LoadStatus.SUCCESS, response)

		fun <Response> error(throwable: Throwable) = LiveDataWrapper<Response>(
			LoadStatus.ERROR,
			throwable = throwable
		)
	}
}
