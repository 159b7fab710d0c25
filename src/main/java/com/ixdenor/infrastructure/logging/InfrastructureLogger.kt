/*
 * Funnels every logging call to one replaceable LogPrinter, which defaults to AndroidLogger and
 * can be swapped with setPrinter. The helpers apply no level filtering; they only fix the level
 * and, for exceptions, render the stack trace to text first.
 */
package com.ixdenor.infrastructure.logging

import java.io.PrintWriter
import java.io.StringWriter

object InfrastructureLogger {
    const val TAG = "Logger";

    private var printer: LogPrinter = AndroidLogger()

    fun setPrinter(impl: LogPrinter) {
        printer = impl
    }

    const val LEVEL_VERBOSE = 0;
    const val LEVEL_DEBUG   = 1;
    const val LEVEL_INFO    = 2;
    const val LEVEL_WARNING = 3;
    const val LEVEL_ERROR   = 4;

    fun v(tag: String, text: String) {
        printer.log(LEVEL_VERBOSE, tag, text)
    }

    fun d(tag: String, text: String) {
        printer.log(LEVEL_DEBUG, tag, text)
    }

    fun i(tag: String, text: String) {
        printer.log(LEVEL_INFO, tag, text)
    }

    fun w(tag: String, text: String) {
        printer.log(LEVEL_WARNING, tag, text)
    }

    fun e(tag: String, text: String) {
        printer.log(LEVEL_ERROR, tag, text)
    }

    /**
     * Appends the full stack trace after a newline and logs the combined text at error level.
     */
    fun e(tag: String, text: String, ex: Throwable) {
        val writer = StringWriter()
        val printWriter = PrintWriter(writer)
        ex.printStackTrace(printWriter)

        printWriter.close()
        e(tag, text + "\n" + writer.toString())
    }

    /**
     * Logs only the rendered stack trace, with no message.
     */
    fun errorStack(tag: String, ex: Throwable) {
        val writer = StringWriter()
        val printWriter = PrintWriter(writer)
        ex.printStackTrace(printWriter)

        printWriter.close()
        e(tag, writer.toString())
    }
}
