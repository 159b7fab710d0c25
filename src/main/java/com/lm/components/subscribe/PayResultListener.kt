/*
 * Receives the integer state of a finished payment attempt.
 */
package com.lm.components.subscribe

interface PayResultListener {
    fun onResult(payState: Int)
}
