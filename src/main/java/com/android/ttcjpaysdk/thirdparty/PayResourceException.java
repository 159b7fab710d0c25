/*
 * Checked exception carrying an Android string resource id for its message; the launcher shows it
 * as a toast only when the id is positive, and reports code 1.
 */
package com.android.ttcjpaysdk.thirdparty;

public class PayResourceException extends Exception {
    private static final long serialVersionUID = 2553530176596096710L;

    private int mErrResId;

    public PayResourceException(int errResId) {
        mErrResId = errResId;
    }

    public int getErrResId() {
        return mErrResId;
    }
}
