package com.lm.components.network.ttnet.util;

import java.io.File;
import java.io.IOException;

/** Creates the empty files the network layer uses as flags. */
public class FlagFileHelper {
    /** True when the file exists afterwards. */
    public static boolean createFile(String path) {
        File file = new File(path);
        if (file.exists()) return true;
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        try {
            return file.createNewFile() || file.exists();
        } catch (IOException e) {
            return false;
        }
    }
}
