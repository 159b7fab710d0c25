/*
 * Shows the final withdrawal result in a WithdrawResultPage on a white background. newIntent packs
 * an optional query response and the trade number for that page. Back first sends finish
 * broadcasts so the other pages of the flow close, then after 300 ms finishes this activity and
 * notifies the cash desk of the pay result.
 */
package com.android.ttcjpaysdk.paymanager.withdraw.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.android.ttcjpaysdk.base.BaseFragment;
import com.android.ttcjpaysdk.base.CashDeskManager;
import com.android.ttcjpaysdk.paymanager.withdraw.model.WithdrawQueryResponse;
import com.android.ttcjpaysdk.paymanager.withdraw.fastarrival.WithdrawResultPage;
import com.android.ttcjpaysdk.util.CJPayCommonUtils;
import com.android.ttcjpaysdk.util.CJPayBasicUtils;

public class WithdrawResultActivity extends WithdrawBaseActivity {
    public static final String PARAM_RESULT_BEAN_KEY = "PARAM_RESULT_BEAN";
    public static final String PARAM_TRADE_NO_KEY = "PARAM_TRADE_NO";
    /**
     * Created lazily and reused on repeat calls.
     */
    private WithdrawResultPage resultPage;

    @Override
    public boolean isTitleBarVisible() {
        return false;
    }

    @Override
    public BaseFragment createContentFragment() {
        if (this.resultPage == null) {
            this.resultPage = new WithdrawResultPage();
        }
        return this.resultPage;
    }

    @Override
    public void setFinishTaskOnExit(boolean z) {
        // Only delegates to the base class, exposing the call publicly.
        super.setFinishTaskOnExit(z);
    }

    @Override
    public void onBackPressed() {
        // The processing flag is set at once, so further Back presses are ignored for the rest of
        // the delay.
        if (CJPayBasicUtils.isClickValid() && !isProcessing()) {
            setProcessing(true);
            CJPayCommonUtils.sendFinishBroadcasts(this);
            // The 300 ms delay lets the other pages handle the finish broadcasts before this
            // activity closes.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!(WithdrawResultActivity.this.isFinishing())) {
                        WithdrawResultActivity.this.finish();
                        CJPayCommonUtils.overrideActivityAddRemoveAnimation(WithdrawResultActivity.this);
                    }
                    // The pay result is reported even when the activity was already finishing, so
                    // the caller still gets a result.
                    if (CashDeskManager.getInstance() != null) {
                        CashDeskManager.getInstance().notifyPayResult();
                    }
                }
            }, 300);
        }
    }

    public static Intent newIntent(Context context, WithdrawQueryResponse withdrawQueryResponse, String str) {
        Intent intent = new Intent(context, WithdrawResultActivity.class);
        // A null response is left out of the intent, while the trade number is always stored, even
        // if null.
        if (withdrawQueryResponse != null) {
            intent.putExtra(PARAM_RESULT_BEAN_KEY, withdrawQueryResponse);
        }
        intent.putExtra(PARAM_TRADE_NO_KEY, str);
        return intent;
    }

    @Override
    public String getBackgroundColor() {
        return "#ffffff";
    }
}
