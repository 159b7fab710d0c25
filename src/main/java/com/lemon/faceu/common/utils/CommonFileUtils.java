package com.lemon.faceu.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.text.TextUtils;

import com.lemon.faceu.common.constants.Constants;
import com.lemon.faceu.common.storage.PreferenceStore;
import com.lemon.faceu.sdk.utils.FuLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * File helpers of the common layer: cache keys for urls, the app's save and root folders, new
 * file names, and copying, deleting, zipping and saving files.
 */
public final class CommonFileUtils {
    private static final String TAG = "CommonFileUtils";

    private CommonFileUtils() {
    }

    /** The file-cache key of a url: the MD5 of the url in hex. */
    public static String toCacheKey(String url) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(String.valueOf(url).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format(Locale.US, "%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Where a file cached under this key is kept: the volatile cache folder. */
    public static String getCachePath(String url) {
        return Constants.volatileCacheDir + "/" + toCacheKey(url);
    }

    /** Whether a file is cached under the key (a key made by toCacheKey). */
    public static boolean isCached(String key) {
        return new File(Constants.volatileCacheDir, key).exists();
    }

    /** The file of the MediaStore thumbnail of a video, or "" when it has none. */
    public static String getVideoFramePath(Context context, Long videoId) {
        if (videoId == null) {
            return "";
        }
        android.database.Cursor cursor = context.getContentResolver().query(
                android.provider.MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                new String[]{android.provider.MediaStore.Video.Thumbnails.DATA},
                android.provider.MediaStore.Video.Thumbnails.VIDEO_ID + "=?",
                new String[]{String.valueOf(videoId)}, null);
        if (cursor == null) {
            return "";
        }
        try {
            return cursor.moveToFirst() && cursor.getString(0) != null ? cursor.getString(0) : "";
        } finally {
            cursor.close();
        }
    }

    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }

    /** Deletes the file or folder with everything in it; true when nothing is left there. */
    public static boolean removeDir(String path) {
        return path != null && delete(new File(path));
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return !file.exists() || file.delete();
    }

    /** Copies the file or folder at {@code src} to {@code dst}; true when all of it was copied. */
    public static boolean copyFile(String src, String dst) {
        return copy(new File(src), new File(dst));
    }

    private static boolean copy(File src, File dst) {
        if (src.isDirectory()) {
            if (!dst.isDirectory() && !dst.mkdirs()) {
                return false;
            }
            boolean ok = true;
            File[] children = src.listFiles();
            if (children != null) {
                for (File child : children) {
                    ok &= copy(child, new File(dst, child.getName()));
                }
            }
            return ok;
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            FuLog.e(TAG, "copy " + src + " failed", e);
            return false;
        }
    }

    /** A new empty file with a fresh name in the folder, which is made if missing; null when it cannot be made. */
    public static File createCacheFile(String dir) {
        File folder = new File(dir);
        folder.mkdirs();
        File file = new File(folder, createFileName());
        try {
            for (int i = 1; !file.createNewFile(); i++) {
                file = new File(folder, createFileName() + "_" + i);
            }
        } catch (IOException e) {
            FuLog.e(TAG, "createCacheFile in " + dir, e);
            return null;
        }
        return file;
    }

    /** A name from the current time to the millisecond, without extension. */
    public static String createFileName() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }

    public static String getDateString() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
    }

    public static String buildPath(String dir, String name) {
        return dir.endsWith("/") ? dir + name : dir + "/" + name;
    }

    /** Where photos and videos are saved (the camera folder); made first when {@code create}. */
    public static String getSaveDir(boolean create) {
        String dir = Constants.sdcardCameraDir;
        if (create) {
            new File(dir).mkdirs();
        }
        return dir;
    }

    /** The app's own data folder; made first when {@code create}. */
    public static String getRootPath(boolean create) {
        String dir = Constants.beautyDir;
        if (create) {
            new File(dir).mkdirs();
        }
        return dir;
    }

    /**
     * The save folder chosen in the settings (key 20143), else the device's DCIM/Camera folder
     * where it exists, else "" (the default folder stays).
     */
    public static String getSpecialCameraPath(Context context) {
        String chosen = PreferenceStore.getInstance().getString(20143, "");
        if (!TextUtils.isEmpty(chosen)) {
            return chosen;
        }
        return new File(Constants.cameraDcimDir).isDirectory() ? Constants.cameraDcimDir : "";
    }

    /** Writes the bitmap as JPEG, or PNG for a ".png" file; true when it was written. */
    public static boolean saveBitmap(Bitmap bitmap, File file) {
        if (bitmap == null || file == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        Bitmap.CompressFormat format = file.getName().toLowerCase(Locale.US).endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
            return bitmap.compress(format, 95, out);
        } catch (IOException e) {
            FuLog.e(TAG, "saveBitmap " + file, e);
            return false;
        }
    }

    /** Tells the media store about a new file so galleries show it. */
    public static void scanFileToMediaStore(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /** Zips the files (by path, each under its own name) into zipPath; missing files are skipped. */
    public static boolean zipFiles(String[] files, String zipPath) {
        if (files == null || zipPath == null) {
            return false;
        }
        File zipFile = new File(zipPath);
        if (zipFile.getParentFile() != null) {
            zipFile.getParentFile().mkdirs();
        }
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipFile))) {
            byte[] buffer = new byte[8192];
            for (String path : files) {
                File file = new File(path);
                if (!file.isFile()) {
                    continue;
                }
                zip.putNextEntry(new ZipEntry(file.getName()));
                try (InputStream in = new FileInputStream(file)) {
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        zip.write(buffer, 0, n);
                    }
                }
                zip.closeEntry();
            }
            return true;
        } catch (IOException e) {
            FuLog.e(TAG, "zipFiles " + zipPath, e);
            return false;
        }
    }
}
