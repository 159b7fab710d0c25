package com.lemon.dataprovider.effect;

import com.lemon.faceu.common.core.FuCore;

import java.io.File;

/** Where Requester unzips: one base folder per request type (0 request, 1 update). */
class RequesterHelper {
    static String getBaseDir(int type) {
        return FuCore.getInstance().getContext().getFilesDir() + File.separator + "effect_" + type + File.separator;
    }

    static String getUnzipPath(int type, long resourceId) {
        return getBaseDir(type) + resourceId;
    }
}
