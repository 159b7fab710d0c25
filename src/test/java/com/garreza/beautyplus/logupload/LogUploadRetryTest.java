/*
 * Seeds the retry list kept by UploadListStore with one entry eight days old and one current
 * entry. It then runs the upload callback handler's init and waits until the old entry leaves the
 * stored JSON. Next it reports the fresh upload as finished through a LogUploadCallback and waits
 * for that entry to go as well. Both steps finish asynchronously, so the test polls the stored
 * JSON instead of asserting at once.
 */
package com.garreza.beautyplus.logupload;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.ixdenor.logupload.UploadListStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * Failed log uploads are kept for retry; at start-up entries older than seven days are dropped,
 * and a successful upload removes its entry.
 */
@RunWith(RobolectricTestRunner.class)
public class LogUploadRetryTest {

    static String stored() {
        return UploadListStore.INSTANCE.getUploadListJson();
    }

    /**
     * Polls every 20 ms for at most 5 s and returns quietly on timeout; the assertion after each
     * call reports the outcome.
     */
    static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }

    @Test
    public void expiredEntriesAreDroppedAndSuccessRemovesTheEntry() throws Exception {
        // Times are in seconds, so eight days is 691200; the old entry's timestamps fall 8 days
        // and 100 s, and 8 days, before now, past the seven-day limit.
        long now = System.currentTimeMillis() / 1000;
        long eightDays = 8L * 24 * 60 * 60;
        UploadListStore.INSTANCE.setUploadListJson(new Gson().toJson(Arrays.asList(
                new ReUploadInfo("old", now - eightDays - 100, now - eightDays, 0L, 0),
                new ReUploadInfo("fresh", now - 100, now, now, 0))));

        LogUploadCallbackHandler.INSTANCE.init();
        waitFor(() -> !stored().contains("\"old\""));
        assertFalse(stored().contains("\"old\""));
        assertTrue(stored().contains("\"fresh\""));

        // The APM callback reports the retried upload as done.
        new LogUploadCallback("fresh", now - 100, now).b(true, null);
        waitFor(() -> !stored().contains("\"fresh\""));
        assertFalse(stored().contains("\"fresh\""));
    }
}
