package com.garreza.beautyplus.decorate;

import android.graphics.Bitmap;

import com.lm.components.share.target.ShareTarget;

/**
 * Outcome of compiling the recorded video for a share.
 */
public interface CompileListener {

    void cancel();

    void onCompileSuccess(ShareTarget target, String weChatVideoCoverUrl, String fileName, Bitmap thumbnail);

    void onCompileFailed();
}
