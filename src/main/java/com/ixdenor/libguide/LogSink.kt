/*
 * Defines a logging target that takes a tag and a message at debug or warning level.
 */
package com.ixdenor.libguide

interface LogSink {
    fun d(tag: String, message: String)
    fun w(tag: String, message: String)
}
