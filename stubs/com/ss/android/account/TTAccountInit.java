package com.ss.android.account;

import com.bytedance.sdk.account.utils.IProjectMode;

/**
 * Stand-in for ByteDance's account SDK init: holds the passport host and project mode the app
 * sets. Nothing signs in through it.
 */
public class TTAccountInit {
    /** The account SDK's configuration. */
    public interface Config {
        String host();
    }

    private static Config config;
    private static IProjectMode projectMode;

    public static void init(Config cfg, IProjectMode mode) {
        config = cfg;
        projectMode = mode;
    }

    public static Config getConfig() {
        return config;
    }

    public static IProjectMode getProjectMode() {
        return projectMode;
    }
}
