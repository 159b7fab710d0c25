package com.garreza.beautyplus.gallery.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;

/** Picture sizing for the album pages. */
public final class ImageUtils {
    private ImageUtils() {
    }

    /**
     * The size to decode the picture at: its own size, scaled down (keeping its ratio) to fit
     * within maxWidth x maxHeight.
     */
    public static PointF calcLoadSize(int maxWidth, int maxHeight, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return calcLoadSize(maxWidth, maxHeight, options.outWidth, options.outHeight);
    }

    /** width x height scaled down (keeping its ratio) to fit within maxWidth x maxHeight. */
    public static PointF calcLoadSize(int maxWidth, int maxHeight, int width, int height) {
        float w = width;
        float h = height;
        if (w <= 0 || h <= 0) {
            return new PointF(maxWidth, maxHeight);
        }
        float scale = Math.min(1f, Math.min(maxWidth / w, maxHeight / h));
        return new PointF(w * scale, h * scale);
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix m = new Matrix();
        m.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }
}
