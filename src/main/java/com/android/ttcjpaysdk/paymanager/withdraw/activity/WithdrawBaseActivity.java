/*
 * Base for withdraw activities that host fragments in one container of a shared single-fragment
 * layout. onCreate sets the orientation, builds the views, registers a local finish-all receiver
 * and then adds the fragment returned by the subclass's createContentFragment. Subclasses and
 * fragments drive the container through add, hide, show and remove helpers, each committing its
 * own transaction. They also drive the loading view, the processing flag and the error dialogs.
 * finish() always ends with onFinish, which picks the closing transition from finishTaskOnExit.
 */
package com.android.ttcjpaysdk.paymanager.withdraw.activity;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.ttcjpaysdk.base.BaseActivity;
import com.android.ttcjpaysdk.base.BaseFragment;
import com.android.ttcjpaysdk.base.CashDeskManager;
import com.android.ttcjpaysdk.model.ResultAction;
import com.android.ttcjpaysdk.statusbar.StatusBarUtils;
import com.android.ttcjpaysdk.util.CJPayCommonUtils;
import com.android.ttcjpaysdk.util.CJPayBasicUtils;
import com.android.ttcjpaysdk.view.CustomDialog;
import com.android.ttcjpaysdk.view.TTCJPayLoadingView;
import com.android.ttcjpaysdk.view.TitleBarView;
import com.android.ttcjpaywithdraw.R;

/*
    TTCJPayWithdrawSDK的SingleFragmentActivity基类
 */

public abstract class WithdrawBaseActivity extends BaseActivity {
    /**
     * The dialog most recently created by either showPayDialog method; it is dismissed in
     * onDestroy.
     */
    public CustomDialog payDialog;

    protected RelativeLayout rootView;

    /**
     * Holds the transaction from the latest helper call; each helper begins and commits a new one.
     */
    protected FragmentTransaction fragmentTransaction;
    protected Context mContext;
    private TTCJPayLoadingView loadingView;
    private TitleBarView titleBar;
    /**
     * While true, back presses are ignored; setProcessing also hides the title bar for that time.
     */
    public volatile boolean processing = false;

    /**
     * Picks the closing transition in onFinish: fade when true, the add/remove animation
     * otherwise.
     */
    private boolean finishTaskOnExit = false;
    /**
     * When false, FinishAllReceiver ignores the finish-all broadcast and this page stays open.
     */
    private boolean acceptFinishBroadcast = true;

    public void setAcceptFinishBroadcast(boolean acceptFinishBroadcast) {
        this.acceptFinishBroadcast = acceptFinishBroadcast;
    }

    /**
     * 注册页面消失的广播接收者
     */
    private FinishAllReceiver finishAllReceiver = new FinishAllReceiver();

    /**
     * 创建被添加进来的Fragment
     */
    public abstract BaseFragment createContentFragment();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters here. The layout is set before its views are looked up, initViews needs
        // rootView, and execute runs last so createContentFragment and subclass code already see
        // rootView and the loading view.
        super.onCreate(savedInstanceState);
        setScreenOrientation();
        CJPayBasicUtils.setupActivity(this);
        mContext = this;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.tt_cj_pay_activity_single_fragment_layout);
        rootView = (RelativeLayout) findViewById(R.id.tt_cj_pay_single_fragment_activity_root_view);
        loadingView = (TTCJPayLoadingView) findViewById(R.id.tt_cj_pay_activity_loading_view);
        initViews();
        LocalBroadcastManager.getInstance(this).registerReceiver(finishAllReceiver, new IntentFilter("com.android.ttcjpaysdk.ttcjpaybase.finish.all.single.fragment..activity.action"));
        execute();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver from onCreate and dismisses any dialog still showing, so
        // neither outlives the activity.
        super.onDestroy();
        if (finishAllReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(finishAllReceiver);
        }

        if (payDialog != null) {
            payDialog.dismiss();
        }
    }

    @Override
    public void finish() {
        // onFinish runs after super.finish() so the transition it sets applies to this close;
        // callers wanting no animation call overridePendingTransition(0, 0) afterwards to replace
        // it.
        super.finish();
        onFinish();
    }

    /**
     * 根据配置设置横竖屏
     */
    private void setScreenOrientation() {
        // Maps getMaxRetryCount to an orientation: 0 is portrait, 1 landscape and -1 reverse
        // landscape. 3 and every other value use SCREEN_ORIENTATION_BEHIND, which follows the
        // activity beneath.
        if(CashDeskManager.getInstance().getMaxRetryCount() == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else if(CashDeskManager.getInstance().getMaxRetryCount() == 1){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else if(CashDeskManager.getInstance().getMaxRetryCount() == -1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        }else if(CashDeskManager.getInstance().getMaxRetryCount() == 3) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        }else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        }
    }

    /**
     * 添加Fragment了，外接调用
     */
    @SuppressLint("ResourceType")
    public void addFragment(final Fragment fragment, final boolean isAnimation) {
        // Does nothing for a null fragment or before onCreate has set mContext.
        // commitAllowingStateLoss lets the add go through even after the state was saved, but such
        // a change is then not restored.
        if (fragment == null || mContext == null) {
            return;
        }

        fragmentTransaction = getFragmentManager().beginTransaction();
        if(isAnimation) {
            CJPayCommonUtils.setFragmentAddRemoveAnimation(fragmentTransaction);
        }
        fragmentTransaction.add(R.id.tt_cj_pay_single_fragment_container, fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }


    /**
     * 隐藏Fragment
     */
    @SuppressLint("ResourceType")
    public void hideFragment(final Fragment fragment, final boolean isAnimation) {
        // Hiding keeps the fragment added with its state, and showFragment reverses it. Both use
        // the show/hide animation set, while add and remove use the add/remove set.
        if (fragment == null || mContext == null) {
            return;
        }

        fragmentTransaction = getFragmentManager().beginTransaction();
        if(isAnimation) {
            CJPayCommonUtils.setFragmentShowHideAnimation(fragmentTransaction);
        }
        fragmentTransaction.hide(fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 显示Fragment
     */
    @SuppressLint("ResourceType")
    public void showFragment(final Fragment fragment, final boolean isAnimation) {
        if (fragment == null || mContext == null) {
            return;
        }

        fragmentTransaction = getFragmentManager().beginTransaction();
        if(isAnimation) {
            CJPayCommonUtils.setFragmentShowHideAnimation(fragmentTransaction);
        }
        fragmentTransaction.show(fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }


    /**
     * 移除Fragment
     */
    @SuppressLint("ResourceType")
    public void removeFragment(final Fragment fragment, final boolean isAnimation) {
        // Removal detaches the fragment; callers clear their own reference, as
        // removeAgreementFragment does.
        if (fragment == null || mContext == null) {
            return;
        }

        fragmentTransaction = getFragmentManager().beginTransaction();
        if(isAnimation) {
            CJPayCommonUtils.setFragmentAddRemoveAnimation(fragmentTransaction);
        }
        fragmentTransaction.remove(fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 开始执行
     */
    private void execute() {
        // When the subclass returns null, nothing is added and the loading view is left as it is.
        BaseFragment fragment = createContentFragment();
        if (fragment != null) {
            hideLoading();
            addFragment(fragment, false);
        }
    }


    /**
     * 初始化标题栏和根布局背景
     */
    private void initViews() {
        // The subclass answers from isTitleBarVisible and getBackgroundColor are applied here,
        // during onCreate; Color.parseColor throws IllegalArgumentException for a string it cannot
        // parse.
        StatusBarUtils.setTransparent(this);

        titleBar = new TitleBarView(this);
        titleBar.setBackgroundColor("#00000000");
        setTitleBarVisible(isTitleBarVisible());
        setRootBackgroundColor(getBackgroundColor());

        StatusBarUtils.fitRootView(this, rootView);
    }

    /**
     * 设置标题栏是否可见
     */
    public void setTitleBarVisible(boolean isVisible) {
        if (titleBar != null) {
            titleBar.setVisible(isVisible);
        }
    }

    /**
     * 设置根布局颜色
     */
    public void setRootBackgroundColor(String color) {
        if (rootView != null) {
            rootView.setBackgroundColor(Color.parseColor(color));
        }
    }

    /**
     * 显示Loading
     */
    public void showLoading() {
        if (loadingView != null) {
            loadingView.show();
        }
    }

    /**
     * 隐藏Loading
     */
    public void hideLoading() {
        if (loadingView != null) {
            loadingView.hide();
        }
    }

    @Override
    public boolean shouldApplyDefaultStyle() {
        return false;
    }

    /**
     * 页面销毁的广播接收者
     */
    private class FinishAllReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignored when the page is already finishing or acceptFinishBroadcast is false. The
            // trailing overridePendingTransition(0, 0) replaces the transition set by onFinish, so
            // the page closes without animation.
            if (isFinishing()) {
                return;
            }

            if (!acceptFinishBroadcast) return;

            if ("com.android.ttcjpaysdk.ttcjpaybase.finish.all.single.fragment..activity.action".equals(intent.getAction())) {
                finish();
                overridePendingTransition(0, 0);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Acts only when CJPayBasicUtils.isClickValid() returns true and nothing is processing;
        // otherwise the press is dropped.
        if (CJPayBasicUtils.isClickValid()) {
            if (isProcessing()) {
                return;
            }

            finish();
        }
    }

    public boolean isProcessing() {
        return processing;
    }

    /**
     * Hides the title bar while processing and shows it again when cleared, whatever
     * isTitleBarVisible returned.
     */
    public void setProcessing(boolean processing) {
        this.processing = processing;
        setTitleBarVisible(!processing);
    }

    /**
     * 展示弹窗
     */
    public void showPayDialog(ResultAction resultAction) {
        // The title comes from errorUrl and the first button's text from tipText; the switch on
        // errorTitle decides which of them survive. Example: "2" keeps title and button text but
        // blanks the message, while "3" or any other value blanks title and button text and keeps
        // the message.
        if (resultAction == null) {
            return;
        }

        String errorTitle = resultAction.errorUrl;
        String button1 = resultAction.tipText;
        String errorMsg = resultAction.errorMsg;

        switch (resultAction.errorTitle) {
            case "2":
                errorMsg = "";
                break;
            case "3":
                errorTitle = "";
                button1 = "";
                break;
            default:
                errorTitle = "";
                button1 = "";
        }

        // Shared by the three click listeners, which are built from errorLevel, retryCount and
        // action with the redirect URL, app id and merchant id; it dismisses whatever payDialog
        // holds when it runs.
        CJPayBasicUtils.DialogDismissListener dialogDismissListener = new CJPayBasicUtils.DialogDismissListener() {
            @Override
            public void onDismiss() {
                if (payDialog != null) {
                    payDialog.dismiss();
                }
            }
        };

        payDialog = CJPayCommonUtils.createDefaultCommonDialog(this, resultAction.errorCode, "", errorTitle, button1, errorMsg, CJPayBasicUtils.createDialogClickListener(resultAction.errorLevel, payDialog, this, resultAction.redirectUrl, CashDeskManager.getInstance().getAppId(), CashDeskManager.getInstance().getMerchantId(), dialogDismissListener), CJPayBasicUtils.createDialogClickListener(resultAction.retryCount, payDialog, this, resultAction.redirectUrl, CashDeskManager.getInstance().getAppId(), CashDeskManager.getInstance().getMerchantId(), dialogDismissListener), CJPayBasicUtils.createDialogClickListener(resultAction.action, payDialog, this, resultAction.redirectUrl, CashDeskManager.getInstance().getAppId(), CashDeskManager.getInstance().getMerchantId(), dialogDismissListener), 0, 0, getResources().getColor(R.color.tt_cj_pay_color_new_blue), false, getResources().getColor(R.color.tt_cj_pay_color_new_blue), false, getResources().getColor(R.color.tt_cj_pay_color_new_blue), false, R.style.TT_CJ_Pay_Dialog_With_Layer);

        payDialog.show();
    }

    /**
     * 展示弹窗
     */
    public void showPayDialogWithListeners(ResultAction resultAction, View.OnClickListener button1Listener, View.OnClickListener button2Listener) {
        // Selects title, button text and message the same way as showPayDialog. Here the caller
        // supplies the first two button listeners, the third only dismisses the dialog, and the
        // buttons use the blue colour instead of the new blue.
        if (resultAction == null) {
            return;
        }

        String errorTitle = resultAction.errorUrl;
        String button1 = resultAction.tipText;
        String errorMsg = resultAction.errorMsg;

        switch (resultAction.errorTitle) {
            case "2":
                errorMsg = "";
                break;
            case "3":
                errorTitle = "";
                button1 = "";
                break;
            default:
                errorTitle = "";
                button1 = "";
        }

        View.OnClickListener button3Listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payDialog.dismiss();
            }
        };

        payDialog = CJPayCommonUtils.createDefaultCommonDialog(this, resultAction.errorCode, "", errorTitle, button1, errorMsg, button1Listener, button2Listener, button3Listener, 0, 0, getResources().getColor(R.color.tt_cj_pay_color_blue), false, getResources().getColor(R.color.tt_cj_pay_color_blue), false, getResources().getColor(R.color.tt_cj_pay_color_blue), false, R.style.TT_CJ_Pay_Dialog_With_Layer);

        payDialog.show();
    }

    /**
     * 结束Activity和正在显示的Fragment
     */
    public void finishWithFragment(BaseFragment fragment) {
        // With a fragment, its exit animation and the reverse background fade start together. In
        // every case the activity finishes 300 ms later, the same length as the fade, unless it is
        // already finishing by then.
        if (fragment != null) {
            fragment.performExitAnimation(true, false);
            animateBackgroundColor(rootView, 0x4d000000, 0x01000000);
        }

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (WithdrawBaseActivity.this == null || WithdrawBaseActivity.this.isFinishing()) {
                    return;
                }

                finish();
            }
        }, 300);
    }

    public void setFinishTaskOnExit(boolean finishTaskOnExit) {
        this.finishTaskOnExit = finishTaskOnExit;
    }

    public void onFinish() {
        // Subclasses may override this to force one transition, as the agreement page does.
        if(finishTaskOnExit) {
            CJPayCommonUtils.overrideActivityFadeAnimation(this);
        }else {
            CJPayCommonUtils.overrideActivityAddRemoveAnimation(this);
        }
    }

    /**
     * 背景色渐变动画
     */
    public void animateBackgroundColor(View view, int fromColor, int toColor) {
        if (view == null) {
            return;
        }

        // Animates the view's backgroundColor property over 300 ms. ArgbEvaluator blends each
        // channel separately, whereas plain int interpolation of packed colours would give wrong
        // in-between colours.
        ValueAnimator colorAnimator = ObjectAnimator.ofInt(view, "backgroundColor", fromColor, toColor);
        colorAnimator.setDuration(300);
        colorAnimator.setEvaluator(new ArgbEvaluator());
        colorAnimator.start();
    }

    /**
     * Read once, in initViews during onCreate.
     */
    public abstract boolean isTitleBarVisible();

    /**
     * Parsed by Color.parseColor in initViews, so it must be a colour string that method accepts.
     */
    public abstract String getBackgroundColor();

}
