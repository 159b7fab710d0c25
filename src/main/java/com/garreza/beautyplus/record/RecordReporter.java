package com.garreza.beautyplus.record;

import com.garreza.beautyplus.datareport.transport.ReportManager;

/** Reports an activity record under its code (MainActivity sends code 1795 once an hour). */
public class RecordReporter {

    public void report(int code) {
        ReportManager.report("record", "code", String.valueOf(code));
    }
}
