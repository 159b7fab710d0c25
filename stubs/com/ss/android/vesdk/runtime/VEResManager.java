package com.ss.android.vesdk.runtime;

import java.io.File;

/**
 * Stand-in for the ByteDance VE SDK (vesdk): VEResManager, working folders of the SDK.
 */
public class VEResManager {

    /**
     * The folder "name" under "parent", made if missing.
     */
    public static String getFolder(String parent, String name) {
        File folder = new File(parent, name);
        folder.mkdirs();
        return folder.getAbsolutePath();
    }
}
