/*
 * Hosts a ResetPasswordFragment as its main page, with a transparent title bar over a white root.
 * It closes itself in two ways: when a local broadcast with the bind-card step-finish action
 * arrives, or when an existing instance receives a new intent whose reset-success extra is true.
 * The receiver is registered in onCreate and unregistered in onDestroy on the app-local broadcast
 * manager. Other screens use buildIntent to start or return to it with that flag.
 */
package com.android.ttcjpaysdk.paymanager.password.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.ttcjpaysdk.base.BaseFragment;
import com.android.ttcjpaysdk.paymanager.mybankcard.activity.IPMBaseActivity;
import com.android.ttcjpaysdk.paymanager.password.reset.ResetPasswordFragment;
import com.android.ttcjpaysdk.statusbar.StatusBarUtils;
import com.android.ttcjpaysdk.view.TitleBarView;

public class ForgotPasswordActivity extends IPMBaseActivity {
    /**
     * Created on the first createMainFragment call and cached, so later calls return the same
     * fragment instance.
     */
    private ResetPasswordFragment presenter;
    private TitleBarView titleBarView;

    /**
     * Built together with the activity, so the instance registered in onCreate is the same one
     * unregistered in onDestroy.
     */
    private BindCardStepFinishReceiver stepFinishReceiver = new BindCardStepFinishReceiver();

    public static final String RESET_PASSWORD_SUCCESS_PARAM = "PARAM_IS_RESET_PASSWORD_SUCCESS";

    private class BindCardStepFinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An activity that is already finishing ignores the broadcast rather than calling
            // finish a second time.
            if (isFinishing()) {
                return;
            }
            if ("com.android.ttcjpaysdk.bind.card.step.finish.action".equals(intent.getAction())) {
                ForgotPasswordActivity.this.finish();
                // Passing zero for both animations makes the page disappear with no transition.
                ForgotPasswordActivity.this.overridePendingTransition(0,0);
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // LocalBroadcastManager only delivers broadcasts sent inside this app process.
        LocalBroadcastManager.getInstance(this).registerReceiver(stepFinishReceiver, new IntentFilter("com.android.ttcjpaysdk.bind.card.step.finish.action"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the receiver does not outlive the activity.
        if (stepFinishReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(stepFinishReceiver);
        }
    }

    @Override
    public void initPage() {
        StatusBarUtils.setTransparent(this);
        titleBarView = new TitleBarView(this);
        // Alpha zero in this ARGB string makes the title bar fully transparent over the root
        // colour.
        titleBarView.setBackgroundColor("#00000000");
        setRootBackgroundColor("#ffffff");
        StatusBarUtils.fitRootView(this, rootView);
    }

    @Override
    public BaseFragment createMainFragment() {
        if (presenter == null) {
            presenter = new ResetPasswordFragment();
        }
        return presenter;
    }

    @Override
    public void setTitleBarVisible(boolean isVisible) {
        if (titleBarView != null) {
            titleBarView.setVisible(isVisible);
        }
    }

    @Override
    public void onUntiedBankCardChanged() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An absent extra reads as false and leaves the page open. For example,
        // FullScreenVerificationActivity's back path sends false, so this instance stays visible.
        if (intent.getBooleanExtra(RESET_PASSWORD_SUCCESS_PARAM, false)) {
            finish();
        }
    }

    public static Intent buildIntent(Context context, boolean isResetPasswordSuccess) {
        return new Intent(context, ForgotPasswordActivity.class).putExtra(RESET_PASSWORD_SUCCESS_PARAM, isResetPasswordSuccess);
    }
}
