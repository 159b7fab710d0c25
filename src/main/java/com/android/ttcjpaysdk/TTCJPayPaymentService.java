/*
 * Implements the checkout counter service with an explicit intent for the checkout counter
 * activity: one method launches the activity, and the other only builds the intent for the caller
 * to start.
 */
package com.android.ttcjpaysdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.ttcjpaysdk.service.CheckoutCounterService;
import com.android.ttcjpaysdk.util.CJPayCommonUtils;
import com.android.ttcjpaysdk.ttcjpayactivity.TTCJPayCheckoutCounterActivity;

public class TTCJPayPaymentService implements CheckoutCounterService{

    @Override
    public void startTTCJPayCheckoutCounterActivity(Context context) {
        Intent intent =new Intent(context, TTCJPayCheckoutCounterActivity.class);
        context.startActivity(intent);

        // Only an Activity can override its transition, so other contexts keep the default one.
        if(context instanceof Activity){
            CJPayCommonUtils.overrideActivityFadeAnimation((Activity)context);
        }
    }

    @Override
    public Intent getCheckoutCounterIntent(Context context) {
        Intent intent =new Intent(context, TTCJPayCheckoutCounterActivity.class);
        return intent;
    }
}
