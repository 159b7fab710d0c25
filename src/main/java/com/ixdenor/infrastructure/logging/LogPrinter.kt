package com.ixdenor.infrastructure.logging

/**
 * Output sink for InfrastructureLogger; level is one of the InfrastructureLogger.LEVEL_* constants.
 */
interface LogPrinter {
    fun log(level: Int, tag: String, text: String);
}
