/*
 * Deletes single files or whole folder trees depth first, and checks existence. A null File or
 * path is accepted.
 */
package com.lm.components.utils;

import java.io.File;

public class FileUtils {
    /** Deletes a file or a whole folder; false when something stayed. */
    public static boolean safeDeleteFile(File file) {
        // A null or missing file counts as already deleted and gives true.
        if (file == null || !file.exists()) return true;
        // listFiles can return null for an unreadable folder, and then only the delete below is
        // tried.
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                // Child results are ignored, but a child that stays makes the folder's own delete
                // fail, so false still comes back.
                safeDeleteFile(child);
            }
        }
        return file.delete();
    }

    public static boolean safeDeleteFile(String path) {
        return path != null && safeDeleteFile(new File(path));
    }

    public static boolean deleteFile(String path) {
        return safeDeleteFile(path);
    }

    public static boolean exists(File file) {
        return file != null && file.exists();
    }

    public static boolean fileExists(String path) {
        return path != null && new File(path).isFile();
    }
}
