package com.garreza.beautyplus.subscribe;

/**
 * Whether this launch may offer the subscription page: a splash ad or a deep link takes the
 * launch, and then it is skipped.
 */
public class SubscribeLaunchHelper {
    public static final SubscribeLaunchHelper INSTANCE = new SubscribeLaunchHelper();

    private volatile boolean skipped;

    public void skipLaunchSubscribe() {
        skipped = true;
    }

    boolean isSkipped() {
        return skipped;
    }
}
