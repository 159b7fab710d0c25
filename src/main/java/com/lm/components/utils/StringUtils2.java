/*
 * Static helpers with no shared state. They cover empty checks, parsers that fall back instead of
 * throwing, directory creation, dp conversion, image orientation, in-place XOR decoding, and
 * network and process checks. Several methods are aliases of one implementation, such as makeDirs
 * and ensureDir for mkdirs.
 */
package com.lm.components.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.TypedValue;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.List;

/**
 * Small string, collection, file and orientation helpers shared by the app's modules.
 */
public class StringUtils2 {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static boolean isCollectionEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    public static long safeParseLong(String s, long defaultValue) {
        if (s == null) return defaultValue;
        try {
            // Trimming first lets " 42 " parse as 42, while "4.2" or a value beyond the long range
            // throws and yields the default.
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long parseLongSafely(String s) {
        return safeParseLong(s, 0L);
    }

    public static float parseFloat(String s) {
        if (s == null) return 0f;
        try {
            return Float.parseFloat(s.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    public static boolean mkdirs(String dir) {
        if (dir == null) return false;
        File file = new File(dir);
        // An existing directory counts as success, and the isDirectory check comes first because
        // mkdirs returns false for a path that already exists. A plain file at the path gives
        // false.
        return file.isDirectory() || file.mkdirs();
    }

    public static boolean makeDirs(String dir) {
        return mkdirs(dir);
    }

    public static boolean ensureDir(String dir) {
        return mkdirs(dir);
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to nearest. At density 2.75, 3 dp
        // is 8.25 px and gives 8, and 1 dp at density 1.5 is 1.5 px and gives 2.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    /** Rounds a sensor angle to 0, 90, 180 or 270; an unknown (negative) angle counts as 0. */
    public static int toOrientationDegree(int degrees) {
        if (degrees < 0) return 0;
        // Adding 45 before the integer division rounds to the nearest multiple of 90, and % 360
        // folds 360 back to 0. So 44 gives 0, 46 gives 90, and 330 gives 360, then 0.
        return ((degrees + 45) / 90 * 90) % 360;
    }

    public static int toRotation(int degrees) {
        // The double modulo brings any angle, negatives included, into 0..359 before rounding, so
        // -90 becomes 270.
        return toOrientationDegree(((degrees % 360) + 360) % 360);
    }

    public static int getImageRotation(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotation tags map to angles. Mirrored orientations,
            // ORIENTATION_NORMAL and an unreadable file all give 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90: return 90;
                case ExifInterface.ORIENTATION_ROTATE_180: return 180;
                case ExifInterface.ORIENTATION_ROTATE_270: return 270;
                default: return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /** Rotates the JPEG at path by degrees and writes it back in place. */
    public static boolean correctOrientation(String path, int degrees) {
        int rotate = toRotation(degrees);
        // A rotation that snaps to 0 reports success without decoding or rewriting the file.
        if (rotate == 0) return true;
        Bitmap src = BitmapFactory.decodeFile(path);
        if (src == null) return false;
        Matrix matrix = new Matrix();
        matrix.postRotate(rotate);
        Bitmap rotated = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        try (FileOutputStream out = new FileOutputStream(path)) {
            return rotated.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    /** Decodes data in place: each byte is XOR-ed with the key, repeated over the data. */
    public static void decrypt(byte[] data, byte[] key) {
        if (data == null || key == null || key.length == 0) return;
        for (int i = 0; i < data.length; i++) {
            // The key repeats cyclically: with a 3-byte key, data index 4 uses key index 1.
            // Applying the same key twice restores the input.
            data[i] ^= key[i % key.length];
        }
    }

    public static boolean isNetworkConnected(Context context) {
        if (context == null) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isMainProcess(Context context, String mainProcessName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        // When the process list cannot be read, or this pid is not in it, the answer is true,
        // treating the caller as the main process.
        if (processes == null) return true;
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) return mainProcessName.equals(info.processName);
        }
        return true;
    }
}
