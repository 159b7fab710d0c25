package com.garreza.beautyplus.config;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.diff.AppConfig;

/**
 * The User-Agent the app's own HTTP requests send: the system's agent, then app name and version.
 */
public class AppUserAgentProvider {
    public static String getUserAgent() {
        String system = System.getProperty("http.agent");
        return (system == null || system.isEmpty() ? "" : system + " ")
                + AppConfig.getAppName() + "/" + FuCore.getInstance().getAppVersion();
    }
}
