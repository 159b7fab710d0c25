/*
 * Saves a Bitmap to a file. For ARGB_8888 JPEG output it tries VEImageUtils' encoder first, and
 * otherwise falls back to Bitmap.compress written out through writeBytes.
 */
package com.lemon.faceu.plugin.file;

import android.graphics.Bitmap;
import android.util.Log;

import com.ss.android.vesdk.VEImageUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapSaveUtils {

	private static final String TAG = "BitmapSaveUtils";

	public static boolean saveBitmap(Bitmap bmp, File file) {
		return saveBitmap(bmp, file, Bitmap.CompressFormat.JPEG);
	}

	public static boolean saveBitmap(Bitmap bmp, File file, Bitmap.CompressFormat format) {
		if (bmp == null || file == null) {
			Log.e(TAG, "bmp or file is null");
			return false;
		}
		long start = System.currentTimeMillis();
		// Deleting first makes the existence and length check below reflect only this call's
		// output.
		if (file.exists()) {
			file.delete();
		}
		if(Bitmap.CompressFormat.JPEG == format && Bitmap.Config.ARGB_8888 == bmp.getConfig()) {
			VEImageUtils.compressToJPEG(bmp, 100, file.getAbsolutePath());
		}
		// An absent or empty file means the first encoder was skipped or produced nothing, so the
		// standard encoder is used at quality 100.
		if (!file.exists() || file.length() == 0) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			bmp.compress(format, 100, out);
			writeBytes(out.toByteArray(), file);
			Log.i(TAG, "save bitmap with normal cost:" + (System.currentTimeMillis() - start));
			return writeBytes(out.toByteArray(), file);
		}
		Log.i(TAG, "save bitmap with tjpeg cost:" + (System.currentTimeMillis() - start));
		return true;
	}

	/**
	 * Returns true only if both write and flush succeed; an error on close is ignored.
	 */
	public static boolean writeBytes(byte[] data, File file) {
		FileOutputStream os = null;
		boolean writed = false;
		try {
			os = new FileOutputStream(file);
			os.write(data);
			os.flush();
			writed = true;
		} catch (IOException ex) {
			Log.e("BitmapUtils", "save file error:" + file.getAbsolutePath(), ex);
		} finally {
			BitmapSaveUtils.closeQuietly(os);
		}
		return writed;
	}

	/**
	 * Null counts as success; the result is false only when close throws.
	 */
	public static boolean closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ex) {
				return false;
			}
		}
		return true;
	}
}
