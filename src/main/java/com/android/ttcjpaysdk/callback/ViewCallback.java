package com.android.ttcjpaysdk.callback;

/**
 * A page screen whose title bar its fragments show and hide.
 */
public interface ViewCallback {
    boolean isTitleBarHidden();

    void setTitleBarVisible(boolean visible);
}
