/*
 * Opens the welcome-back fragment in the shared bind-card shell. The card data is passed under the
 * same "param_ul_params" key that the first-step page uses.
 */
package com.android.ttcjpaysdk.paymanager.bindcard.activity;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.android.ttcjpaysdk.paymanager.bindcard.fragment.TTCJPayBindCardWelcomeBackFragment;
import com.android.ttcjpaysdk.paymanager.bindcard.model.BindCardData;

public class BindCardWelcomeBackActivity extends BindCardBaseActivity {

    @Override
    public Fragment createFragment() {
        return new TTCJPayBindCardWelcomeBackFragment();
    }

    public static Intent buildIntent(Context context, BindCardData data) {
        Intent intent = new Intent(context, BindCardWelcomeBackActivity.class);
        intent.putExtra("param_ul_params", data);
        return intent;
    }
}
