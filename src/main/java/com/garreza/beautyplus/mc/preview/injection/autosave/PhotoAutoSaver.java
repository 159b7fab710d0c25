/*
 * Saves a captured camera photo on a background thread and reports back through a SaveListener.
 * save reads the latest captured bitmap from CameraSaver and the filter frame from
 * CameraFrameCache, merges them with BitmapUtils.addWatermark when both are present, and hands the
 * result to CameraPhotoSaver; that saver's callback then passes success, camera time and capture
 * id to the listener. The auto-save flag is read from preferences at construction, and
 * markSaveTime with canSaveNow lets callers space saves apart.
 */
package com.garreza.beautyplus.mc.preview.injection.autosave;

import android.graphics.Bitmap;

import com.garreza.beautyplus.camera.module.save.photo.CameraPhotoSaver;
import com.garreza.beautyplus.diff.StoreInfo;
import com.lemon.faceu.common.storage.PreferenceStore;
import com.lemon.faceu.plugin.camera.basic.sub.CameraFrameCache;
import com.lemon.faceu.plugin.camera.capture.CameraSaver;
import com.lm.components.thread.AsyncExecutor;
import com.lm.components.thread.pool.ExecutorType;
import com.lm.components.utils.BitmapUtils;

import org.json.JSONException;

public class PhotoAutoSaver {
    /**
     * isRetained returns true; onResult forwards the result with the camera time cast from long to
     * int.
     */
    CameraPhotoSaver.PhotoCallback photoCallback = new CameraPhotoSaver.PhotoCallback() {
        @Override
        public boolean isRetained() {
            return true;
        }

        @Override
        public void onResult(boolean success, String errorMessage, String captureId) throws JSONException {
            if (listener != null) {
                listener.onSaveResult(success, (int) getCameraTime(), captureId);
            }
        }
    };
    /**
     * Field initializers run top to bottom, so photoCallback is already set when this saver is
     * built with it.
     */
    CameraPhotoSaver camera = new CameraPhotoSaver(photoCallback);
    SaveListener listener;
    private boolean autoSaveEnabled;
    private long lastSaveTime = 0;

    public interface SaveListener {
        void onSaveFinished();

        void onSaveResult(boolean success, int cameraTime, String captureId) throws JSONException;
    }

    public PhotoAutoSaver(SaveListener listener) {
        this.listener = listener;
        // A stored value of 1 means on and any other value means off; when the key is absent, the
        // default is 1 or 0 depending on StoreInfo's isAutoSaveDefault.
        autoSaveEnabled = PreferenceStore.getInstance().getInt("sys.auto.save.selected",
                StoreInfo.Companion.isAutoSaveDefault() ? 1 : 0) == 1;

    }

    public void setAutoSaveEnabled(boolean enabled) {
        autoSaveEnabled = enabled;
    }

    public boolean isAutoSaveEnabled() {
        return autoSaveEnabled;
    }
    /**
     * Example: with lastSaveTime 10000, a call at 10500 gives a difference of 500, which is not
     * greater, so false; at 10501 it is true. Until markSaveTime is first called lastSaveTime is
     * 0, so it returns true.
     */
    public boolean canSaveNow() {
        // 要求两次保存一定要大于 500ms
        return System.currentTimeMillis() - lastSaveTime > 500;
    }

    public long getCameraTime() {
        return camera.getCameraTime();
    }

    public void save(final int previewWidth, final int previewHeight) {
        AsyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // When nothing has been captured, oriCapturePhoto stays null and is still passed
                // to savePhoto.
                Bitmap oriCapturePhoto = CameraSaver.getInstance().getCapturedBitmap();
                Bitmap orifilterBmp = CameraFrameCache.getFilterBitmap();
                // Combine the captured photo with the filter frame when both exist
                if (oriCapturePhoto != null && orifilterBmp != null) {
                    oriCapturePhoto = BitmapUtils.addWatermark(oriCapturePhoto, orifilterBmp, previewHeight, 0.1653333306312561, 0.03999999910593033);
                }
                camera.savePhoto(oriCapturePhoto, previewWidth, previewHeight);
                if (listener != null) {
                    // Runs on the executor thread, not the main thread.
                    listener.onSaveFinished();
                }
            }
        }, "saveBitmap", ExecutorType.HIGH);
    }

    /**
     * save does not call this, so callers record the time themselves for canSaveNow to use.
     */
    public void markSaveTime() {
        lastSaveTime = System.currentTimeMillis();
    }

    public void release() {

    }
}
