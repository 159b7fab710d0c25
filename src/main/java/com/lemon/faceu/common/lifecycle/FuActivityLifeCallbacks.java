package com.lemon.faceu.common.lifecycle;

import android.app.Activity;

import com.lemon.ltcommon.reflect.ActivityStack;

/**
 * The app's current (top) activity, as the application's activity lifecycle tracks it.
 */
public class FuActivityLifeCallbacks {
    private static final FuActivityLifeCallbacks INSTANCE = new FuActivityLifeCallbacks();

    public static FuActivityLifeCallbacks getInstance() {
        return INSTANCE;
    }

    public Activity getCurrentActivity() {
        return ActivityStack.topActivity().get();
    }
}
