package com.garreza.beautyplus.splash;

import com.lemon.faceu.sdk.utils.FuLog;

/**
 * Sends splash messages through FuLog under the single tag "Splash".
 */
class SplashLog {
    private static final String TAG = "Splash";

    static void i(String msg){
        FuLog.i(TAG,msg);
    }

    static void e(String msg){
        FuLog.e(TAG,msg);
    }
}
