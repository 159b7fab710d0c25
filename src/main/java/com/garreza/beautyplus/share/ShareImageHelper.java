/*
 * Writes a bitmap to a cache file as JPEG for sharing and remembers the resulting path. It keeps
 * separate cached paths for the watermarked and plain variants, so repeated calls reuse the file
 * instead of encoding again. Each newly written file gets the rotation read from the bundle
 * applied. startShare is a static helper that launches a share intent for a given path.
 */
package com.garreza.beautyplus.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.garreza.beautyplus.gallery.share.ShareIntents;
import com.lemon.faceu.common.constants.Constants;
import com.lemon.faceu.common.utils.CommonFileUtils;
import com.lemon.faceu.plugin.file.BitmapSaveUtils;
import com.lm.components.utils.BitmapUtils;
import com.lm.components.utils.StringUtils2;

import java.io.File;

public class ShareImageHelper {
    private String imagePath;
    private String markedImagePath;
    private int phoneOrigDegrees;

    ShareImageHelper(Bundle params) {
        // Bundle.getInt returns 0 when the key is absent, so correctOrientation then receives 0.
        phoneOrigDegrees = params.getInt("phoneOrigDegress");
    }

    public static ShareImageHelper fromBundle(Bundle params) {
        return new ShareImageHelper(params);
    }

    /**
     * Returns the cached path for the requested variant, or writes the bitmap once and caches that
     * path. Returns an empty string when no cache file can be created or saving fails; nothing is
     * cached in that case, so the next call retries. Once a path is cached, the bitmap argument is
     * ignored.
     */
    public String getSharePath(Bitmap bitmap, boolean isWatermark) {
        if(isWatermark) {
            if (StringUtils2.isEmpty(markedImagePath)) {
                File shareFile = CommonFileUtils.createCacheFile(Constants.volatileCacheDir);
                if (shareFile == null || !saveBitmap(bitmap, shareFile.getAbsolutePath(), true)) {
                    return "";
                }
                StringUtils2.correctOrientation(shareFile.getAbsolutePath(), phoneOrigDegrees);
                markedImagePath = shareFile.getAbsolutePath();
            }
            return markedImagePath;
        } else {
            if (StringUtils2.isEmpty(imagePath)) {
                File shareFile = CommonFileUtils.createCacheFile(Constants.volatileCacheDir);
                if (shareFile == null || !saveBitmap(bitmap, shareFile.getAbsolutePath(), true)) {
                    return "";
                }
                StringUtils2.correctOrientation(shareFile.getAbsolutePath(), phoneOrigDegrees);
                imagePath = shareFile.getAbsolutePath();
            }
            return imagePath;
        }
    }

    public static void startShare(Context context, String imagePath, String title) {
        Intent intent = ShareIntents.createShareIntent("分享", title, "", imagePath);
        ActivityCompat.startActivity(context, intent, null);
    }

    /**
     * true selects JPEG through BitmapUtils; false goes through BitmapSaveUtils, whose format is
     * not fixed here. Both callers above pass true.
     */
    private boolean saveBitmap(Bitmap bitmap, String path, boolean highQuality) {
        if(highQuality) {
            return BitmapUtils.saveBitmap(Bitmap.CompressFormat.JPEG, bitmap, new File(path));
        } else {
            return BitmapSaveUtils.saveBitmap(bitmap, new File(path));
        }
    }

    /**
     * Clears only the plain path, so the next non-watermark getSharePath call writes a new file
     * while the watermarked path stays cached.
     */
    public void resetCache() {
        imagePath = null;
    }
}
