/*
 * Hosts a PasswordVerifyFragment whose look and exit depend on an execute type read from the
 * intent, defaulting to 3. Type 5 uses a translucent root with no title bar and skips
 * super.onFinish in favour of only an add/remove animation override. Type 6 hides the title bar,
 * and on finish it broadcasts the bind-card all-page-finish action locally. All other types get a
 * visible transparent title bar on a light grey root.
 */
package com.android.ttcjpaysdk.paymanager.password.activity;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.ttcjpaysdk.base.BaseFragment;
import com.android.ttcjpaysdk.paymanager.mybankcard.activity.IPMBaseActivity;
import com.android.ttcjpaysdk.paymanager.password.reset.PasswordVerifyFragment;
import com.android.ttcjpaysdk.statusbar.StatusBarUtils;
import com.android.ttcjpaysdk.util.CJPayCommonUtils;
import com.android.ttcjpaysdk.util.CJPayBasicUtils;
import com.android.ttcjpaysdk.view.TitleBarView;

public class PasswordComponentActivity extends IPMBaseActivity {
    private PasswordVerifyFragment presenter;
    private TitleBarView titleBarView;
    /**
     * Keeps 3 when the intent has no execute-type extra. initPage overwrites it, and onFinish
     * reads the result.
     */
    private int executeType = 3;

    @Override
    public void initPage() {
        if ((getIntent() != null) && getIntent().hasExtra("TTCJPayKeyPasswordExecuteTypeParams")) {
            // The hasExtra check keeps the default 3 even if getIntExtra's fallback would matter.
            executeType = getIntent().getIntExtra("TTCJPayKeyPasswordExecuteTypeParams", 3);
        }
        // type 5 shows the page over a translucent layer without a title bar
        if (executeType == 5) {
            CJPayBasicUtils.setStatusBarStyle(-1, this);
            setRootBackgroundColor("#4D000000");
        } else {
            StatusBarUtils.setTransparent(this);
            titleBarView = new TitleBarView(this);
            titleBarView.setBackgroundColor("#00000000");
            // Type 6 hides the title bar, while types such as 3 show it. titleBarView was assigned
            // just above, so the null check in setTitleBarVisible passes.
            setTitleBarVisible(executeType != 6);
            setRootBackgroundColor("#f4f5f6");
            StatusBarUtils.fitRootView(this, rootView);
        }
    }

    @Override
    public BaseFragment createMainFragment() {
        if (presenter == null) {
            presenter = new PasswordVerifyFragment();
        }
        return presenter;
    }

    @Override
    public void setTitleBarVisible(boolean isVisible) {
        if (titleBarView != null) {
            titleBarView.setVisible(isVisible);
        }
    }

    @Override
    public void onUntiedBankCardChanged() {

    }

    @Override
    public void onFinish() {
        // For type 5, super.onFinish is not called; only the add/remove animation override runs.
        if (executeType == 5) {
            CJPayCommonUtils.overrideActivityAddRemoveAnimation(this);
        } else {
            super.onFinish();
        }
        // Checked independently of the type-5 branch, so type 6 runs super.onFinish and then sends
        // the broadcast.
        if (executeType == 6) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.android.ttcjpaysdk.bind.card.all.page.finish.action"));
        }
    }
}
