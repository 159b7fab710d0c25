package com.garreza.beautyplus.splash;

import com.ss.android.ad.splash.utils.WeakHandler;

/**
 * A screen that hears how the splash ad ended (SplashAdViewHolder.MSG_SPLASH_END and the rest).
 */
public interface MessageHandler extends WeakHandler.IHandler {
}
