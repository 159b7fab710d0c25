/*
 * Exercises the shared H5EntranceController instance. The first test feeds the settings three
 * entries, only one of which has both an icon and a jump url. After the main looper idles, it
 * expects that one entry to remain and be the current target. The second test fills the list by
 * hand with a normal entry, a survey and a pose-game entry at the front, resets and refreshes the
 * index, and expects the normal entry's url. Because the instance outlives a test, the second test
 * idles the looper and clears the list first.
 */
package com.garreza.beautyplus.mc.preview.h5.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The H5 entry icon keeps only the settings' entries that have an icon and somewhere to go.
 */
@RunWith(RobolectricTestRunner.class)
public class H5EntranceControllerTest {

    @Test
    public void keepsOnlyEntriesWithAnIconAndATarget() {
        // H5Entity takes the icon, then the jump url, then a name, as the surviving third entry
        // shows.
        H5Entity noIcon = new H5Entity("", "https://pages.example/a", "a");
        H5Entity noTarget = new H5Entity("https://pages.example/b.png", "", "b");
        H5Entity entry = new H5Entity("https://pages.example/c.png", "https://pages.example/c", "c");

        H5EntranceController.getInstance().updateFromSettings(Arrays.asList(noIcon, noTarget, entry), null);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(H5EntranceController.getInstance().hasEntries());
        assertEquals(1, H5EntranceController.getInstance().h5Entries.size());
        assertEquals("https://pages.example/c", H5EntranceController.getInstance().getCurrentJumpUrl());
    }

    /** A pose game entry the cloud turned off, in front of an expired survey, leaves the next entry. */
    @Test
    public void droppingThePoseGameAndTheSurveyKeepsAValidIndex() {
        H5EntranceController h5 = H5EntranceController.getInstance();
        // Idling first lets updates still posted from an earlier use land before the list is
        // cleared.
        shadowOf(Looper.getMainLooper()).idle();
        h5.h5Entries.clear();
        h5.h5Entries.add(new H5Entity("https://pages.example/c.png", "https://pages.example/c", "c"));
        h5.addSurveyEntry("https://pages.example/s.png", "https://pages.example/survey");
        shadowOf(Looper.getMainLooper()).idle();
        // The pose-game entry is put in front after the survey is added, so the reset index starts
        // on it.
        h5.h5Entries.add(0, new H5Entity("pose_game", "pose_game", ""));
        h5.resetIndex();

        h5.refreshIndex();

        assertEquals("https://pages.example/c", h5.getCurrentJumpUrl());
    }
}
