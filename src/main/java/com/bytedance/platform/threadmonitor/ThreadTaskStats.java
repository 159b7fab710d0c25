/*
 * Timing for one worker thread: cumulative totals plus the current task's start times.
 */
package com.bytedance.platform.threadmonitor;

public class ThreadTaskStats {
    public long totalWallTime;
    public long totalCpuTime;
    public int runCount;
    public String threadName;
    public long startWallTime;
    public long startCpuTime;
}
