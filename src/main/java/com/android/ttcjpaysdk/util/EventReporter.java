/*
 * Gives out one shared instance, which the JVM creates when the holder class first loads, on the
 * first getInstance() call.
 */
package com.android.ttcjpaysdk.util;

import java.util.Map;

public class EventReporter {
    private EventReporter() {}

    private static class SingletonHolder {
        private static EventReporter INSTANCE = new EventReporter();
    }

    public static EventReporter getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void reportEvent(String event, Map<String, String> params) {
    }
}
