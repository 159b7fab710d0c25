/*
 * Shows the withdrawal limit screen by hosting one WithdrawLimitFragment inside the shared
 * pay-manager base activity. initPage makes the status bar transparent, builds a transparent title
 * bar object, paints the root white and then fits the root view under the status bar.
 * setTitleBarVisible drives that title bar's loading indicator. newIntent is the launch point.
 */
package com.android.ttcjpaysdk.paymanager.withdraw.activity;

import android.content.Context;
import android.content.Intent;

import com.android.ttcjpaysdk.base.BaseFragment;
import com.android.ttcjpaysdk.paymanager.mybankcard.activity.IPMBaseActivity;
import com.android.ttcjpaysdk.paymanager.withdraw.fastarrival.WithdrawLimitFragment;
import com.android.ttcjpaysdk.statusbar.StatusBarUtils;
import com.android.ttcjpaysdk.util.CJPayCommonUtils;
import com.android.ttcjpaysdk.view.TitleBarView;

public class WithdrawLimitFlowActivity extends IPMBaseActivity {
    /**
     * Created in initPage, so it is null before that call; setTitleBarVisible checks for null.
     */
    private TitleBarView loadingView4;

    /**
     * Created lazily on first request; later calls return the same fragment instance.
     */
    private WithdrawLimitFragment withdrawLimitFlowPage;

    @Override
    public void onUntiedBankCardChanged() {
    }

    @Override
    public boolean shouldRegisterReceivers() {
        return false;
    }

    @Override
    public void initPage() {
        StatusBarUtils.setTransparent(this);
        this.loadingView4 = new TitleBarView(this);
        this.loadingView4.setBackgroundColor("#00000000");
        setRootBackgroundColor("#ffffff");
        // Runs after setTransparent so the root is fitted against the transparent status bar.
        StatusBarUtils.fitRootView(this, this.rootView);
    }

    @Override
    public BaseFragment createMainFragment() {
        if (this.withdrawLimitFlowPage == null) {
            this.withdrawLimitFlowPage = new WithdrawLimitFragment();
        }
        return this.withdrawLimitFlowPage;
    }

    @Override
    public void setTitleBarVisible(boolean z) {
        TitleBarView titleBarView = this.loadingView4;
        if (titleBarView != null) {
            titleBarView.showLoading(z);
        }
    }

    @Override
    public void onFinish() {
        CJPayCommonUtils.overrideActivityAddRemoveAnimation(this);
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, WithdrawLimitFlowActivity.class);
    }
}
