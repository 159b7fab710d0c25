/*
 * Caches the outcome of one compile for the share flow. On success it keeps the output path, the
 * sound setting it was made with and the file's first frame, then reports success. On failure it
 * clears the path and the setting, then reports failure. hasExported lets a caller reuse that
 * output when the sound setting matches.
 */
package com.garreza.beautyplus.decorate;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.lemon.faceu.plugin.editor.EditorServer;
import com.lemon.faceu.sdk.utils.FuLog;
import com.lm.components.share.target.ShareTarget;

/**
 * Records the compiled file and its first frame, and tells the listener how the compile ended.
 */
public class DefaultExportController implements ExportController {

    private static final String TAG = "DefaultExportController";

    private final CompileListener listener;
    private String filePath;
    private Bitmap thumbnail;
    /**
     * Boxed so that null means no successful export is held; hasExported checks for null before it
     * unboxes.
     */
    private Boolean exportedMuted;

    public DefaultExportController(CompileListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean hasExported(boolean muted) {
        // Example: after export(..., muted = true, success = true), hasExported(true) is true and
        // hasExported(false) is false, so switching the sound forces a new compile.
        return filePath != null && exportedMuted != null && exportedMuted == muted;
    }

    @Override
    public void reuseExport(boolean muted) {
        FuLog.i(TAG, "reuse export " + filePath + " muted " + muted);
    }

    @Override
    public void export(EditorServer editor, ShareTarget target, String filePath, String videoPath,
                       boolean muted, int orientation, boolean success) {
        if (!success) {
            this.filePath = null;
            exportedMuted = null;
            listener.onCompileFailed();
            return;
        }
        this.filePath = filePath;
        exportedMuted = muted;
        // The frame is read before the listener is called, so onCompileSuccess receives it; it is
        // null when no frame could be read.
        thumbnail = readFirstFrame(filePath);
        listener.onCompileSuccess(target, getCoverUrl(), filePath, thumbnail);
    }

    private Bitmap readFirstFrame(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // Time 0 is in microseconds. Any exception from the retriever gives null, and release
            // runs either way.
            return retriever.getFrameAtTime(0);
        } catch (Exception e) {
            FuLog.i(TAG, "read first frame failed " + path);
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public String getFilePath() {
        return filePath;
    }

    @Override
    public Bitmap getThumbnail() {
        return thumbnail;
    }

    @Override
    public String getCoverUrl() {
        // This returns null here, so onCompileSuccess always gets a null cover URL from this
        // class.
        return null;
    }
}
