package com.android.ttcjpaysdk.gif;

import android.content.Context;
import android.util.AttributeSet;

import pl.droidsonroids.gif.GifImageView;

/**
 * Plays the host's loading GIF (set with setImageResource) on the cashier's loading pages.
 */
public class TTCJPayGifImageView extends GifImageView {

    public TTCJPayGifImageView(Context context) {
        super(context);
    }

    public TTCJPayGifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
