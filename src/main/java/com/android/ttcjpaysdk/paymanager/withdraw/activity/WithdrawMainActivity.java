/*
 * Starts a withdrawal by sending the withdraw-create request as soon as the content fragment is
 * requested, with no fragment of its own. The root stays almost fully transparent while the
 * request runs. Success and failure responses both go through handleCreateResponse on the UI
 * thread. That method hands the JSON, together with the request start time, to WithdrawUtils,
 * which decides what comes next and calls back to hide the loading indicator. The pending call is
 * cancelled in onDestroy.
 */
package com.android.ttcjpaysdk.paymanager.withdraw.activity;

import com.android.ttcjpaysdk.base.BaseFragment;
import com.android.ttcjpaysdk.base.CashDeskManager;
import com.android.ttcjpaysdk.network.NetworkCall;
import com.android.ttcjpaysdk.network.NetworkCallback;
import com.android.ttcjpaysdk.util.CJPayCommonUtils;
import com.android.ttcjpaysdk.util.WithdrawUtils;

import org.json.JSONObject;

public class WithdrawMainActivity extends WithdrawBaseActivity {

    private NetworkCall withdrawRequest;

    private long lastRequestTime = 0;

    @Override
    public boolean isTitleBarVisible() {
        return false;
    }

    @Override
    public BaseFragment createContentFragment() {
        // The full-screen flag is used once: it is cleared here, so only this launch skips the
        // loading indicator and later launches show it.
        if (CashDeskManager.getInstance().isFullScreenMode()) {
            CashDeskManager.getInstance().setFullScreenMode(false);
            setRootBackgroundColor("#01000000");
            hideLoading();
        } else {
            setRootBackgroundColor("#01000000");
            showLoading();
        }
        // The request is fired from here, and null is returned because this screen shows no
        // content fragment while it waits.
        execute();
        return null;
    }

    @Override
    public String getBackgroundColor() {
        if (CashDeskManager.getInstance().isFullScreenMode()) {
            return "#01000000";
        }
        return "#01000000";
    }

    @Override
    public void onFinish() {
        CJPayCommonUtils.overrideActivityFadeAnimation(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels an in-flight create request so its callback does not run after the activity is
        // gone.
        NetworkCall networkCall = this.withdrawRequest;
        if (networkCall != null) {
            networkCall.cancel();
        }
    }

    private void execute() {
        // Captured before the request is sent and passed through unchanged as the request start
        // time.
        final long currentTimeMillis = System.currentTimeMillis();
        this.withdrawRequest = WithdrawUtils.getWithdrawCreateRequest(new NetworkCallback() {
            @Override
            public void onSuccess(JSONObject jSONObject) {
                WithdrawMainActivity.this.handleCreateResponse(jSONObject, currentTimeMillis);
            }

            @Override
            public void onFailure(final JSONObject jSONObject) {
                // A failure takes the same path as success; processWithdrawCreateResponse gets the
                // JSON either way and handles both cases.
                WithdrawMainActivity.this.handleCreateResponse(jSONObject, currentTimeMillis);
            }
        });
    }

    private void handleCreateResponse(final JSONObject jSONObject, final long j) {
        // Switches to the UI thread before touching views, because the callback thread is not
        // guaranteed to be the main one.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WithdrawMainActivity.this.setRootBackgroundColor("#01000000");
                WithdrawUtils.processWithdrawCreateResponse(WithdrawMainActivity.this, jSONObject, true, j, new CJPayCommonUtils.HideLoadingCallback() {
                    @Override
                    public void hideLoading() {
                        WithdrawMainActivity.this.hideLoading();
                    }
                });
            }
        });
    }
}
