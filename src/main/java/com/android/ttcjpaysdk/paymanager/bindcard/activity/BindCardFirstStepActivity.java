/*
 * First bind-card step page. It hosts TTCJPayBindCardFirstStepFragment, opts into the
 * zero-duration override transition so step-finish broadcasts close it, and turns the loading
 * indicator off on creation. A back press is ignored while locked. Otherwise the fragment may
 * first hide its keyboard, and when a card number has been entered a confirmation dialog must be
 * accepted before leaving. Leaving goes to the withdraw page when the intent came from
 * buildActivateCardIntent, and to the flow's entry through BankCardPageHelper.returnToEntry
 * otherwise.
 */
package com.android.ttcjpaysdk.paymanager.bindcard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.ttcjpaysdk.paymanager.bindcard.fragment.TTCJPayBindCardFirstStepFragment;
import com.android.ttcjpaysdk.paymanager.bindcard.model.BindCardData;
import com.android.ttcjpaysdk.paymanager.helper.BankCardPageHelper;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawActivity;
import com.android.ttcjpaysdk.util.CJPayCommonUtils;
import com.android.ttcjpaysdk.util.CJPayBasicUtils;
import com.android.ttcjpaysdk.view.CustomDialog;
import com.android.ttcjpaywithdraw.R;

public class BindCardFirstStepActivity extends BindCardBaseActivity {

    /**
     * Intent extra set only by buildActivateCardIntent; onCreate reads it once into
     * fromActivateCard.
     */
    public static final String KEY_FROM_ACTIVATE_CARD = "from_activate_card";

    /**
     * Public and also settable through setBackPressLocked; while it is true onBackPressed does
     * nothing.
     */
    public boolean backPressLocked = false;

    /**
     * Built on the first showExitDialog call and reused after that.
     */
    private CustomDialog exitDialog;

    private boolean fromActivateCard = false;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Opting in makes the base finish use no animation and lets the step-finish broadcast
        // close this page.
        setUseOverrideTransition(true);

        // Must follow super.onCreate, which creates loadingView.
        loadingView.showLoading(false);

        // A missing extra defaults to false, so pages opened through buildIntent return to the
        // entry when they exit.
        if(getIntent().getBooleanExtra(KEY_FROM_ACTIVATE_CARD, false)){
            fromActivateCard = true;
        }
    }

    @Override
    public Fragment createFragment() {
        return new TTCJPayBindCardFirstStepFragment();
    }

    @Override
    public void onBackPressed() {
        if(backPressLocked){
            return;
        }

        Fragment f = getSupportFragmentManager().getFragments().get(0);
        if (f instanceof TTCJPayBindCardFirstStepFragment) {
            TTCJPayBindCardFirstStepFragment fragment = (TTCJPayBindCardFirstStepFragment) f;
            if(!fragment.hideKeyboard() && CJPayBasicUtils.isClickValid()) {
                // Reached only when hideKeyboard returned false and isClickValid passed. A partly
                // filled form asks for confirmation, and an empty one leaves at once.
                if (fragment.hasCardNumber()) {
                    showExitDialog();
                } else {
                    exitFlow();
                }
            }
        } else {
            if(CJPayBasicUtils.isClickValid()){
                exitFlow();
            }
        }
    }

    public void showExitDialog() {
        if (exitDialog == null) {
            // Of the three click listeners, only the first calls exitFlow after dismissing; the
            // other two only dismiss, so only confirming leaves the page.
            exitDialog = CJPayCommonUtils.createDefaultCommonDialog(this,
                    getString(R.string.tt_cj_pay_add_new_bank_card_exit_dialog_confirm_desc),
                    "",
                    getString(R.string.tt_cj_pay_add_new_bank_card_exit_dialog_confirm_yes),
                    getString(R.string.tt_cj_pay_add_new_bank_card_exit_dialog_confirm_no),
                    "",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            exitDialog.dismiss();
                            exitFlow();
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            exitDialog.dismiss();
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            exitDialog.dismiss();
                        }
                    },
                    0
                    , 0, getResources().getColor(R.color.tt_cj_pay_color_new_blue), false, getResources().getColor(R.color.tt_cj_pay_color_new_blue), false,
                    getResources().getColor(R.color.tt_cj_pay_color_new_blue), false,
                    R.style.TT_CJ_Pay_Dialog_With_Layer);
        }
        exitDialog.show();
    }

    /**
     * Both branches finish this page afterwards. The add/remove animation is requested after
     * finish, so it replaces the zero transition the base finish picks for this page.
     */
    public void exitFlow() {
        if(fromActivateCard){
            startActivity(WithdrawActivity.createIntent(this, false));
        }else{
            // Forwards the shared BankCardPageHelper.pageType as it stands.
            BankCardPageHelper.returnToEntry(this, false, BankCardPageHelper.pageType, "", false, null);
        }
        finish();
        CJPayCommonUtils.overrideActivityAddRemoveAnimation(this);
    }

    public static Intent buildIntent(Context context, BindCardData data) {
        Intent intent = new Intent(context, BindCardFirstStepActivity.class);
        intent.putExtra("param_ul_params", data);
        return intent;
    }

    /**
     * Same extras as buildIntent plus KEY_FROM_ACTIVATE_CARD, which makes exitFlow open the
     * withdraw page instead of returning to the entry.
     */
    public static Intent buildActivateCardIntent(Context context, BindCardData data) {
        Intent intent = new Intent(context, BindCardFirstStepActivity.class);
        intent.putExtra("param_ul_params", data);
        intent.putExtra(KEY_FROM_ACTIVATE_CARD, true);
        return intent;
    }

    public void setBackPressLocked(boolean backPressLocked) {
        this.backPressLocked = backPressLocked;
    }
}
