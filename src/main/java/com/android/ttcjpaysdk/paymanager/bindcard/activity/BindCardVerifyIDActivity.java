/*
 * Hosts the identity-verification step of card binding in the shared shell. It opts into the
 * zero-duration override transition so step-finish broadcasts close it, and turns the loading
 * indicator off at start. buildIntent packs card data, bank card info, user info, a reset-password
 * flag and the agreement list under the KEY_ constants. Unless locked, a back press first lets the
 * fragment hide its keyboard and otherwise closes only this page, without the exit handling of the
 * first step.
 */
package com.android.ttcjpaysdk.paymanager.bindcard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.ttcjpaysdk.model.AgreementItem;
import com.android.ttcjpaysdk.model.UserInfo;
import com.android.ttcjpaysdk.paymanager.bindcard.fragment.TTCJPayBindCardVerifyIDFragment;
import com.android.ttcjpaysdk.paymanager.bindcard.model.BankCardInfo;
import com.android.ttcjpaysdk.paymanager.bindcard.model.BindCardData;
import com.android.ttcjpaysdk.util.CJPayBasicUtils;

import java.util.ArrayList;

public class BindCardVerifyIDActivity extends BindCardBaseActivity {

    public static final String KEY_BANK_AGREEMENTS = "param_bank_agreements";
    public static final String KEY_CARD_ADD_INFO = "param_card_add_info";
    public static final String KEY_BANK_CARD_INFO = "param_bank_card_info";
    public static final String KEY_USER_INFO = "param_user_info";
    public static final String KEY_IS_FROM_RESET_PASSWORD = "param_is_from_reset_password";

    /**
     * Public and also settable through setBackPressLocked; when true, back presses are swallowed.
     */
    public boolean backPressLocked = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUseOverrideTransition(true);
        loadingView.showLoading(false);
    }

    @Override
    public Fragment createFragment() {
        return new TTCJPayBindCardVerifyIDFragment();
    }

    @Override
    public void onBackPressed() {
        if(backPressLocked){
            return;
        }
        Fragment f = getSupportFragmentManager().getFragments().get(0);
        if (f instanceof TTCJPayBindCardVerifyIDFragment) {
            TTCJPayBindCardVerifyIDFragment fragment = (TTCJPayBindCardVerifyIDFragment) f;
            if(!fragment.hideKeyboard() && CJPayBasicUtils.isClickValid()) {
                // Plain finish. Because useOverrideTransition is set, the base finish closes this
                // page with no animation.
                finish();
            }
        } else {
            if(CJPayBasicUtils.isClickValid()){
                finish();
            }
        }
    }

    public void setBackPressLocked(boolean backPressLocked) {
        this.backPressLocked = backPressLocked;
    }

    public static Intent buildIntent(Context context,BindCardData cardData, BankCardInfo info, UserInfo userInfo, boolean isFromReset, ArrayList<AgreementItem> items) {
        Intent intent = new Intent(context, BindCardVerifyIDActivity.class);
        intent.putExtra(KEY_CARD_ADD_INFO, cardData);
        intent.putExtra(KEY_BANK_CARD_INFO, info);
        intent.putExtra(KEY_USER_INFO, userInfo);
        intent.putExtra(KEY_IS_FROM_RESET_PASSWORD, isFromReset);
        // Stored as a parcelable list, so AgreementItem must be Parcelable.
        intent.putParcelableArrayListExtra(KEY_BANK_AGREEMENTS, items);
        return intent;
    }
}
