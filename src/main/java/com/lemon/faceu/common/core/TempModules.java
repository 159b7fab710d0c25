package com.lemon.faceu.common.core;

import com.lemon.faceu.common.utils.CommonFileUtils;

import java.io.File;

/** Scratch folders that app modules keep between steps ("camera", "externalshare"), cleared at launch. */
public final class TempModules {
    private TempModules() {
    }

    private static File getDir(String module) {
        return new File(new File(FuCore.getInstance().getContext().getFilesDir(), "temp_modules"), module);
    }

    public static void clear(String module) {
        CommonFileUtils.removeDir(getDir(module).getPath());
    }
}
