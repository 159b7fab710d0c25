/*
 * Payment-management screen that hosts one cached BankCardManagementFragment in the
 * IPMBaseActivity container, and styles the window, title bar and root view during initPage.
 */
package com.android.ttcjpaysdk.paymanager.mybankcard.activity;

import com.android.ttcjpaysdk.base.BaseFragment;
import com.android.ttcjpaysdk.paymanager.mybankcard.ui.BankCardManagementFragment;
import com.android.ttcjpaysdk.theme.ThemeUtils;
import com.android.ttcjpaysdk.view.TitleBarView;

public class PaymentManagementActivity extends IPMBaseActivity {

    private BankCardManagementFragment bankCardFragment;
    private TitleBarView navigationBar;

    @Override
    public BaseFragment createMainFragment() {
        // The fragment is created lazily and cached, so onCreate and onBackPressed get the same
        // instance.
        if (bankCardFragment == null) {
            bankCardFragment = new BankCardManagementFragment();
        }
        return bankCardFragment;
    }

    @Override
    public void setTitleBarVisible(boolean visible) {
        if (navigationBar != null) {
            navigationBar.setVisible(visible);
        }
    }

    /**
     * onCreate里面，creat完Activity后要执行的事务放在这里
     */
    @Override
    public void initPage() {
        ThemeUtils.applyWindowTheme(this);
        // The title bar is created here, before setTitleBarVisible, which does nothing while it is
        // null.
        navigationBar = new TitleBarView(this);
        navigationBar.setBackgroundColor("#00000000");
        setTitleBarVisible(true);
        setRootBackgroundColor("#ffffff");
        ThemeUtils.applyRootViewTheme(this, rootView);
    }

    @Override
    public void onUntiedBankCardChanged() {

    }

}
