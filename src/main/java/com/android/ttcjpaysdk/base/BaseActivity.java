package com.android.ttcjpaysdk.base;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the SDK's screens.
 */
public class BaseActivity extends FragmentActivity {

    /** Whether a swipe from the edge may close this screen; the cashier pages say no. */
    public boolean isSwipeBackEnabled() {
        return true;
    }

    /** Whether the screen keeps the host's default window style. */
    public boolean shouldApplyDefaultStyle() {
        return true;
    }
}
