/*
 * Shared shell for the bind-card pages. Each subclass supplies one fragment through
 * createFragment, and onCreate places it in a single-fragment layout on a white root fitted to the
 * status bar. Two local broadcast receivers are registered in onCreate and unregistered in
 * onDestroy. They let other pages close this one, either every bind-card page or only the pages
 * that opted into the override transition. finish picks the closing animation from two flags set
 * by subclasses, with finishAfterSuccess ahead of useOverrideTransition, and then broadcasts a
 * request to close H5 web activities.
 */
package com.android.ttcjpaysdk.paymanager.bindcard.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.ttcjpaysdk.base.BaseActivity;
import com.android.ttcjpaysdk.statusbar.StatusBarUtils;
import com.android.ttcjpaysdk.util.CJPayCommonUtils;
import com.android.ttcjpaysdk.view.TitleBarView;
import com.android.ttcjpaywithdraw.R;

public abstract class BindCardBaseActivity extends BaseActivity {

    /**
     * Null until onCreate has run; subclasses call showLoading on it only after super.onCreate.
     */
    public TitleBarView loadingView;
    public ViewGroup mRootView;
    /**
     * Both receivers are created with the instance and registered in onCreate. The same objects
     * must reach unregisterReceiver in onDestroy.
     */
    private AllPageFinishReceiver allPageFinishReceiver = new AllPageFinishReceiver();
    private StepFinishReceiver stepFinishReceiver = new StepFinishReceiver();
    /**
     * finish checks this first, so when it is true the fade animation is used even if
     * useOverrideTransition is also set.
     */
    private boolean finishAfterSuccess = false;
    /**
     * Selects a zero-duration transition in finish. It also gates StepFinishReceiver, so only
     * pages that set it close on a step-finish broadcast.
     */
    private boolean useOverrideTransition = false;

    public abstract Fragment createFragment();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These go through LocalBroadcastManager, so only broadcasts sent within this app process
        // reach them. The action strings must match the ones senders use.
        LocalBroadcastManager.getInstance(BindCardBaseActivity.this).registerReceiver(allPageFinishReceiver, new IntentFilter("com.android.ttcjpaysdk.bind.card.all.page.finish.action"));
        LocalBroadcastManager.getInstance(BindCardBaseActivity.this).registerReceiver(stepFinishReceiver, new IntentFilter("com.android.ttcjpaysdk.bind.card.step.finish.action"));
        StatusBarUtils.setTransparent(this);
        setContentView(R.layout.tt_cj_pay_activity_single_fragment_layout);
        // The fragment is committed allowing state loss, so the commit does not fail if state has
        // already been saved.
        addFragment();

        mRootView = findViewById(R.id.tt_cj_pay_single_fragment_activity_root_view);
        mRootView.setBackgroundColor(getResources().getColor(R.color.tt_cj_pay_color_white));
        StatusBarUtils.fitRootView(this, mRootView);

        loadingView = new TitleBarView(this);
        loadingView.setBackgroundColor("#00000000");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(allPageFinishReceiver != null){
            LocalBroadcastManager.getInstance(this)
                    .unregisterReceiver(allPageFinishReceiver);
        }

        if(stepFinishReceiver != null){
            LocalBroadcastManager.getInstance(this)
                    .unregisterReceiver(stepFinishReceiver);
        }

    }

    @Override
    public void finish() {
        // super.finish runs first and the transition is chosen afterwards. For example, a page
        // with both flags false gets the add/remove animation, and a page with only
        // useOverrideTransition set gets none.
        super.finish();
        if (finishAfterSuccess) {
            CJPayCommonUtils.overrideActivityFadeAnimation(this);
        } else if (useOverrideTransition) {
            overridePendingTransition(0, 0);
        } else {
            CJPayCommonUtils.overrideActivityAddRemoveAnimation(this);
        }

        // Every finish, whatever triggered it, also asks H5 web activities to close.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.android.ttcjpaysdk.ttcjpaywebview.finish.all.h5.activity.action"));
    }

    private void addFragment() {
        getSupportFragmentManager().beginTransaction().add(R.id.tt_cj_pay_single_fragment_container, createFragment()).commitAllowingStateLoss();
    }

    public void setFinishAfterSuccess(boolean finishAfterSuccess) {
        this.finishAfterSuccess = finishAfterSuccess;
    }

    public void setUseOverrideTransition(boolean useOverrideTransition) {
        this.useOverrideTransition = useOverrideTransition;
    }

    private class StepFinishReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // Skips a page that is already closing, so finish and its own broadcast do not run a
            // second time.
            if(BindCardBaseActivity.this.isFinishing()){
                return;
            }

            // Only pages that use the override transition close on a step finish
            if(!useOverrideTransition){
                return;
            }

            if("com.android.ttcjpaysdk.bind.card.step.finish.action".equals(intent.getAction())){
                BindCardBaseActivity.this.finish();
                // Called after finish, so this zero transition replaces whichever one finish
                // itself requested.
                BindCardBaseActivity.this.overridePendingTransition(0,0);
            }

        }
    }


    private class AllPageFinishReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if(BindCardBaseActivity.this.isFinishing()){
                return;
            }

            // Unlike StepFinishReceiver, this closes the page whatever useOverrideTransition is
            // set to.
            if("com.android.ttcjpaysdk.bind.card.all.page.finish.action".equals(intent.getAction())){
                BindCardBaseActivity.this.finish();
                BindCardBaseActivity.this.overridePendingTransition(0,0);
            }

        }
    }
}
