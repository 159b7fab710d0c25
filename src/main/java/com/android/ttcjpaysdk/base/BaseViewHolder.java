package com.android.ttcjpaysdk.base;

import android.content.Context;
import android.view.View;

/**
 * A part of a page bound to its own views, inside root.
 */
public class BaseViewHolder {
    private final View rootView;

    public BaseViewHolder(View rootView) {
        this.rootView = rootView;
    }

    public View getRootView() {
        return rootView;
    }

    public Context getContext() {
        return rootView.getContext();
    }
}
