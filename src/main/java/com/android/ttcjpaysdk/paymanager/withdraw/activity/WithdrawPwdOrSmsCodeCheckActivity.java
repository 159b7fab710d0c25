/*
 * Hosts the verification step of a withdrawal: a password page (type 0), an SMS code page (type 1)
 * or a bind verification page (type 2). The starting type comes from the intent. switchCheckType
 * removes one page and then shows or creates another within the same activity. The SMS token and
 * entered code are stored here so the pages can share them. When the agreement screen returns
 * RESULT_OK, the current page's pending action resumes. Two local broadcasts (all-pages-finish and
 * step-finish) close the activity with no transition animation.
 */
package com.android.ttcjpaysdk.paymanager.withdraw.activity;

import com.android.ttcjpaysdk.statusbar.StatusBarUtils;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.ttcjpaysdk.base.AgreementScene;
import com.android.ttcjpaysdk.base.BaseFragment;
import com.android.ttcjpaysdk.base.CashDeskManager;
import com.android.ttcjpaysdk.confirm.WithdrawVerifyPage;
import com.android.ttcjpaysdk.listener.BackPressHandler;
import com.android.ttcjpaysdk.model.CardHolderInfo;
import com.android.ttcjpaysdk.paymanager.bindcard.model.BindCardData;
import com.android.ttcjpaysdk.paymanager.withdraw.WithdrawQueryManager;
import com.android.ttcjpaysdk.paymanager.withdraw.fastarrival.VerificationCodeFragment;
import com.android.ttcjpaysdk.paymanager.withdraw.fastarrival.WithdrawPasswordFragment;
import com.android.ttcjpaysdk.util.CJPayCommonUtils;
import com.android.ttcjpaysdk.util.CJPayBasicUtils;

import org.json.JSONObject;

public class WithdrawPwdOrSmsCodeCheckActivity extends WithdrawBaseActivity implements BackPressHandler {
    public static final String AMOUNT_PARAMS_KEY = "TTCJPayKeyWithdrawAmountParams";
    public static final String CHECK_TYPE_PARAMS_KEY = "TTCJPayKeyWithdrawCheckTypeParams";
    public static final int CHECK_TYPE_PWD = 0;
    public static final int CHECK_TYPE_SMS = 1;
    public static final int CHECK_TYPE_BIND = 2;
    public static final int REQUEST_CODE_AGREEMENT = 1000;
    private WithdrawPasswordFragment pwdPage;
    private VerificationCodeFragment smsPage;
    private WithdrawVerifyPage bindPage;
    /**
     * Selects the visible page: 0 password, 1 SMS, 2 bind. It defaults to password when the intent
     * has no type extra.
     */
    private int checkType = 0;

    /**
     * Shared between the pages through the getters and setters below. It starts as an empty
     * string, not null.
     */
    private String sendSmsToken = "";

    private String verifyCode = "";
    /**
     * Both receivers are created with the activity, registered in onCreate and unregistered in
     * onDestroy.
     */
    private WithdrawPwdOrSmsCodeCheckActivity.AllPageFinishReceiver allPageFinishReceiver = new WithdrawPwdOrSmsCodeCheckActivity.AllPageFinishReceiver();
    private WithdrawPwdOrSmsCodeCheckActivity.StepFinishReceiver stepFinishReceiver = new WithdrawPwdOrSmsCodeCheckActivity.StepFinishReceiver();

    private class AllPageFinishReceiver extends BroadcastReceiver {
        private AllPageFinishReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Finishes with overridePendingTransition(0, 0) so the whole flow can close at once
            // with no animation.
            if (!(WithdrawPwdOrSmsCodeCheckActivity.this.isFinishing()) && "com.android.ttcjpaysdk.bind.card.all.page.finish.action".equals(intent.getAction())) {
                WithdrawPwdOrSmsCodeCheckActivity.this.finish();
                WithdrawPwdOrSmsCodeCheckActivity.this.overridePendingTransition(0, 0);
            }
        }
    }

    @Override
    public void handleBack() {
        // Routes the back-press handler interface through the same click-debounced logic as the
        // system Back key.
        onBackPressed();
    }

    @Override
    public boolean isTitleBarVisible() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        // The status bar is made transparent before super.onCreate, so it is set before the base
        // activity builds its views.
        StatusBarUtils.setTransparent(this);
        super.onCreate(bundle);
        LocalBroadcastManager.getInstance(this).registerReceiver(this.allPageFinishReceiver, new IntentFilter("com.android.ttcjpaysdk.bind.card.all.page.finish.action"));
        LocalBroadcastManager.getInstance(this).registerReceiver(this.stepFinishReceiver, new IntentFilter("com.android.ttcjpaysdk.bind.card.step.finish.action"));
        // fade the root background from nearly transparent to dimmed
        animateBackgroundColor(this.rootView, 16777216, 1291845632);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.allPageFinishReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.allPageFinishReceiver);
        }
        if (this.stepFinishReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.stepFinishReceiver);
        }
    }

    @Override
    public BaseFragment createContentFragment() {
        // The extra is read only if present, so a missing extra keeps the password default.
        if (getIntent() != null && getIntent().hasExtra("TTCJPayKeyWithdrawCheckTypeParams")) {
            this.checkType = getIntent().getIntExtra("TTCJPayKeyWithdrawCheckTypeParams", 0);
        }
        // Also stores the new fragment in the matching page field, which later switching relies
        // on.
        return createCheckPage();
    }

    @Override
    public void onFinish() {
        CJPayCommonUtils.overrideActivityFadeAnimation(this);
    }

    /**
     * The first int names the page to remove, the second the target type, and the flag is
     * forwarded to the fragment operations. Nothing happens if the target is already current, so
     * the old page is not removed either. For example, Back on the bind page calls (2, 1, true):
     * it removes and nulls bindPage, sets the type to 1, hides pwdPage and smsPage, and then shows
     * the existing smsPage or creates a new one.
     */
    public void switchCheckType(int i, int i2, boolean z) {
        if (this.checkType == i2) {
            return;
        }
        removeCheckPage(i, z);
        this.checkType = i2;
        hideAllPages(z);
        showCurrentPage(z);
    }

    public void removeCheckPage(int i, boolean z) {
        // Nulling the field after removal makes showCurrentPage build a fresh page the next time
        // that type is chosen.
        if (i == 0) {
            removeFragment(this.pwdPage, z);
            this.pwdPage = null;
        } else if (i == 1) {
            removeFragment(this.smsPage, z);
            this.smsPage = null;
        } else if (i == 2) {
            removeFragment(this.bindPage, z);
            this.bindPage = null;
        }
    }

    /**
     * Only the password and SMS pages are hidden here; the bind page is left as it is.
     */
    private void hideAllPages(boolean z) {
        WithdrawPasswordFragment withdrawPasswordFragment = this.pwdPage;
        if (withdrawPasswordFragment != null) {
            hideFragment(withdrawPasswordFragment, z);
        }
        VerificationCodeFragment verificationCodeFragment = this.smsPage;
        if (verificationCodeFragment != null) {
            hideFragment(verificationCodeFragment, z);
        }
    }

    /**
     * Reuses a page that still exists, otherwise creates one through createCheckPage, which also
     * fills the matching field.
     */
    private void showCurrentPage(boolean z) {
        if (this.checkType == 0) {
            if (this.pwdPage == null) {
                addFragment(createCheckPage(), z);
            } else {
                showFragment(this.pwdPage, z);
            }
        } else if (this.checkType == 1) {
            if (this.smsPage == null) {
                addFragment(createCheckPage(), z);
            } else {
                showFragment(this.smsPage, z);
            }
        } else if (this.checkType == 2) {
            if (this.bindPage == null) {
                addFragment(createCheckPage(), z);
            } else {
                showFragment(this.bindPage, z);
            }
        }
    }

    /**
     * Always creates a new instance and overwrites the field for the current type. Any other type
     * value returns null and leaves every field unchanged.
     */
    private BaseFragment createCheckPage() {
        int i = this.checkType;
        if (i == 0) {
            WithdrawPasswordFragment withdrawPasswordFragment = new WithdrawPasswordFragment();
            this.pwdPage = withdrawPasswordFragment;
            return withdrawPasswordFragment;
        } else if (i == 1) {
            VerificationCodeFragment verificationCodeFragment = new VerificationCodeFragment();
            this.smsPage = verificationCodeFragment;
            return verificationCodeFragment;
        } else if (i == 2) {
            WithdrawVerifyPage withdrawVerifyPage = new WithdrawVerifyPage();
            this.bindPage = withdrawVerifyPage;
            return withdrawVerifyPage;
        } else {
            return null;
        }
    }

    @Override
    public void onBackPressed() {
        // Debounces rapid taps and ignores Back while a request is in progress.
        if (CJPayBasicUtils.isClickValid() && !isProcessing()) {
            if (this.checkType == 0) {
                finishWithFragment(this.pwdPage);
            } else if (this.checkType == 1) {
                finishWithFragment(this.smsPage);
            } else if (this.checkType == 2) {
                // Back from the bind page returns to the SMS page instead of closing the activity.
                switchCheckType(2, 1, true);
            }
        }
    }

    /**
     * Always opens in SMS mode (type 1) with the given token, card data and holder info. The entry
     * source is 1 and the cannot-receive-code view is enabled.
     */
    public static Intent createIntent(Context context, BindCardData bindCardData, CardHolderInfo cardHolderInfo, String str, boolean z) {
        Intent intent = new Intent(context, WithdrawPwdOrSmsCodeCheckActivity.class);
        intent.putExtra("param_ul_pay_send_sms_token", str);
        intent.putExtra("param_ul_pay_sms_need_params", bindCardData);
        intent.putExtra("param_ul_pay_sms_real_name", cardHolderInfo);
        intent.putExtra("param_verify_code_enter_from", 1);
        intent.putExtra("param_is_reset_password", z);
        intent.putExtra("param_show_cannot_receive_verification_code_view", true);
        intent.putExtra("TTCJPayKeyWithdrawCheckTypeParams", 1);
        return intent;
    }

    public static Intent createSecondaryIntent(Context context, BindCardData bindCardData, CardHolderInfo cardHolderInfo, String str, boolean z) {
        // Builds the same intent and then replaces the entry source with 2, since a later putExtra
        // on the same key overwrites the earlier value.
        return createIntent(context, bindCardData, cardHolderInfo, str, z).putExtra("param_verify_code_enter_from", 2);
    }

    private class StepFinishReceiver extends BroadcastReceiver {
        private StepFinishReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!(WithdrawPwdOrSmsCodeCheckActivity.this.isFinishing()) && "com.android.ttcjpaysdk.bind.card.step.finish.action".equals(intent.getAction())) {
                WithdrawPwdOrSmsCodeCheckActivity.this.finish();
                WithdrawPwdOrSmsCodeCheckActivity.this.overridePendingTransition(0, 0);
            }
        }
    }

    /**
     * An empty argument does nothing; the query result is ignored by the empty callback.
     */
    public void showAgreement(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        // The process info is taken from the pending config only when one exists, otherwise null
        // is passed.
        WithdrawQueryManager.query(this, str,
                CashDeskManager.pendingConfig != null ? CashDeskManager.pendingConfig.processInfo : null, false,
                new WithdrawQueryManager.WithdrawQueryCallback() {
            @Override
            public void onResult(JSONObject jSONObject) {
            }
        });
    }

    public void setSendSmsToken(String str) {
        this.sendSmsToken = str;
    }

    public String getSendSmsToken() {
        return this.sendSmsToken;
    }

    public void setVerifyCode(String str) {
        this.verifyCode = str;
    }

    public String getVerifyCode() {
        return this.verifyCode;
    }

    /**
     * Counts the page fields that are non-null; for example, with password and SMS pages alive it
     * returns 2.
     */
    public int getFragmentCount() {
        int i = this.pwdPage != null ? 1 : 0;
        if (this.smsPage != null) {
            i++;
        }
        return this.bindPage != null ? i + 1 : i;
    }

    /**
     * Does nothing when there is no pending trade or its agreement list is null or empty.
     */
    public void openAgreementPage(boolean z) {
        if (CashDeskManager.pendingTrade == null || CashDeskManager.pendingTrade.agreements == null || CashDeskManager.pendingTrade.agreements.size() == 0) {
            return;
        }
        // Passes 1 when exactly one agreement exists and 0 otherwise. The flag and its negation
        // fill two separate options, and the result comes back under request code 1000.
        startActivityForResult(WithdrawAgreementActivity.buildIntent(this, CashDeskManager.pendingTrade.agreements.size() == 1 ? 1 : 0, CashDeskManager.pendingTrade.agreements, false, true ^ z, true, z, AgreementScene.AgreementSceneType.WITHDRAW), 1000);
        CJPayCommonUtils.overrideActivityFadeAnimation(this);
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Acts only on request 1000 with RESULT_OK (-1). The password page reruns its confirm step
        // and the SMS page resubmits its code; the bind type does nothing.
        if (i == 1000 && i2 == -1) {
            if (this.checkType == 0) {
                if (this.pwdPage != null) {
                    this.pwdPage.checkAndConfirm();
                }
            } else if (this.checkType == 1 && this.smsPage != null) {
                this.smsPage.submitCode();
            }
        }
    }

    @Override
    public String getBackgroundColor() {
        return "#01000000";
    }
}
