package com.lemon.faceu.common.utils;

/**
 * Hot-patch state reported with launch times and feedback logs. This build ships without a
 * patch loader, so no patch is ever applied and the patch version is empty.
 */
public final class PatchHelper {
    private PatchHelper() {
    }

    public static boolean isApplyPatch() {
        return false;
    }

    public static String getPatchVersion() {
        return "";
    }
}
