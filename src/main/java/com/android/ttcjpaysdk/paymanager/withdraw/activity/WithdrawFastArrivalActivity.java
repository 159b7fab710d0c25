/*
 * Hosts the fast-arrival withdraw page: the base class adds the single WithdrawFastArrivalFragment
 * that createContentFragment creates and caches, on a white background with the title bar shown.
 */
package com.android.ttcjpaysdk.paymanager.withdraw.activity;

import android.content.Intent;

import androidx.annotation.Nullable;

import com.android.ttcjpaysdk.base.BaseFragment;
import com.android.ttcjpaysdk.paymanager.withdraw.fastarrival.WithdrawFastArrivalFragment;

public class WithdrawFastArrivalActivity extends WithdrawBaseActivity {

    private WithdrawFastArrivalFragment fastArrivalFragment;

    @Override
    public BaseFragment createContentFragment() {
        // Cached so every call returns the instance the base class added, not a fresh fragment.
        if(fastArrivalFragment == null) {
            fastArrivalFragment = new WithdrawFastArrivalFragment();
        }
        return fastArrivalFragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean isTitleBarVisible() {
        return true;
    }

    @Override
    public String getBackgroundColor() {
        return "#ffffff";
    }
}
