package com.garreza.beautyplus.camera.core.picture.save;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.utils.CommonFileUtils;
import com.lemon.faceu.sdk.utils.FuLog;
import com.lm.components.thread.AsyncExecutor;
import com.lm.components.utils.BitmapUtils;

import java.io.File;

/**
 * Writes a picture as JPEG into the app's album folder and tells the callback on the main thread.
 */
public class PictureSaver {

    static final String TAG = "PictureSaver";

    public interface SaveCallback {
        /**
         * @param message the text to show the user
         * @param detail  the saved file's path, or the reason of the failure
         */
        void onSaveFinished(boolean success, String message, String detail);

        /** true skips the save. */
        boolean shouldInterceptSave();
    }

    private final SaveCallback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private long saveTime = -1;

    public PictureSaver(SaveCallback callback) {
        this.callback = callback;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public void savePictureAsync(final Bitmap bitmap, final int orientation, final int phoneDirection,
                                 final boolean scanToGallery) {
        AsyncExecutor.execute(() -> {
            final String path = savePicture(bitmap, orientation, phoneDirection, scanToGallery);
            mainHandler.post(() -> {
                if (path != null) {
                    callback.onSaveFinished(true, FuCore.getInstance().getContext().getString(
                            com.garreza.beautyplus.R.string.str_save_success_click_back), path);
                } else {
                    callback.onSaveFinished(false, FuCore.getInstance().getContext().getString(
                            com.garreza.beautyplus.R.string.str_save_failed), "write failed");
                }
            });
        }, "save_picture");
    }

    /**
     * Saves at once on the calling thread.
     *
     * @param orientation the degrees the picture is turned by before it is written
     * @return the file's path, or null when nothing was written
     */
    public String savePicture(Bitmap bitmap, int orientation, int phoneDirection, boolean scanToGallery) {
        if (bitmap == null || bitmap.isRecycled() || callback.shouldInterceptSave()) {
            return null;
        }
        long start = System.currentTimeMillis();
        Bitmap output = bitmap;
        if (orientation % 360 != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(orientation);
            output = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        File file = new File(CommonFileUtils.getSaveDir(true), CommonFileUtils.createFileName() + ".jpg");
        if (!BitmapUtils.saveBitmap(Bitmap.CompressFormat.JPEG, output, file)) {
            FuLog.e(TAG, "save picture failed " + file);
            return null;
        }
        if (scanToGallery) {
            CommonFileUtils.scanFileToMediaStore(FuCore.getInstance().getContext(), file.getAbsolutePath());
        }
        saveTime = System.currentTimeMillis() - start;
        FuLog.i(TAG, "saved " + file + " direction " + phoneDirection + " in " + saveTime + " ms");
        return file.getAbsolutePath();
    }
}
