/*
 * Shows the withdrawal card selection page over a dimmed, nearly transparent root. The page closes
 * in three ways: a tap on the root outside the content, Back (which also reports a close event),
 * or a local broadcast with the query-start action. The receiver is registered in onCreate and
 * unregistered in onDestroy, so it only reacts while the activity exists.
 */
package com.android.ttcjpaysdk.paymanager.withdraw.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.ttcjpaysdk.base.BaseFragment;
import com.android.ttcjpaysdk.base.CashDeskManager;
import com.android.ttcjpaysdk.paymanager.withdraw.fastarrival.WithdrawCardSelectPage;
import com.android.ttcjpaysdk.util.CJPayCommonUtils;
import com.android.ttcjpaysdk.util.WithdrawUtils;
import com.android.ttcjpaysdk.view.ThrottledClickListener;

import java.util.Map;

public class WithdrawMethodActivity extends WithdrawBaseActivity {

    private WithdrawCardSelectPage cardSelectPage;

    /**
     * Created with the activity, so it is non-null for both registration and unregistration.
     */
    private WithdrawMethodActivity.FinishReceiver finishReceiver = new WithdrawMethodActivity.FinishReceiver();

    private class FinishReceiver extends BroadcastReceiver {
        private FinishReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores broadcasts while the activity is already finishing, which avoids a second
            // finish call.
            if (!(WithdrawMethodActivity.this.isFinishing())) {
                if ("com.android.ttcjpaysdk.withdraw.start.query.data.action".equals(intent.getAction())) {
                    WithdrawMethodActivity.this.finish();
                    return;
                }
                return;
            }
        }
    }

    @Override
    public boolean isTitleBarVisible() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        LocalBroadcastManager.getInstance(this).registerReceiver(this.finishReceiver, new IntentFilter("com.android.ttcjpaysdk.withdraw.start.query.data.action"));
        // A tap on the root outside the card page closes the screen through the card page. Unlike
        // Back, this path reports no close event.
        this.rootView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                WithdrawMethodActivity.this.finishWithFragment(WithdrawMethodActivity.this.cardSelectPage);
            }
        });
        // fade the root background from nearly transparent to dimmed
        animateBackgroundColor(this.rootView, 16777216, 1291845632);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.finishReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.finishReceiver);
        }
    }

    @Override
    public BaseFragment createContentFragment() {
        // Lazily created and reused, so rootView clicks and Back finish with the same fragment
        // instance that is shown.
        if (this.cardSelectPage == null) {
            this.cardSelectPage = new WithdrawCardSelectPage();
        }
        return this.cardSelectPage;
    }

    @Override
    public void onFinish() {
        CJPayCommonUtils.overrideActivityFadeAnimation(this);
    }

    @Override
    public void onBackPressed() {
        // The close event is reported before finishing so it is sent while the activity is still
        // alive.
        reportCloseEvent();
        finishWithFragment(this.cardSelectPage);
    }

    private void reportCloseEvent() {
        // With no pending config, no event is reported at all.
        if (CashDeskManager.pendingConfig == null) {
            return;
        }
        Map<String, String> map = WithdrawUtils.buildWithdrawParams(this, null);
        // Both the manager and its observer are null-checked; a missing observer silently drops
        // the event.
        if (CashDeskManager.getInstance() != null && CashDeskManager.getInstance().getObserver() != null) {
            CashDeskManager.getInstance().getObserver().onEvent("wallet_tixian_cardselect_close", map);
        }
    }

    @Override
    public String getBackgroundColor() {
        return "#01000000";
    }
}
