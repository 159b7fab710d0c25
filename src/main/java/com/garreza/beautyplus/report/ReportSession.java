package com.garreza.beautyplus.report;

import java.util.UUID;

/**
 * What the camera page's reports share during one app session: a session id, the panel that is
 * open and where the user came from.
 */
public class ReportSession {

    private static final ReportSession INSTANCE = new ReportSession();

    public static ReportSession getInstance() {
        return INSTANCE;
    }

    public final String sessionId = UUID.randomUUID().toString().replace("-", "");
    public String currentPanel = "";
    public String source = "";
}
