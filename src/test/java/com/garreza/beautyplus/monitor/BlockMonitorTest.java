package com.garreza.beautyplus.monitor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Printer;

import com.garreza.beautyplus.crash.CrashReporterInit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * Crash reporting start-up installs the main-thread block monitor; a main-looper message that runs
 * longer than the threshold is reported with the main thread's sampled stack.
 */
@RunWith(RobolectricTestRunner.class)
public class BlockMonitorTest {

    static boolean blockReported() {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.throwable instanceof BlockCore.BlockMonitorException) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void longMainThreadMessageIsReported() throws Exception {
        MonitorConfig.Companion.getConfig().setThreshold(200);
        MonitorConfig.Companion.getConfig().setInterval(20);
        new CrashReporterInit().init(RuntimeEnvironment.getApplication());

        dispatchBlockedFor400Ms();

        for (int i = 0; i < 100 && !blockReported(); i++) {
            Thread.sleep(20);
        }
        assertTrue(blockReported());
    }

    @Test
    public void aRaisedThresholdReachesTheRunningMonitor() throws Exception {
        MonitorConfig.Companion.getConfig().setThreshold(200);
        MonitorConfig.Companion.getConfig().setInterval(20);
        new CrashReporterInit().init(RuntimeEnvironment.getApplication());
        try {
            BlockInstrument.Companion.getInstance().setBlockThreshold(60_000);

            // A 400 ms dispatch is well below the new threshold.
            dispatchBlockedFor400Ms();

            Thread.sleep(1000);
            assertFalse(blockReported());
        } finally {
            BlockInstrument.Companion.getInstance().setBlockThreshold(200);
        }
    }

    /** The main looper logs a dispatch to the monitor: start, a handler blocked 400 ms, end. */
    private static void dispatchBlockedFor400Ms() throws InterruptedException {
        Printer monitor = BlockCore.Companion.getInstance().mMonitor;
        monitor.println(">>>>> Dispatching to Handler");
        // The host's clock is virtual: the blocked 400 ms pass in steps the sampler can see.
        for (int i = 0; i < 20; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        monitor.println("<<<<< Finished to Handler");
    }
}
