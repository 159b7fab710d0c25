/*
 * Cumulative message count and wall and thread milliseconds for one handler thread name.
 */
package com.bytedance.platform.threadmonitor;

public class HandlerThreadStats {
    public long wallTime;
    public long threadTime;
    public int runCount;
    public String name;

    public HandlerThreadStats(String name) {
        this.name = name;
    }
}
