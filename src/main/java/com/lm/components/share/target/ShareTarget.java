/*
 * Lists what each share destination offers: sharing an image, a video, text or several images, and
 * a check of whether it is available for a context.
 */
package com.lm.components.share.target;

import android.content.Context;

import com.lm.components.share.core.ShareContent;

/**
 * Target interface of sharing
 */
public interface ShareTarget {
    void shareImage(ShareContent content);
    void shareVideo(ShareContent content);
    void shareText(ShareContent content);
    void shareImages(ShareContent content);
    boolean isAvailable(Context context);
}
