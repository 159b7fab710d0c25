/*
 * Fixes the startup order for sharing activities: the subclass layout becomes the content view
 * before initView runs, so initView can find its views.
 */
package com.lm.components.share.target;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base class of the Activity of sharing
 */
public abstract class ShareActivity extends Activity {
    @Override protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        initView(savedInstanceState);
    }

    protected abstract int getLayoutResId();
    protected abstract void initView(Bundle savedInstanceState);
}
