package com.ttnet.org.chromium.base;

/** Stand-in for TTNet's Cronet logger: only keeps the level the app sets. */
public class Logger {
    private static volatile int level = 4;

    public static void setLogLevel(int logLevel) {
        level = logLevel;
    }

    public static int getLogLevel() {
        return level;
    }
}
