/*
 * Hosts BankCardDetailFragment inside the IPMBaseActivity shell with a transparent status bar. It
 * creates the fragment once and reuses it, like its sibling list activity. initPage builds a
 * transparent TitleBarView whose loading state setTitleBarVisible toggles. When the base class
 * reports a card change, the page closes itself.
 */
package com.android.ttcjpaysdk.paymanager.mybankcard.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.android.ttcjpaysdk.base.BaseFragment;
import com.android.ttcjpaysdk.statusbar.StatusBarUtils;
import com.android.ttcjpaysdk.paymanager.mybankcard.ui.BankCardDetailFragment;
import com.android.ttcjpaysdk.view.TitleBarView;

public class BankCardDetailActivity extends IPMBaseActivity {
    private TitleBarView loadingView3;
    private BankCardDetailFragment bankCardDetailPresenter;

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
        loadingView3 = new TitleBarView(this);
        loadingView3.setBackgroundColor("#00000000");
        setTitleBarVisible(true);
    }

    @Override
    public BaseFragment createMainFragment() {
        if (null == bankCardDetailPresenter) {
            bankCardDetailPresenter = new BankCardDetailFragment();
        }

        return bankCardDetailPresenter;
    }

    @Override
    public void onUntiedBankCardChanged() {
        // The isFinishing check avoids a second finish. overridePendingTransition(0, 0) closes the
        // page with no exit animation.
        if (!isFinishing()) {
            finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void setTitleBarVisible(boolean изменян) {
        // The view is null until initPage runs, so a call made before that does nothing.
        if (null != loadingView3) {
            loadingView3.showLoading(изменян);
        }
    }
}
