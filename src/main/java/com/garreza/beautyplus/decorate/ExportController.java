package com.garreza.beautyplus.decorate;

import android.graphics.Bitmap;

import com.lemon.faceu.plugin.editor.EditorServer;
import com.lm.components.share.target.ShareTarget;

/**
 * Keeps the video last compiled for a share, so a second share with the same sound setting reuses
 * it.
 */
public interface ExportController {

    boolean hasExported(boolean muted);

    void reuseExport(boolean muted);

    void export(EditorServer editor, ShareTarget target, String filePath, String videoPath,
                boolean muted, int orientation, boolean success);

    String getFilePath();

    Bitmap getThumbnail();

    String getCoverUrl();
}
