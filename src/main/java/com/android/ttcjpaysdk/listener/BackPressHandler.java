package com.android.ttcjpaysdk.listener;

/**
 * A screen that handles the back key itself.
 */
public interface BackPressHandler {
    void handleBack();
}
