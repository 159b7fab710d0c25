package com.lemon.faceu.common.utils;

import com.lemon.faceu.common.core.FuCore;

/** Makes a saved photo or video show in the device's gallery. */
public final class MediaScanner {
    private MediaScanner() {
    }

    public static void scanFile(String path) {
        CommonFileUtils.scanFileToMediaStore(FuCore.getInstance().getContext(), path);
    }
}
