package com.garreza.beautyplus.data;

import com.lemon.faceu.common.constants.Constants;

import java.io.File;

/**
 * Makes the folders the app writes pictures into (its Beauty folder, the temporary one and the
 * camera folder), once per process, whichever of start-up or the picture pages comes first.
 */
public class StartupHelper {
    private static boolean done;

    public static synchronized void runStartup() {
        if (done) {
            return;
        }
        done = true;
        new File(Constants.beautyTmpDir).mkdirs();
        new File(Constants.sdcardCameraDir).mkdirs();
    }

    public static void init() {
        runStartup();
    }

    public static void ensureLoaded() {
        runStartup();
    }
}
