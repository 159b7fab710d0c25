/*
 * Links app foreground and background changes to the splash system. init subscribes to
 * ActivityStack foreground emissions on the main thread and forwards each one to SplashManager.
 * From the second foreground onward it also asks SplashNotchUtils to launch a splash. release
 * unsubscribes and reports app destroy.
 */
package com.garreza.beautyplus.splash;

import com.lemon.faceu.common.core.LifecycleComponent;
import com.lemon.ltcommon.reflect.ActivityStack;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class SplashLifecycleManager implements LifecycleComponent {

    private static SplashLifecycleManager instance;
    private Disposable disposable;
    /**
     * Static, so every instance shares it. The first foreground after start, or after
     * resetForegroundFlag, does not launch a splash.
     */
    private static boolean firstForegroundDone = false;

    public static SplashLifecycleManager getInstance() {
        if (instance == null) {
            instance = new SplashLifecycleManager();
        }
        return instance;
    }

    @Override
    public void init() {
        // Disposing any earlier subscription first keeps repeated init calls from stacking several
        // subscriptions.
        stop();
        disposable = ActivityStack.INSTANCE.observeForeground()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Each emission is cast to Boolean, with true meaning foreground.
                        onForegroundChanged((Boolean) o);
                    }

                    public void onForegroundChanged(Boolean foreground) {
                        if (foreground) {
                            onForeground();
                        } else {
                            onBackground();
                        }
                    }
                });
    }

    private void onForeground() {
        SplashManager.getInstance().onAppForeground();

        // For example, on launch the first foreground only sets the flag. Returning from
        // background is the second foreground and calls launchSplashIfReady.
        if (!firstForegroundDone) {
            firstForegroundDone = true;
        } else {
            SplashNotchUtils.launchSplashIfReady();
        }
    }

    private void onBackground() {
        SplashManager.getInstance().onAppBackground();
    }

    private void stop() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    public void release() {
        stop();
        SplashManager.getInstance().onAppDestroy();
    }

    /**
     * Makes the next foreground count as the first again, so it will not launch a splash.
     */
    public void resetForegroundFlag(){
        this.firstForegroundDone = false;
    }
}
