/*
 * Forwards each level to AS.context.logger, so calling it before AS.init throws because context is
 * still unset.
 */
package com.ss.android.ugc.asve

object ASLog : IASLogger {

    override fun logW(message: String) {
        AS.context.logger.logW(message)
    }

    override fun logE(message: String) {
        AS.context.logger.logE(message)
    }

    override fun logD(message: String) {
        AS.context.logger.logD(message)
    }

    override fun logI(message: String) {
        AS.context.logger.logI(message)
    }
}
