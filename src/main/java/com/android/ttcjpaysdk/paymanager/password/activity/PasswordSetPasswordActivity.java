/*
 * Hosts a SetPasswordFragment used to reset or set a payment password. An execute type, read from
 * an intent extra or the data URI query, picks the flow. Types 7, 10 and 12 hide the title bar and
 * make back show a confirm-exit dialog. Other types use normal back handling, and type 9 also
 * broadcasts a real-name verification finish action. A local receiver, registered in onCreate and
 * removed in onDestroy, listens for the same-password action and has the fragment show a tip. The
 * two builders store the encrypted password under different keys, and only the reset builder adds
 * PasswordParams.
 */
package com.android.ttcjpaysdk.paymanager.password.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.ttcjpaysdk.base.BaseFragment;
import com.android.ttcjpaysdk.paymanager.helper.BankCardPageHelper;
import com.android.ttcjpaysdk.paymanager.mybankcard.activity.IPMBaseActivity;
import com.android.ttcjpaysdk.paymanager.password.model.PasswordParams;
import com.android.ttcjpaysdk.paymanager.password.reset.SetPasswordFragment;
import com.android.ttcjpaysdk.statusbar.StatusBarUtils;
import com.android.ttcjpaysdk.util.CJPayCommonUtils;
import com.android.ttcjpaysdk.view.CustomDialog;
import com.android.ttcjpaysdk.view.TitleBarView;
import com.android.ttcjpaywithdraw.R;

public class PasswordSetPasswordActivity extends IPMBaseActivity {

    private SetPasswordFragment presenter;
    private TitleBarView titleBarView;

    /**
     * Built on the first back press in a non-normal flow and reused after that.
     */
    private CustomDialog exitDialog;

    /**
     * Created with the activity, so the same instance is registered in onCreate and unregistered
     * in onDestroy.
     */
    private SamePasswordReceiver samePasswordReceiver = new SamePasswordReceiver();
    /**
     * Public so other components can send this action to make the fragment show the same-password
     * tip.
     */
    public static final String SAME_PASSWORD_ACTION = "com.android.ttcjpaysdk.ttcjpaypaymentmanagement.password.samepassword";
    /**
     * Written as a side effect of each isNormalPasswordFlow call, and read by onBackPressed right
     * after that call.
     */
    private int executeType;

    @Override
    public void initPage() {
        StatusBarUtils.setTransparent(this);
        titleBarView = new TitleBarView(this);
        titleBarView.setBackgroundColor("#00000000");
        // The call also refreshes executeType. Types 7, 10 and 12 hide the title bar; all others
        // show it.
        setTitleBarVisible(isNormalPasswordFlow());
        setRootBackgroundColor("#f4f5f6");
        StatusBarUtils.fitRootView(this, rootView);
    }

    @Override
    public BaseFragment createMainFragment() {
        if (presenter == null) {
            presenter = new SetPasswordFragment();
        }
        return presenter;
    }

    @Override
    public void onUntiedBankCardChanged() {
        // Finishes without a transition, unless the activity is already finishing.
        if (!isFinishing()) {
            finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void setTitleBarVisible(boolean isVisible) {
        if (titleBarView != null) {
            titleBarView.setVisible(isVisible);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listens only on the app-local broadcast manager for SAME_PASSWORD_ACTION.
        LocalBroadcastManager.getInstance(this).registerReceiver(samePasswordReceiver, new IntentFilter(SAME_PASSWORD_ACTION));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (samePasswordReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(samePasswordReceiver);
        }
    }

    private class SamePasswordReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (SAME_PASSWORD_ACTION.equals(intent.getAction())) {
                // If createMainFragment has not run yet, presenter is null and the tip is dropped.
                if (presenter != null) {
                    presenter.showTipText(getString(R.string.tt_cj_pay_password_same_tips));
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // This call re-reads executeType from the intent before the type-9 check below uses it.
        if (!isNormalPasswordFlow()) {
            showExitDialog();
        } else {
            // Type 9 runs default back handling first and then sends the real-name finish
            // broadcast.
            super.onBackPressed();
            if (executeType == 9) {
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.android.ttcjpaysdk.bind.card.realname.verification.finish.action"));
            }
        }
    }

    private void showExitDialog() {
        if (exitDialog == null) {
            // The dialog gets a confirm message and two button labels. The first listener reports
            // a false result and may finish the page; the other two listeners only dismiss the
            // dialog.
            exitDialog = CJPayCommonUtils.createDefaultCommonDialog(this,
                    this.getString(R.string.tt_cj_pay_add_new_bank_card_exit_dialog_confirm_desc), "",
                    this.getString(R.string.tt_cj_pay_add_new_bank_card_exit_dialog_confirm_yes),
                    this.getString(R.string.tt_cj_pay_add_new_bank_card_exit_dialog_confirm_no), "",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            exitDialog.dismiss();
                            // The result is reported before the page-type check, so it is sent
                            // even when the activity stays open.
                            BankCardPageHelper.notifyResult(PasswordSetPasswordActivity.this, false, BankCardPageHelper.pageType, "", false, null);
                            // When BankCardPageHelper.pageType is 1002, the activity stays open
                            // after reporting. Otherwise it finishes with the add/remove
                            // animation.
                            if (BankCardPageHelper.pageType == 1002) {
                                return;
                            }
                            PasswordSetPasswordActivity.this.finish();
                            CJPayCommonUtils.overrideActivityAddRemoveAnimation(PasswordSetPasswordActivity.this);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            exitDialog.dismiss();
                        }
                    }, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            exitDialog.dismiss();
                        }
                    }, 0, 0, getResources().getColor(R.color.tt_cj_pay_color_blue), false,
                    getResources().getColor(R.color.tt_cj_pay_color_blue), false,
                    getResources().getColor(R.color.tt_cj_pay_color_blue), false,
                    R.style.TT_CJ_Pay_Dialog_With_Layer);
        }
        exitDialog.show();
    }

    /**
     * The reset flow puts the encrypted original password under the origin-password key and also
     * carries PasswordParams.
     */
    public static Intent buildResetPasswordIntent(Context context, int executeType, String encryptPassword, PasswordParams ul) {
        return new Intent(context, PasswordSetPasswordActivity.class)
                .putExtra("TTCJPayKeyPasswordExecuteTypeParams", executeType)
                .putExtra("tt_cj_pay_key_password_reset_pwd_ul_params", ul)
                .putExtra("TTCJPayKeyPasswordOriginPasswordParams", encryptPassword);
    }

    /**
     * The set flow puts the encrypted password under the bind-card key and adds no PasswordParams.
     */
    public static Intent buildSetPasswordIntent(Context context, int executeType, String encryptPassword) {
        return new Intent(context, PasswordSetPasswordActivity.class)
                .putExtra("TTCJPayKeyPasswordExecuteTypeParams", executeType)
                .putExtra("tt_cj_pay_key_password_set_pwd_for_bind_card", encryptPassword);
    }

    /**
     * For example, type 7 returns false, which gives the exit dialog and a hidden title bar. Type
     * 9 or a missing value (0) returns true.
     */
    private boolean isNormalPasswordFlow() {
        executeType = getIntExtraParam("TTCJPayKeyPasswordExecuteTypeParams", 0);
        return executeType != 10
                && executeType != 7
                && executeType != 12;
    }

    // Reads an int extra, falling back to the query parameter of the intent's data URI.
    protected int getIntExtraParam(String key, int defaultValue) {
        // With no intent, the default is returned.
        if (getIntent() == null) {
            return defaultValue;
        }
        if (getIntent().hasExtra(key)) {
            // A real extra takes priority over any query parameter in the data URI.
            return getIntent().getIntExtra(key, defaultValue);
        }
        // Falls back to the URI query. For example, ?TTCJPayKeyPasswordExecuteTypeParams=10 yields
        // 10.
        if (getIntent().getData() != null) {
            String queryParameter = getIntent().getData().getQueryParameter(key);
            try {
                // A missing parameter (null) or non-numeric text makes Integer.valueOf throw
                // NumberFormatException, and the catch returns the default.
                return Integer.valueOf(queryParameter);
            } catch (Exception e) {
                return defaultValue;
            }
        }
        // Neither an extra nor a data URI is present.
        return defaultValue;
    }
}
