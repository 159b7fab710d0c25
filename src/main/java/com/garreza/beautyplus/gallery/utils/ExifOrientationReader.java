/*
 * The EXIF orientation tag becomes a clockwise rotation in degrees, which suits
 * ImageUtils.rotateBitmap. The switch returns 0 for every value other than the three pure
 * rotations, so mirrored orientations end up as 0 as well as missing tags and read errors.
 */
package com.garreza.beautyplus.gallery.utils;

import android.media.ExifInterface;

import java.io.IOException;

/** Reads how a picture file is turned. */
public final class ExifOrientationReader {
    private ExifOrientationReader() {
    }

    /** The EXIF rotation of the picture in degrees (0, 90, 180 or 270); 0 when unreadable. */
    public static int getExifOrientation(String path) {
        try {
            // A file without the tag reads as ORIENTATION_NORMAL and falls to the default branch.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
