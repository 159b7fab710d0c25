/*
 * Hosts one payment fragment on a tinted root layout and makes sure cashier data exists first.
 * onCreate picks the screen orientation from CashDeskManager's getMaxRetryCount value, inflates
 * the layout, registers a local finish receiver and calls updateLayoutState. If the pre-cashier is
 * already ready, the subclass's getCurrentFragment is added at once. Otherwise a trade_create
 * request runs, and handleTradeCreateResult parses the response into
 * CashDeskManager.currentTradeInfo, then either adds the fragment or sets a result code and sends
 * finish broadcasts. onDestroy cancels the request, unregisters the receiver and stops orientation
 * tracking.
 */
package com.android.ttcjpaysdk.base;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.ttcjpaybase.R;
import com.android.ttcjpaysdk.model.PayCreateRequest;
import com.android.ttcjpaysdk.network.NetworkCall;
import com.android.ttcjpaysdk.network.NetworkCallback;
import com.android.ttcjpaysdk.network.NetworkClient;
import com.android.ttcjpaysdk.util.CJPayCommonUtils;
import com.android.ttcjpaysdk.util.CJPayResponseParser;
import com.android.ttcjpaysdk.util.CJPayBasicUtils;
import com.android.ttcjpaysdk.util.OrientationManager;
import com.android.ttcjpaysdk.view.TTCJPayTextLoadingView;

import org.json.JSONObject;

/**
 * Subclasses supply four hooks: getCurrentFragment for the fragment to host, and onFragmentShown,
 * onOrientationChanged and onFinishAllRequested as callbacks.
 */
public abstract class SingleFragmentActivity extends BaseActivity {

    /**
     * Each hide, show, add or remove call replaces this with a new transaction that it commits at
     * once, so it only ever holds the latest, already committed transaction.
     */
    protected FragmentTransaction fragmentTransaction;
    /**
     * Null until onCreate sets it, and the fragment helpers and handleTradeCreateResult do nothing
     * while it is null.
     */
    protected Context context;

    private RelativeLayout rootView;
    /**
     * Created with the activity, so onDestroy can always unregister it.
     */
    private FinishReceiver finishReceiver = new FinishReceiver();
    private TTCJPayTextLoadingView loadingView;
    /**
     * Only set in the sensor branch of onCreate; it stays null for the fixed orientations, which
     * onStart and onDestroy check for.
     */
    private OrientationManager orientationManager;

    /**
     * -1 until createTradeOrder stamps the send time; reportCreateTime puts it back to -1 after
     * each report.
     */
    private long startTime = -1;

    /**
     * Holds the trade_create call so onDestroy can cancel it; it stays null when the pre-cashier
     * was already ready.
     */
    private NetworkCall networkRequest;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CJPayBasicUtils.setupActivity(this);
        context = this;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        CJPayBasicUtils.setStatusBarStyle(-1, this);

        //竖屏
        if (CashDeskManager.getInstance().getMaxRetryCount() == 0) {
            // Each getMaxRetryCount value maps to one orientation: 0 is portrait, 1 is landscape,
            // -1 is reverse landscape and 3 follows the activity below; any other value hands
            // control to OrientationManager.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (CashDeskManager.getInstance().getMaxRetryCount() == 1) {
            //横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // 反向横屏
        else if (CashDeskManager.getInstance().getMaxRetryCount() == -1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        } else if (CashDeskManager.getInstance().getMaxRetryCount() == 3) {
            // 与下层 Activity 方向一致
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        } else {
            // 跟随重力感应器
            orientationManager = OrientationManager.getInstance();
            if (CashDeskManager.getInstance() != null) {
                // The same value is passed to the manager as its mode, and only applied planes
                // reach onOrientationChanged; raw degree updates are ignored.
                orientationManager.setMode(CashDeskManager.getInstance().getMaxRetryCount());
                orientationManager.setCallback(new OrientationManager.OrientationCallback() {
                    @Override
                    public void onOrientationApplied(int plane) {
                        SingleFragmentActivity.this.onOrientationChanged(plane);
                    }

                    @Override
                    public void onRawOrientationChanged(int degree) {

                    }
                });
            }
        }

        setContentView(R.layout.tt_cj_pay_activity_single_fragment_layout);

        // Both views must be found before updateLayoutState runs, because it hides or shows the
        // loader and posts background changes to the root.
        rootView = findViewById(R.id.tt_cj_pay_single_fragment_activity_root_view);
        loadingView = findViewById(R.id.tt_cj_pay_loading_view);

        setupRootView(findViewById(R.id.tt_cj_pay_single_fragment_activity_root_view));
        setupLoadingView(findViewById(R.id.tt_cj_pay_single_fragment_activity_root_view));

        // Unregistered in onDestroy; only an intent carrying this exact action makes
        // FinishReceiver call onFinishAllRequested.
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver,
                new IntentFilter("com.android.ttcjpaysdk.ttcjpaybase.finish.all.single.fragment..activity.action"));

        // Runs last because it may add the fragment into the container from the layout inflated
        // above.
        updateLayoutState();
    }

    /**
     * Full-screen mode is a one-shot flag that is cleared here and gives the #01000000 background
     * with no loader. Otherwise #4D000000 is used, and the loader shows only when an order still
     * has to be created.
     */
    private void updateLayoutState() {
        if (CashDeskManager.getInstance().isPreCashierReady()) {
            if (CashDeskManager.getInstance().isFullScreenMode()) {
                CashDeskManager.getInstance().setFullScreenMode(false);
                setRootBackground("#01000000", -1, "", 0);
                loadingView.hide();
            } else {
                setRootBackground("#4D000000", -1, "", 0);
                loadingView.hide();
            }
            Fragment fragment = getCurrentFragment();
            if (fragment != null) {
                // Unless keepResult is set, result code 110 is notified before the fragment is
                // added; a null fragment instead notifies 105 and sends finish broadcasts.
                if (CashDeskManager.getInstance().isKeepResult() == false) {
                    CashDeskManager.getInstance().setResultCode(110).notifyPayResult();
                }
                if (context != null) {
                    addFragment(fragment, false);
                }
            } else {
                CashDeskManager.getInstance().setResultCode(105).notifyPayResult();
                CJPayCommonUtils.sendFinishBroadcasts(this);
            }
        } else {
            if (CashDeskManager.getInstance().isFullScreenMode()) {
                CashDeskManager.getInstance().setFullScreenMode(false);
                setRootBackground("#01000000", -1, "", 0);
                loadingView.hide();
            } else {
                setRootBackground("#4D000000", -1, "", 0);
                loadingView.show();
            }
            createTradeOrder();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (finishReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        }
        if (networkRequest != null) {
            networkRequest.cancel();
        }
        if (orientationManager != null) {
            orientationManager.stop();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The fade helper runs after super.finish on every finish call, including those triggered
        // by the finish receiver.
        CJPayCommonUtils.overrideActivityFadeAnimation(this);
    }

    @SuppressLint("ResourceType")
    public void hideFragment(Fragment fragment, boolean addAnimation) {
        try {
            if (fragment != null && context != null) {
                fragmentTransaction = getFragmentManager().beginTransaction();
                if (addAnimation) {
                    CJPayCommonUtils.setFragmentShowHideAnimation(fragmentTransaction);
                }
                fragmentTransaction.hide(fragment);
                fragmentTransaction.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("ResourceType")
    public void showFragment(Fragment fragment, boolean addAnimation) {
        try {
            if (fragment != null && context != null) {
                fragmentTransaction = getFragmentManager().beginTransaction();
                if (addAnimation) {
                    CJPayCommonUtils.setFragmentShowHideAnimation(fragmentTransaction);
                }
                fragmentTransaction.show(fragment);
                fragmentTransaction.commitAllowingStateLoss();
                onFragmentShown(fragment);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract void onFragmentShown(Fragment fragment);

    @SuppressLint("ResourceType")
    public void addFragment(Fragment fragment, boolean addAnimation) {
        try {
            if (fragment != null && context != null) {
                fragmentTransaction = getFragmentManager().beginTransaction();
                if (addAnimation) {
                    CJPayCommonUtils.setFragmentAddRemoveAnimation(fragmentTransaction);
                }
                fragmentTransaction.add(R.id.tt_cj_pay_single_fragment_container, fragment);
                fragmentTransaction.commitAllowingStateLoss();
                onFragmentShown(fragment);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("ResourceType")
    public void removeFragment(Fragment fragment, boolean addAnimation) {
        try {
            if (fragment != null && context != null) {
                fragmentTransaction = getFragmentManager().beginTransaction();
                if (addAnimation) {
                    CJPayCommonUtils.setFragmentAddRemoveAnimation(fragmentTransaction);
                }
                fragmentTransaction.remove(fragment);
                fragmentTransaction.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    public abstract Fragment getCurrentFragment();

    public abstract void onOrientationChanged(int orientation);

    /**
     * The change is posted to rootView after delayMillis, so nothing happens before onCreate finds
     * the root or once the activity is finishing. Only #4D000000 can be swapped for white. Status
     * codes 0, 1, 2 and 4 turn white when confirmPage.showStyle is 1, code 5 always turns white,
     * and code 3 depends on resultConfig. Any other code, such as -1, keeps colorStr.
     */
    public void setRootBackground(final String colorStr, final int statusCode, final String from, int delayMillis) {
        if (rootView != null) {
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (SingleFragmentActivity.this == null || SingleFragmentActivity.this.isFinishing()) {
                        return;
                    }
                    CJPayBasicUtils.setStatusBarStyle(statusCode, SingleFragmentActivity.this);
                    boolean white = false;
                    if ("#4D000000".equals(colorStr)) {
                        switch (statusCode) {
                            case 4:
                            case 2:
                            case 1:
                                // currentTradeInfo is a static field on CashDeskManager that
                                // handleTradeCreateResult fills, so this depends on whatever trade
                                // was parsed last.
                                if (CashDeskManager.currentTradeInfo != null
                                        && CashDeskManager.currentTradeInfo.confirmPage.showStyle == 1) {
                                    white = true;
                                }
                                break;
                            case 0:
                                if (CashDeskManager.currentTradeInfo != null
                                        && CashDeskManager.currentTradeInfo.confirmPage.showStyle == 1) {
                                    white = true;
                                }
                                break;
                            case 3:
                                if (CashDeskManager.currentTradeInfo != null
                                        && CashDeskManager.currentTradeInfo.resultConfig.showStyle == 1) {
                                    // When resultConfig.showStyle is 1, "wx" and "alipay" are
                                    // decided by thirdPartyStyle and any other source by
                                    // defaultStyle. For example, ("#4D000000", 3, "wx", 0) with
                                    // thirdPartyStyle 0 keeps the mask, and with thirdPartyStyle 1
                                    // it turns white.
                                    switch (from) {
                                        case "wx":
                                        case "alipay":
                                            if (CashDeskManager.currentTradeInfo.resultConfig.thirdPartyStyle != 0) {
                                                white = true;
                                            }
                                            break;
                                        default:
                                            if (CashDeskManager.currentTradeInfo.resultConfig.defaultStyle != 0) {
                                                white = true;
                                            }
                                            break;
                                    }
                                }
                                break;
                            case 5:
                                white = true;
                                break;
                        }
                        if (white) {
                            rootView.setBackgroundColor(Color.parseColor("#ffffff"));
                        } else {
                            rootView.setBackgroundColor(Color.parseColor(colorStr));
                        }
                    } else {
                        rootView.setBackgroundColor(Color.parseColor(colorStr));
                    }
                }
            }, delayMillis);
        }
    }

    private void setupRootView(View rootView) {
    }

    private void setupLoadingView(View loadingView) {
    }

    /**
     * Sends the bizParams as the trade_create body to the gateway URL. Success and failure
     * callbacks go to the same handler, which decides by the JSON keys. startTime is stamped after
     * post returns.
     */
    private void createTradeOrder() {   //发网络请求
        PayCreateRequest requestModel = new PayCreateRequest();
        requestModel.params = CashDeskManager.getInstance().getBizParams();
        String url = CJPayCommonUtils.buildGatewayUrl(true);

        NetworkCallback callback = new NetworkCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                handleTradeCreateResult(jsonObject);
            }

            @Override
            public void onFailure(JSONObject jsonObject) {
                handleTradeCreateResult(jsonObject);
            }

        };

        networkRequest = NetworkClient.post(url, CJPayCommonUtils.buildRequestParams("tp.cashdesk.trade_create",
                requestModel.toJsonString(), null), CJPayCommonUtils.buildRequestHeaders(url, "tp.cashdesk.trade_create"), callback);
        startTime = System.currentTimeMillis();
    }

    /**
     * Marks the cashier as loaded before any checks, then does all UI work on the main looper
     * whichever thread delivered the callback.
     */
    private void handleTradeCreateResult(final JSONObject result) {
        if (context == null) {
            return;
        }
        CashDeskManager.getInstance().setCashierLoaded(true);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post((new Runnable() {
            @Override
            public void run() {
                loadingView.hide();
                setRootBackground("#4D000000", -1, "", 0);
                // error_code is checked first, then a response object. Code "CD0000" adds the
                // fragment, "CD0001" notifies 108, and other codes, a non-object response or
                // neither key notify 105 (an error_code notifies 109). Each failure reports "0"
                // and sends finish broadcasts, while success reports "1".
                if (result.has("error_code")) {
                    reportCreateTime("0");
                    String errorMessage = getResources().getString(R.string.tt_cj_pay_network_error);
                    CJPayBasicUtils.showToast(SingleFragmentActivity.this, errorMessage, CashDeskManager.currentTradeInfo != null ? CashDeskManager.currentTradeInfo.confirmPage.showStyle : -1);
                    CashDeskManager.getInstance().setResultCode(109).notifyPayResult();
                    CJPayCommonUtils.sendFinishBroadcasts(SingleFragmentActivity.this);
                } else if (result.has("response")) {
                    JSONObject jsonObject = result.optJSONObject("response");

                    if (jsonObject != null) {
                        // currentTradeInfo is replaced before the code check, so the navigation
                        // bar and later setRootBackground calls see the new trade even when it
                        // failed.
                        CashDeskManager.currentTradeInfo = CJPayResponseParser.parseCashierResponse(jsonObject);
                        updateNavigationBarColor();

                        if (!"CD0000".equals(CashDeskManager.currentTradeInfo.code)) {
                            reportCreateTime("0");
                            if ("CD0001".equals(CashDeskManager.currentTradeInfo.code)) {
                                CashDeskManager.getInstance().setResultCode(108).notifyPayResult();
                            } else {
                                CashDeskManager.getInstance().setResultCode(105).notifyPayResult();
                            }
                            CJPayCommonUtils.sendFinishBroadcasts(SingleFragmentActivity.this);
                        } else {
                            reportCreateTime("1");
                            Fragment fragment = getCurrentFragment();
                            if (fragment != null) {
                                if (CashDeskManager.getInstance().isKeepResult() == false) {
                                    CashDeskManager.getInstance().setResultCode(110).notifyPayResult();
                                }
                                if (context != null) {
                                    addFragment(fragment, false);
                                }
                            } else {
                                CashDeskManager.getInstance().setResultCode(105).notifyPayResult();
                                CJPayCommonUtils.sendFinishBroadcasts(SingleFragmentActivity.this);
                            }
                        }
                    } else {
                        reportCreateTime("0");
                        CashDeskManager.getInstance().setResultCode(105).notifyPayResult();
                        CJPayCommonUtils.sendFinishBroadcasts(SingleFragmentActivity.this);
                    }
                } else {
                    reportCreateTime("0");
                    CashDeskManager.getInstance().setResultCode(105).notifyPayResult();
                    CJPayCommonUtils.sendFinishBroadcasts(SingleFragmentActivity.this);
                }
            }
        }));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sensor listening starts only for value 2, and only if onCreate created the manager.
        if (CashDeskManager.getInstance().getMaxRetryCount() == 2 && orientationManager != null) {
            orientationManager.startListening(this);
        }
    }

    /**
     * setNavigationBarColor needs API 21. Only confirmPage.showStyle 2 changes the bar, making it
     * transparent, and other styles leave it as it is.
     */
    private void updateNavigationBarColor() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        if (CashDeskManager.currentTradeInfo == null || CashDeskManager.currentTradeInfo.confirmPage == null) {
            return;
        }

        Window win = getWindow();

        switch (CashDeskManager.currentTradeInfo.confirmPage.showStyle) {
            case 2:
                win.setNavigationBarColor(Color.TRANSPARENT);
                break;
        }
    }

    /**
     * Passes the send time and the current time with the status under
     * "wallet_cashier_create_time". It then resets startTime, so a second report without a new
     * request would pass -1.
     */
    private void reportCreateTime(String status) {
        CJPayCommonUtils.reportRequestTime(this, startTime, System.currentTimeMillis(), status, "wallet_cashier_create_time");
        startTime = -1;
    }

    private class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive while the activity is already finishing are dropped.
            if (isFinishing())
                return;

            if ("com.android.ttcjpaysdk.ttcjpaybase.finish.all.single.fragment..activity.action".equals(intent.getAction())) {
                onFinishAllRequested();
            }
        }
    }

    /**
     * Called on the main thread for each finish-all broadcast that arrives while this activity is
     * not finishing.
     */
    public abstract void onFinishAllRequested();

}
