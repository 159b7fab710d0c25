package com.ixdenor.feedx.result

/**
 * Either a success holding non-null data or a failure holding an exception.
 */
sealed class Result<out T : Any> {
    data class Success<out T : Any>(val data: T) : Result<T>()
    data class Failure(val exception: Exception) : Result<Nothing>()
}
