/*
 * Callbacks reporting how a job ends: success, error with a message, or cancellation.
 */
package com.alvalix.ve.editing

interface VideoProcessListener {
    fun onSuccess(inputPath: String, outputPath: String)

    fun onError(inputPath: String, outputPath: String, errorInfo: String)

    fun onCancel(inputPath: String, outputPath: String)
}
