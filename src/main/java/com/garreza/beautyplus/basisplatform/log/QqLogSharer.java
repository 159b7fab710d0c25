/*
 * Wraps ShareIntentUtils for one fixed package name: createQqShareIntent builds a text/plain
 * file-share chooser for the zip path, and isQqInstalled reports whether any activity from a
 * matching package accepts text/plain.
 */
package com.garreza.beautyplus.basisplatform.log;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.lm.components.utils.StringUtils2;

import java.util.List;

public class QqLogSharer {

    public static Intent createQqShareIntent(String zipFilePath) {

        String packageName = "com.tencent.mobileqq";
        return ShareIntentUtils.createShareIntentForFile(
                "发送日志到QQ", "text/plain", packageName,
                zipFilePath);

    }

    public static boolean isQqInstalled() {
        String packageName = "com.tencent.mobileqq";
        List<ResolveInfo> list = ShareIntentUtils.findShareTargets("text/plain", packageName);
        return !StringUtils2.isCollectionEmpty(list);
    }

}
