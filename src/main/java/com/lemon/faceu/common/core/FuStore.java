/*
 * Builds the log-upload database helper on the first getLogDao call, then returns that one
 * instance; synchronized so concurrent first calls make only one.
 */
package com.lemon.faceu.common.core;

import android.content.Context;

/** The app core's databases. */
public class FuStore {
    private final Context context;
    private LogDao logDao;

    FuStore(Context context) {
        this.context = context;
    }

    public synchronized LogDao getLogDao() {
        if (logDao == null) {
            logDao = new LogDao(context);
        }
        return logDao;
    }
}
