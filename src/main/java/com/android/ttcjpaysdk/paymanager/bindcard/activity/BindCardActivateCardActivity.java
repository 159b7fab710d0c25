/*
 * Hosts the card activation fragment in the shared bind-card shell and decides where a back press
 * leads. A back press is ignored while locked. Otherwise the fragment first gets a chance to hide
 * its keyboard, and only then is the flow left: to the withdraw page when
 * BankCardPageHelper.pageType is 1001, or through BankCardPageHelper.finishFlow for any other
 * value. createIntent and onCreate both raise the static isPageAlive flag and onDestroy lowers it,
 * so other code can query it without holding the activity.
 */
package com.android.ttcjpaysdk.paymanager.bindcard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.ttcjpaysdk.paymanager.bindcard.fragment.TTCJPayBindCardActivateCardFragment;
import com.android.ttcjpaysdk.paymanager.helper.BankCardPageHelper;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawActivity;
import com.android.ttcjpaysdk.util.CJPayCommonUtils;
import com.android.ttcjpaysdk.util.CJPayBasicUtils;

public class BindCardActivateCardActivity extends BindCardBaseActivity {

    // Set when the page is being opened or shown, cleared when it is destroyed
    public static boolean isPageAlive = false;

    /**
     * While true, onBackPressed returns at once, so the keyboard is not hidden and the flow is not
     * left; it is toggled from outside through setBackPressLocked.
     */
    private boolean backPressLocked = false;

    @Override
    public Fragment createFragment() {
        return new TTCJPayBindCardActivateCardFragment();
    }

    @Override
    public void onBackPressed() {
        if(backPressLocked){
            return;
        }

        // Only the first attached fragment is inspected. When it is not the activation fragment
        // there is no keyboard step, and the press goes straight to the click check.
        Fragment f = getSupportFragmentManager().getFragments().get(0);
        if (f instanceof TTCJPayBindCardActivateCardFragment) {
            TTCJPayBindCardActivateCardFragment fragment = (TTCJPayBindCardActivateCardFragment) f;
            // A back press that only hides the keyboard does not exit. Exiting also needs
            // CJPayBasicUtils to allow the action.
            if(!fragment.hideKeyboard() && CJPayBasicUtils.isClickValid()){
                exitFlow();
            }
        } else {
            if(CJPayBasicUtils.isClickValid()){
                exitFlow();
            }
        }
    }

    public void setBackPressLocked(boolean backPressLocked) {
        this.backPressLocked = backPressLocked;
    }

    /**
     * finish runs after startActivity, so the withdraw page is already launched when this one
     * closes. The add/remove animation is requested after finish, so it is the last transition set
     * and replaces the one the base finish chose.
     */
    private void openWithdrawAndFinish() {
        startActivity(WithdrawActivity.createIntent(this, false));
        finish();
        CJPayCommonUtils.overrideActivityAddRemoveAnimation(this);
    }

    /**
     * With pageType 1001 the user lands on the withdraw page; any other value hands this activity
     * and "3" to BankCardPageHelper.finishFlow.
     */
    private void exitFlow() {
        if (BankCardPageHelper.pageType == 1001) {
            openWithdrawAndFinish();
        } else {
            BankCardPageHelper.finishFlow(this, "3");
        }
    }

    /**
     * The flag is set while the intent is built, before the activity exists, so it already reads
     * true in the gap before onCreate.
     */
    public static Intent createIntent(Context context) {
        isPageAlive = true;
        Intent intent = new Intent(context, BindCardActivateCardActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isPageAlive = true;
    }

    /**
     * This pairs with the set in onCreate; a newly created instance raises the flag again during
     * its own creation.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isPageAlive = false;
    }
}
