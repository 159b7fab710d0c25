/*
 * Hosts a VerifySmsCodeFragment full screen and provides two intent builders. Both carry the
 * mobile number and the encrypted password, plus either a PasswordParams or a risk string. The
 * param_from_type extra separates the two flows. Risk intents set it to 1, so back behaves
 * normally. The plain verification intent leaves it out, so it reads as 0, and back instead starts
 * ForgotPasswordActivity with the success flag false.
 */
package com.android.ttcjpaysdk.paymanager.password.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.android.ttcjpaysdk.base.BaseFragment;
import com.android.ttcjpaysdk.paymanager.mybankcard.activity.IPMBaseActivity;
import com.android.ttcjpaysdk.paymanager.password.model.PasswordParams;
import com.android.ttcjpaysdk.paymanager.password.reset.VerifySmsCodeFragment;
import com.android.ttcjpaysdk.statusbar.StatusBarUtils;
import com.android.ttcjpaysdk.util.CJPayCommonUtils;
import com.android.ttcjpaysdk.view.TitleBarView;

public class FullScreenVerificationActivity extends IPMBaseActivity {

    private TitleBarView titleBarView;
    /**
     * Created lazily and cached, so createMainFragment returns one fragment for the activity's
     * lifetime.
     */
    private VerifySmsCodeFragment presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public BaseFragment createMainFragment() {
        if (presenter == null) {
            presenter = new VerifySmsCodeFragment();
        }
        return presenter;
    }

    @Override
    public void onUntiedBankCardChanged() {
    }

    @Override
    public void setTitleBarVisible(boolean isVisible) {
        if (titleBarView != null) {
            titleBarView.setVisible(isVisible);
        }
    }

    @Override
    public void onBackPressed() {
        // For example, a risk intent has from_type 1, which is not 0, so default back handling
        // runs. A plain verification intent reads the default 0 and takes the else branch.
        if (getIntent().getIntExtra("param_from_type", 0) != 0) {
            super.onBackPressed();
        } else {
            // This activity is not finished here. It only launches ForgotPasswordActivity with the
            // success flag false, so that page stays open.
            startActivity(ForgotPasswordActivity.buildIntent(this, false));
            CJPayCommonUtils.overrideActivityAddRemoveAnimation(this);
        }
    }

    @Override
    public void initPage() {
        StatusBarUtils.setTransparent(this);
        titleBarView = new TitleBarView(this);
        titleBarView.setBackgroundColor("#00000000");
        setRootBackgroundColor("#f4f5f6");
        StatusBarUtils.fitRootView(this, rootView);
    }

    /**
     * Omits param_from_type, so back from this flow leads to ForgotPasswordActivity.
     */
    public static Intent buildVerificationIntent(Context context, String mobile, String encryptPassword, PasswordParams ul) {
        return new Intent(context, FullScreenVerificationActivity.class)
                .putExtra("param_mobile", mobile)
                .putExtra("param_password", encryptPassword)
                .putExtra("param_ul", ul);
    }

    /**
     * Sets from_type to 1 so that onBackPressed falls through to the normal back behaviour.
     */
    public static Intent buildRiskVerificationIntent(Context context, String mobile, String encryptPassword, String ulForRisk) {
        return new Intent(context, FullScreenVerificationActivity.class)
                .putExtra("param_mobile", mobile)
                .putExtra("param_password", encryptPassword)
                .putExtra("param_ul_pay_for_risk", ulForRisk)
                .putExtra("param_from_type", 1);
    }
}
