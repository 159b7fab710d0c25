/*
 * Holds the one current PaySession for the process: newSession creates and stores it, the
 * activities reach it through inst(), onPaySuccess and onPayCancel mark its outcome, and
 * endSession reports and clears it.
 */
package com.ss.android.article.base.feature.app.jsbridge.alipay.base;

import android.content.Context;

public class PayManager {

    private static volatile PayManager sManager;

    private PaySession mSession;

    private PayManager(){

    }

    public static PayManager inst() {
        if (sManager == null) {
            synchronized (PayManager.class) {
                if (sManager == null) {
                    sManager = new PayManager();
                }
            }
        }
        return sManager;
    }

    public PaySession newSession(Context context, String request, PayCallback payCallback) {
        return newSession(context, PayRequest.parse(request), payCallback);
    }

    /**
     * Overwrites any earlier session without calling that session's callback.
     */
    public PaySession newSession(Context context, PayRequest request, PayCallback payCallback) {
        mSession = new PaySession(context, request, payCallback);
        return mSession;
    }

    public PaySession getCurrentSession(){
        return mSession;
    }

    public void endSession() {
        // Reporting must come before destroy, which drops the callback and resets the code to the
        // common error.
        if (mSession != null) {
            mSession.onPayResult();
            mSession.destroy();
            mSession = null;
        }
    }

    /**
     * Does nothing without a current session, as do onPayCancel and endSession.
     */
    public void onPaySuccess() {
        if (mSession != null) {
            mSession.onPaySuccess();
        }
    }

    public void onPayCancel() {
        if (mSession != null) {
            mSession.onPayCancel();
        }
    }
}
