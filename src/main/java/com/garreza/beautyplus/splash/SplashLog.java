package com.garreza.beautyplus.splash;

import com.lemon.faceu.sdk.utils.Logger2;

/**
 * Sends splash messages through Logger2 under the single tag "Splash".
 */
class SplashLog {
    private static final String TAG = "Splash";

    static void i(String msg){
        Logger2.i(TAG,msg);
    }

    static void e(String msg){
        Logger2.e(TAG,msg);
    }
}
