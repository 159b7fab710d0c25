package com.ss.android.ugc.asve

/**
 * VESdkInitializer maps SDK log levels onto these: 0 and 1 to debug, 2 info, 3 warn, 4 error.
 */
interface IASLogger {
    /**
     * warn level log
     *
     * @param message
     */
    fun logW(message: String)

    /**
     * error level log
     *
     * @param message
     */
    fun logE(message: String)

    /**
     * debug level log
     *
     * @param message
     */
    fun logD(message: String)

    /**
     * information level log
     *
     * @param message
     */
    fun logI(message: String)
}
