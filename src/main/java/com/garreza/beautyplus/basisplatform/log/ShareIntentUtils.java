/*
 * Builds ACTION_SEND or ACTION_SEND_MULTIPLE chooser intents for local files and looks up
 * activities by MIME type. The three createShareIntent entry points take a list of paths, a single
 * Uri or a single file path, turn file paths into Uris with FileUriUtils, and all end in
 * createShareIntentFromUris; empty input returns null instead of an intent. Target lookup asks
 * PackageManager for activities matching the MIME type and keeps those whose package name contains
 * the target string, ignoring case.
 */
package com.garreza.beautyplus.basisplatform.log;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.utils.FileUriUtils;
import com.lm.components.utils.StringUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareIntentUtils {

    public static Intent createShareIntent(String title, String mime, String targetPackage,
                                           ArrayList<String> localStreamUris) {

        if (StringUtils2.isCollectionEmpty(localStreamUris)) {
            return null;
        }
        ArrayList<Uri> uris = toUris(localStreamUris);
        return createShareIntentFromUris(title, mime, targetPackage, uris);
    }

    public static Intent createShareIntent(String title, String mime,
                                           String targetPackage, Uri localStreamUri) {

        if (localStreamUri == null) {
            return null;
        }
        ArrayList<Uri> uris = new ArrayList<Uri>();
        uris.add(localStreamUri);
        return createShareIntentFromUris(title, mime, targetPackage, uris);
    }

    public static Intent createShareIntentForFile(String title, String mime,
                                                  String targetPackage, String localFilePath) {

        if (StringUtils2.isEmpty(localFilePath)) {
            return null;
        }
        Context context = FuCore.getInstance().getContext();
        File shareFile = new File(localFilePath);
        Uri uri = FileUriUtils.getUriForFile(context, shareFile);

        return createShareIntent(title, mime, targetPackage, uri);
    }

    public static Intent createShareIntentFromUris(String title, String mime,
                                                   String targetPackage, ArrayList<Uri> uris) {

        if (StringUtils2.isCollectionEmpty(uris)) {
            return null;
        }
        Intent intent = new Intent();

        // With a target package given and no matching activity, the whole call returns null;
        // otherwise the intent is limited to the first match's package.
        if (!StringUtils2.isEmpty(targetPackage)) {
            List<ResolveInfo> infos = findShareTargets(mime, targetPackage);
            if (StringUtils2.isCollectionEmpty(infos)) {
                return null;
            }
            intent.setPackage(infos.get(0).activityInfo.packageName);
        }

        // Two or more Uris use ACTION_SEND_MULTIPLE with a list extra; exactly one uses
        // ACTION_SEND with a single stream extra.
        if (uris.size() > 1) {
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        } else {
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        }
        intent.setType(mime);

        // The send intent is returned wrapped in a system chooser that shows title.
        return Intent.createChooser(intent, title);
    }

    public static List<ResolveInfo> queryActivitiesByType(String mime) {

        Intent queryIntent = new Intent();
        // The query intent carries only a type and no action, so matching is by MIME type against
        // the filters that PackageManager checks.
        queryIntent.setType(mime);
        PackageManager packageManager = FuCore.getInstance().getContext().getPackageManager();
        return packageManager.queryIntentActivities(queryIntent, 0);
    }

    public static List<ResolveInfo> findShareTargets(String mime, String targetPackage) {

        List<ResolveInfo> infos = queryActivitiesByType(mime);
        List<ResolveInfo> result = new ArrayList<>();

        if (StringUtils2.isCollectionEmpty(infos) || StringUtils2.isEmpty(targetPackage)) {
            return result;
        }
        
        for (ResolveInfo info : infos) {
            // Case-insensitive substring match: a target "app" would also match a package such as
            // "com.example.apps".
            if (info.activityInfo.packageName.toLowerCase().contains(targetPackage.toLowerCase())) {
                result.add(info);
            }
        }
        return result;
    }


    /**
     * Each path becomes a Uri through FileUriUtils with the FuCore context, in the same order as
     * the input list.
     */
    private static ArrayList<Uri> toUris(ArrayList<String> localFilePathList) {
        if (StringUtils2.isCollectionEmpty(localFilePathList)) {
            return null;
        }

        ArrayList<Uri> result = new ArrayList<>(localFilePathList.size());
        Context context = FuCore.getInstance().getContext();
        for (String filePath : localFilePathList) {
            File file = new File(filePath);
            result.add(FileUriUtils.getUriForFile(context, file));

        }
        return result;
    }

}
