/*
 * Hosts the quick-pay withdraw page. The base class adds the single WithdrawQuickPayFragment that
 * createContentFragment builds. This activity re-runs that fragment's queryData when it is
 * relaunched with a new intent or receives a local ACTION_START_QUERY_DATA broadcast. A second
 * local broadcast, ACTION_FINISH_MYSELF, closes the page without a transition. Both receivers are
 * registered in onCreate and unregistered in onDestroy, and a back press reports result code 203
 * to CashDeskManager before the page finishes.
 */
package com.android.ttcjpaysdk.paymanager.withdraw.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.ttcjpaysdk.base.BaseFragment;
import com.android.ttcjpaysdk.base.CashDeskManager;
import com.android.ttcjpaysdk.paymanager.withdraw.fastarrival.WithdrawQuickPayFragment;
import com.android.ttcjpaysdk.util.CJPayCommonUtils;
import com.android.ttcjpaysdk.util.CJPayBasicUtils;

public class WithdrawActivity extends WithdrawBaseActivity {

    public static final String ACTION_START_QUERY_DATA = "com.android.ttcjpaysdk.withdraw.start.query.data.action";
    public static final String ACTION_FINISH_MYSELF = "com.android.ttcjpaysdk.withdraw.finish.myself.action";
    public static final String PARAM_SHOW_LOADING = "param_show_loading";
    /**
     * Cached by createContentFragment, so the queryData calls below reach the same instance the
     * base class added; the null checks cover calls made before it exists.
     */
    private WithdrawQuickPayFragment quickPayFragment;
    private StartQueryDataReceiver startQueryDataReceiver = new StartQueryDataReceiver(); // 启动查询的广播接收者
    private FinishMyselfReceiver finishMyselfReceiver = new FinishMyselfReceiver(); // 关闭自身的广播接收者

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate, which has already run createContentFragment, so
        // quickPayFragment is set before either receiver can fire.
        LocalBroadcastManager.getInstance(this).registerReceiver(startQueryDataReceiver, new IntentFilter(ACTION_START_QUERY_DATA));
        LocalBroadcastManager.getInstance(this).registerReceiver(finishMyselfReceiver, new IntentFilter(ACTION_FINISH_MYSELF));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (quickPayFragment != null) {
            // Shows loading when the relaunching intent lacks the extra; createIntent always sets
            // it.
            boolean isShowLoading = intent.getBooleanExtra(PARAM_SHOW_LOADING, true);
            quickPayFragment.queryData(isShowLoading, "quickpay");
        }
    }

    @Override
    public BaseFragment createContentFragment() {
        if (quickPayFragment == null) {
            quickPayFragment = new WithdrawQuickPayFragment();
        }

        return quickPayFragment;
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registrations in onCreate; without it LocalBroadcastManager would keep
        // delivering to this destroyed activity.
        if (startQueryDataReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(startQueryDataReceiver);
        }

        if (finishMyselfReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(finishMyselfReceiver);
        }
    }

    @Override
    public void onBackPressed() {
        // Acts only when isClickValid returns true and nothing is processing. The fragment handles
        // the back press first, then result code 203 is reported, the page finishes and
        // sendFinishBroadcasts is called.
        if (CJPayBasicUtils.isClickValid()) {
            if (isProcessing()) {
                return;
            }

            if (quickPayFragment != null) {
                quickPayFragment.handleBackPressed();
            }

            CashDeskManager.getInstance().setResultCode(203).notifyPayResult();
            finish();
            CJPayCommonUtils.sendFinishBroadcasts(this);
        }
    }

    /**
     * 自建register和unregister
     */
    private class StartQueryDataReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_START_QUERY_DATA.equals(intent.getAction()) && quickPayFragment != null) {
                // With a pending trade, loading shows only if the broadcast carries
                // is_show_loading as true (a different key from PARAM_SHOW_LOADING), and campaignB
                // is passed on; without one, it queries with loading and the fixed value quickpay.
                if (CashDeskManager.pendingTrade != null) {
                    boolean isShowLoading = false;
                    if (intent.hasExtra("is_show_loading")) {
                        isShowLoading = intent.getBooleanExtra("is_show_loading", false);
                    }
                    quickPayFragment.queryData(isShowLoading, CashDeskManager.pendingTrade.campaignB);
                } else {
                    quickPayFragment.queryData(true, "quickpay");
                }
            }
        }
    }

    /**
     * 自建register和unregister
     */
    private class FinishMyselfReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isFinishing()) {
                return;
            }
            // finish() runs onFinish, which sets a transition; the following
            // overridePendingTransition(0, 0) replaces it, so the page closes without animation.
            finish();
            overridePendingTransition(0, 0);
        }
    }

    /**
     * The flag is read back in onNewIntent when an already running instance receives this intent.
     */
    public static Intent createIntent(Context context, boolean isShowLoading) {
        Intent intent = new Intent(context, WithdrawActivity.class);
        intent.putExtra(PARAM_SHOW_LOADING, isShowLoading);
        return intent;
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
