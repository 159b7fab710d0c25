package com.ss.android.common.applog;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for AppLog's TeaAgent: the device id the register server gave, kept in AppLog's ids. */
public class TeaAgent {
    /** Null until a device id was set: there is no device-register server here. */
    public static String getServerDeviceId() {
        Map<String, String> ids = new HashMap<>();
        AppLog.getSSIDs(ids);
        return ids.get("device_id");
    }
}
