/*
 * Saves a bitmap as JPEG; 0 success, -1 failure.
 */
package com.ss.android.vesdk;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the ByteDance VE SDK (vesdk): VEImageUtils.
 */
public class VEImageUtils {

    public static int compressToJPEG(Bitmap bitmap, int quality, String path) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out) ? 0 : -1;
        } catch (IOException e) {
            return -1;
        }
    }
}
