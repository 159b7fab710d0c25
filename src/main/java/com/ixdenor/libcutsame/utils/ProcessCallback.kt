/*
 * Callback reporting a task's success, failure and integer progress.
 */
package com.ixdenor.libcutsame.utils

interface ProcessCallback {

    fun onSucceeded()

    fun onProgress(process: Int)

    fun onFailed()
}
