package com.lemon.ltcommon.reflect

/** What a failed [tryCatch] block hands its handler: the error, and [onError] to act on it. */
class TryCatchScope(val error: Throwable) {
    fun onError(action: (Throwable) -> Unit) = action(error)
}

/** Runs [block]; if it throws, runs [handler] with the error. */
inline fun tryCatch(block: () -> Unit, handler: TryCatchScope.() -> Unit) {
    try {
        block()
    } catch (e: Throwable) {
        TryCatchScope(e).handler()
    }
}
