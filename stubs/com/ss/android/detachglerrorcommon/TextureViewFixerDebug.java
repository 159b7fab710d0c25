package com.ss.android.detachglerrorcommon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * Stand-in for the detach-GL-error library's TextureView: a failure while the view lets go of its
 * hardware resources on detach is caught and handed to {@link #onDestroyHardwareResourcesException}.
 */
public class TextureViewFixerDebug extends TextureView {
    public TextureViewFixerDebug(Context context) {
        super(context);
    }

    public TextureViewFixerDebug(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow();
        } catch (RuntimeException e) {
            onDestroyHardwareResourcesException(e);
        }
    }

    protected void onDestroyHardwareResourcesException(Throwable throwable) {
    }
}
