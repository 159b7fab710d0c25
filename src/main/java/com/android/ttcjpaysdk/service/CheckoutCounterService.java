/*
 * Opens the checkout counter screen directly, or returns its intent for the caller to launch.
 */
package com.android.ttcjpaysdk.service;

import android.content.Context;
import android.content.Intent;

public interface CheckoutCounterService {
    void startTTCJPayCheckoutCounterActivity(Context context);

    Intent getCheckoutCounterIntent(Context context);
}
