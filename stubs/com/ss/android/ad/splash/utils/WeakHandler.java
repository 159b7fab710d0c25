// Stand-in for the ByteDance splash-ad SDK (com.ss.android.ad.splash, no public artifact): it reaches no ad server, so it never has an ad to show.
package com.ss.android.ad.splash.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/** A main-thread handler that hands its messages to a weakly held callback. */
public class WeakHandler extends Handler {
    public interface IHandler {
        void handleMsg(Message msg);
    }

    private final WeakReference<IHandler> ref;

    public WeakHandler(IHandler handler) {
        super(Looper.getMainLooper());
        ref = new WeakReference<>(handler);
    }

    @Override
    public void handleMessage(Message msg) {
        IHandler handler = ref.get();
        if (handler != null) handler.handleMsg(msg);
    }
}
