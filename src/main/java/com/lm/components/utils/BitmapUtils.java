package com.lm.components.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Bitmap scaling, compressing, saving and combining. */
public class BitmapUtils {

    public static Bitmap getBitmap(int resId) {
        return BitmapFactory.decodeResource(Utils.getApp().getResources(), resId);
    }

    public static BitmapFactory.Options decodeBounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    /**
     * Decodes the file at no less than targetHeight rows; with exactHeight the result is then scaled
     * to exactly targetHeight, keeping the aspect ratio.
     */
    public static Bitmap decodeFile(String path, int targetHeight, boolean exactHeight) {
        BitmapFactory.Options bounds = decodeBounds(path);
        if (bounds.outHeight <= 0 || targetHeight <= 0) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (bounds.outHeight / (options.inSampleSize * 2) >= targetHeight) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null || !exactHeight || bitmap.getHeight() == targetHeight) return bitmap;
        int width = Math.max(1, Math.round(bitmap.getWidth() * (float) targetHeight / bitmap.getHeight()));
        return Bitmap.createScaledBitmap(bitmap, width, targetHeight, true);
    }

    /** Scales to exactly width × height. */
    public static Bitmap scaleToSize(Bitmap bitmap, double width, double height) {
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) width), Math.max(1, (int) height), true);
    }

    /** Scales to exactly width × height, with bilinear filtering when filter; recycles the source when asked. */
    public static Bitmap scaleBitmap(Bitmap bitmap, boolean filter, boolean recycleSource, int width, int height) {
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, width), Math.max(1, height), filter);
        if (recycleSource && scaled != bitmap) bitmap.recycle();
        return scaled;
    }

    /** Scales down, keeping the ratio, so that neither side exceeds maxWidth × maxHeight. */
    public static Bitmap scaleBitmap(Bitmap bitmap, double maxWidth, double maxHeight) {
        double scale = Math.min(maxWidth / bitmap.getWidth(), maxHeight / bitmap.getHeight());
        if (scale >= 1) return bitmap;
        return scaleToSize(bitmap, bitmap.getWidth() * scale, bitmap.getHeight() * scale);
    }

    /** Scales down so that the longer side is at most maxLength. */
    public static Bitmap scaleToMaxLength(Bitmap bitmap, int maxLength) {
        return scaleBitmap(bitmap, maxLength, maxLength);
    }

    /** Fills width × height with the bitmap's centre, cropping what sticks out. */
    public static Bitmap scaleClippedBitmap(Bitmap bitmap, double width, double height) {
        double scale = Math.max(width / bitmap.getWidth(), height / bitmap.getHeight());
        int cropW = (int) Math.round(width / scale);
        int cropH = (int) Math.round(height / scale);
        int left = (bitmap.getWidth() - cropW) / 2;
        int top = (bitmap.getHeight() - cropH) / 2;
        Bitmap out = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(bitmap, new Rect(left, top, left + cropW, top + cropH),
                new RectF(0, 0, (float) width, (float) height), null);
        return out;
    }

    public static byte[] toByteArray(Bitmap bitmap, Bitmap.CompressFormat format) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, 100, out);
        return out.toByteArray();
    }

    /** Encodes at falling quality until the bytes fit maxBytes or the quality reaches minQuality. */
    public static byte[] compressToBytes(Bitmap bitmap, Bitmap.CompressFormat format, int maxBytes, int minQuality) {
        int quality = 100;
        byte[] bytes;
        do {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(format, quality, out);
            bytes = out.toByteArray();
            quality -= 10;
        } while (bytes.length > maxBytes && quality >= Math.max(minQuality, 0));
        return bytes;
    }

    /** The bitmap as it reads back after JPEG compression to at most maxBytes (as far as it goes). */
    public static Bitmap compressToSize(Bitmap bitmap, int maxBytes) {
        byte[] bytes = compressToBytes(bitmap, Bitmap.CompressFormat.JPEG, maxBytes, 10);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static boolean saveBitmap(Bitmap.CompressFormat format, Bitmap bitmap, File file) {
        if (bitmap == null || file == null) return false;
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Draws mark over a copy of bitmap: widthRatio × the picture's width wide (aspect kept), in the
     * bottom-right corner with a margin of marginRatio × width. contentBottom is the row where the
     * visible content ends; 0 or less, or past the picture, means the picture's bottom.
     */
    public static Bitmap addWatermark(Bitmap bitmap, Bitmap mark, int contentBottom, double widthRatio,
                                      double marginRatio) {
        Bitmap out = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int markW = (int) Math.round(out.getWidth() * widthRatio);
        int markH = (int) Math.round(markW * (double) mark.getHeight() / mark.getWidth());
        int margin = (int) Math.round(out.getWidth() * marginRatio);
        int bottom = contentBottom > 0 && contentBottom <= out.getHeight() ? contentBottom : out.getHeight();
        int right = out.getWidth() - margin;
        new Canvas(out).drawBitmap(mark, null,
                new Rect(right - markW, bottom - margin - markH, right, bottom - margin), null);
        return out;
    }
}
