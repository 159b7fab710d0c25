package com.ixdenor.infrastructure.logging

/**
 * Output sink for Logger2; level is one of the Logger2.LEVEL_* constants.
 */
interface LogPrinter {
    fun log(level: Int, tag: String, text: String);
}
