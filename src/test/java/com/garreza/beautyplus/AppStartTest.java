/*
 * Checks that Robolectric, reading the manifest, builds FuApplication as the application, and that
 * FuApplication.getInstance() returns that very object.
 */
package com.garreza.beautyplus;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.garreza.beautyplus.data.FuApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void applicationIsBuiltFromTheManifest() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof FuApplication);
        assertSame(RuntimeEnvironment.getApplication(), FuApplication.getInstance());
    }
}
