/*
 * Hosts BankCardFragment inside the IPMBaseActivity shell with a transparent status bar.
 * createMainFragment creates the fragment on its first call and returns that same instance
 * afterwards. initPage builds a TitleBarView with a transparent background and turns its loading
 * state on through setTitleBarVisible, which forwards its flag to showLoading.
 */
package com.android.ttcjpaysdk.paymanager.mybankcard.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.android.ttcjpaysdk.base.BaseFragment;
import com.android.ttcjpaysdk.statusbar.StatusBarUtils;
import com.android.ttcjpaysdk.paymanager.mybankcard.ui.BankCardFragment;
import com.android.ttcjpaysdk.view.TitleBarView;

public class BankCardActivity extends IPMBaseActivity {
    private TitleBarView loadingView2;
    private BankCardFragment bankCardPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The status bar is made transparent before super.onCreate and the root view is fitted
        // after it, so the base class's setup runs in between.
        StatusBarUtils.setTransparent(this);
        super.onCreate(savedInstanceState);
        StatusBarUtils.fitRootView(this, rootView);
    }

    @Override
    public void initPage() {
        StatusBarUtils.setTransparent(this);
        loadingView2 = new TitleBarView(this);
        loadingView2.setBackgroundColor("#00000000");
        setTitleBarVisible(true);
    }

    @Override
    public BaseFragment createMainFragment() {
        if (null == bankCardPresenter) {
            bankCardPresenter = new BankCardFragment();
        }

        return bankCardPresenter;
    }

    @Override
    public void setTitleBarVisible(boolean изменян) {
        // The view is null until initPage runs, so a call made before that does nothing.
        if (null != loadingView2) {
            loadingView2.showLoading(изменян);
        }
    }

    @Override
    public void onUntiedBankCardChanged() {

    }

    @Override
    public boolean shouldRegisterReceivers() {
        return false;
    }
}
