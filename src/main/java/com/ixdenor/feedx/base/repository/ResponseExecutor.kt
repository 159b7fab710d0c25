/*
 * Turns suspend API calls into Result values: executeResponse picks Success or Failure from an
 * ApiResponse's ret code, and executeBlockWithMessage converts exceptions thrown by its block into
 * Failure.
 */
package com.ixdenor.feedx.base.repository

import com.ixdenor.feedx.result.Result
import com.ixdenor.feedx.base.bean.ApiResponse

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

import java.io.IOException

open class ResponseExecutor {

    /**
     * Returns the ApiResponse as is; any exception from block reaches the caller.
     */
    suspend fun <T : Any> executeBlock(block: suspend () -> ApiResponse<out T>) =
        block.invoke()

    suspend fun <T : Any> executeBlockWithMessage(
        block: suspend () -> Result<out T>,
        message: String
    ): Result<out T> =
        try {
            // Any exception other than cancellation becomes a Failure whose IOException carries message and keeps the
            // original exception as its cause.
            block()
        } catch (e: CancellationException) {
            // Rethrown so cancellation still stops the coroutine instead of becoming a Failure.
            throw e
        } catch (e: Exception) {
            Result.Failure(IOException(message, e))
        }

    suspend fun <T : Any> executeResponse(
        response: ApiResponse<out T>,
        successBlock: (suspend CoroutineScope.() -> Unit)? = null,
        failureBlock: (suspend CoroutineScope.() -> Unit)? = null
    ): Result<out T> = coroutineScope {
        // ret 为 -1 表示请求失败
        when (response.ret) {
            -1 -> {
                failureBlock?.invoke(this)
                Result.Failure(IOException(response.errmsg))
            }

            else -> {
                successBlock?.invoke(this)
                // Any ret other than -1, such as 0 or 1, gives Success with response.data.
                Result.Success(response.data)
            }
        }
    }
}
