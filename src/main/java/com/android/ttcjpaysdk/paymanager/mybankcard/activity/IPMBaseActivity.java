/*
 * Hosts one page fragment in a single container: onCreate sets the orientation, window and layout,
 * lets the subclass build its page through initPage, registers three local broadcast receivers,
 * then adds the fragment from createMainFragment and hides the loading view. The add, show, hide
 * and remove helpers each open a fresh transaction and commit it allowing state loss, and add and
 * show record the fragment as current. Two receivers close the activity without a transition, and
 * the third forwards to onUntiedBankCardChanged. The class also builds dialogs from a
 * ResultAction, opens the help page, and reports a bind-card request through CashDeskManager.
 */
package com.android.ttcjpaysdk.paymanager.mybankcard.activity;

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
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.ttcjpaysdk.base.BaseActivity;
import com.android.ttcjpaysdk.base.BaseFragment;
import com.android.ttcjpaysdk.base.CashDeskManager;
import com.android.ttcjpaysdk.callback.ViewCallback;
import com.android.ttcjpaysdk.model.ResultAction;
import com.android.ttcjpaysdk.paymanager.mybankcard.ui.BankCardFragment;
import com.android.ttcjpaysdk.paymanager.password.reset.PasswordVerifyFragment;
import com.android.ttcjpaysdk.util.CJPayCommonUtils;
import com.android.ttcjpaysdk.util.CJPayBasicUtils;
import com.android.ttcjpaysdk.view.CustomDialog;
import com.android.ttcjpaysdk.view.TTCJPayLoadingView;
import com.android.ttcjpaysdk.web.H5Activity;
import com.android.ttcjpaywithdraw.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class IPMBaseActivity extends BaseActivity implements
        ViewCallback {

    /**
     * Action the untied-card receiver listens for; it is public, so senders outside this class can
     * use the same string.
     */
    public static final String UNTIED_BANK_CARD_ACTION = "com.android.ttcjpaysdk.untied.bank.card.action";

    protected Context mContext;

    protected RelativeLayout rootView;

    /**
     * Holds the latest transaction opened by a fragment helper; each helper replaces it before
     * committing.
     */
    protected FragmentTransaction fragmentTransaction;
    /**
     * The last dialog built by showDialog or showDialogWithListeners; onDestroy and the dialogs'
     * dismiss handlers close it through this field.
     */
    public CustomDialog dialog;

    private TTCJPayLoadingView loadingView;

    /**
     * The receivers are created with the instance and never reassigned here, so the null checks in
     * onDestroy always pass, even when shouldRegisterReceivers returned false.
     */
    private FinishAllReceiver finishAllReceiver = new FinishAllReceiver();
    private BindCardFinishReceiver bindCardFinishReceiver = new BindCardFinishReceiver();

    private UntiedBankCardReceiver untiedBankCardReceiver = new UntiedBankCardReceiver();

    /**
     * The fragment last added or shown; hide and remove leave it unchanged, so it can still point
     * at a hidden or removed fragment.
     */
    private Fragment currentFragment = null;
    /**
     * Picks the exit animation in onFinish: a fade when true, the add/remove animation otherwise.
     */
    private boolean closeAllOnFinish = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is requested first, before any view is inflated.
        applyScreenOrientation();
        CJPayBasicUtils.setupActivity(this);
        this.mContext = this;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.tt_cj_pay_activity_single_fragment_layout);
        rootView = (RelativeLayout) findViewById(R.id.tt_cj_pay_single_fragment_activity_root_view);
        loadingView = (TTCJPayLoadingView) findViewById(R.id.tt_cj_pay_activity_loading_view);

        // initPage runs after rootView and loadingView are looked up, so subclasses can style
        // rootView. It also runs before the receivers are registered and the main fragment is
        // added.
        initPage();

        // A subclass returning false from shouldRegisterReceivers skips all three registrations.
        if(shouldRegisterReceivers()){
            LocalBroadcastManager.getInstance(this).registerReceiver(finishAllReceiver,
                    new IntentFilter(
                            "com.android.ttcjpaysdk.ttcjpaybase.finish.all.single.fragment..activity.action"));
            LocalBroadcastManager.getInstance(this).registerReceiver(untiedBankCardReceiver,
                    new IntentFilter(UNTIED_BANK_CARD_ACTION));
            LocalBroadcastManager.getInstance(this).registerReceiver(
                    bindCardFinishReceiver,
                    new IntentFilter(
                            "com.android.ttcjpaysdk.bind.card.all.page.finish.action"
                    ));
        }

        // Runs last, once the page and receivers are set up.
        execute();
    }

    public abstract void initPage();

    public boolean shouldRegisterReceivers() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (finishAllReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(
                    finishAllReceiver);
        }
        if(untiedBankCardReceiver != null){
            LocalBroadcastManager.getInstance(this).unregisterReceiver(
                    untiedBankCardReceiver);
        }

        if(bindCardFinishReceiver != null){
            LocalBroadcastManager.getInstance(this).unregisterReceiver(
                    bindCardFinishReceiver);
        }

        // A dialog still showing is tied to this activity's window, so it is dismissed on destroy.
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // onFinish runs after every finish, including those from the receivers and onBackPressed.
        // The receivers then call overridePendingTransition(0,0), which replaces the animation
        // onFinish just set.
        this.onFinish();
    }

    @SuppressLint("ResourceType")
    public void hideFragment(Fragment fragment, boolean isAnimate) {
        // Does nothing for a null fragment or before onCreate has set mContext; the same guard is
        // used by all four helpers.
        if (fragment == null || mContext == null) {
            return;
        }
        fragmentTransaction = getFragmentManager().beginTransaction();
        if (isAnimate) {
            CJPayCommonUtils.setFragmentShowHideAnimation(fragmentTransaction);
        }
        fragmentTransaction.hide(fragment);
        // commitAllowingStateLoss lets the commit go through even after the state has been saved,
        // but the change can be lost if that state is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @SuppressLint("ResourceType")
    public void showFragment(Fragment fragment, boolean isAnimate) {
        if (fragment == null || mContext == null) {
            return;
        }
        fragmentTransaction = getFragmentManager().beginTransaction();
        if (isAnimate) {
            CJPayCommonUtils.setFragmentShowHideAnimation(fragmentTransaction);
        }
        fragmentTransaction.show(fragment);
        fragmentTransaction.commitAllowingStateLoss();
        // Only show and add update currentFragment.
        currentFragment = fragment;
    }

    @SuppressLint("ResourceType")
    public void addFragment(Fragment fragment, boolean isAnimate) {
        if (fragment == null || mContext == null) {
            return;
        }
        fragmentTransaction = getFragmentManager().beginTransaction();
        if (isAnimate) {
            CJPayCommonUtils.setFragmentAddRemoveAnimation(fragmentTransaction);
        }
        // Every page goes into the one container from the layout set in onCreate.
        fragmentTransaction.add(
                R.id.tt_cj_pay_single_fragment_container, fragment);
        fragmentTransaction.commitAllowingStateLoss();
        currentFragment = fragment;
    }

    @SuppressLint("ResourceType")
    public void removeFragment(Fragment fragment, boolean isAnimate) {
        if (fragment == null || mContext == null) {
            return;
        }
        fragmentTransaction = getFragmentManager().beginTransaction();
        if (isAnimate) {
            CJPayCommonUtils.setFragmentAddRemoveAnimation(fragmentTransaction);
        }
        fragmentTransaction.remove(fragment);
        // currentFragment is not cleared here.
        fragmentTransaction.commitAllowingStateLoss();
    }

    public void setRootBackgroundColor(String color) {
        if (rootView != null) {
            // Color.parseColor throws IllegalArgumentException for text it cannot parse; for
            // example, "#ffffff" gives opaque white.
            rootView.setBackgroundColor(Color.parseColor(color));
        }
    }

    private void execute() {
        // If createMainFragment returns null, nothing is added and the loading view keeps its
        // state.
        BaseFragment fragment = createMainFragment();
        if (fragment != null) {
            hideLoading();
            // The first page is added without an animation.
            this.addFragment(fragment, false);
        }

    }

    public void showLoading() {
        if (loadingView != null) {
            loadingView.show();
        }
    }

    public void hideLoading() {
        if (loadingView != null) {
            loadingView.hide();
        }
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    // True while the fragment is busy and back navigation must be ignored.
    private boolean isFragmentBlockingBack(Fragment currentFragment) {
        if (currentFragment == null) return false;
        return ((currentFragment instanceof PasswordVerifyFragment && ((PasswordVerifyFragment) currentFragment).isLoading()) || (currentFragment instanceof BaseFragment && ((BaseFragment) currentFragment).isLoading()) || (currentFragment instanceof BankCardFragment && ((BankCardFragment) currentFragment).isLoading()));
    }

    @Override
    public void onBackPressed() {
        // Ignores the press whenever isClickValid returns false.
        if (!CJPayBasicUtils.isClickValid())
            return;
        // This checks the fragment returned by createMainFragment, not the currentFragment field.
        Fragment currentFragment = this.createMainFragment();
        if (null == currentFragment) {
            return;
        }

        // Finishes only when the fragment is not loading; while it is, the press is swallowed and
        // the activity stays open.
        if (!isFragmentBlockingBack(currentFragment)) {
            finish();
        }
    }

    /**
     * onCreate adds what this returns and onBackPressed inspects it, so returning the same
     * instance on each call keeps both working on one fragment.
     */
    public abstract BaseFragment createMainFragment();

    @Override
    public abstract void setTitleBarVisible(boolean visible);

    @Override
    public boolean isTitleBarHidden() {
        return false;
    }

    private class FinishAllReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Skips intents that arrive once finishing has begun, so finish is not called a second
            // time.
            if (isFinishing()) {
                return;
            }
            if ("com.android.ttcjpaysdk.ttcjpaybase.finish.all.single.fragment..activity.action"
                    .equals(intent.getAction())) {
               finish();
               // Zero transitions replace the animation set by onFinish, so the activity closes
               // without animation.
               IPMBaseActivity.this.overridePendingTransition(0,0);
            }
        }
    }

    private class BindCardFinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isFinishing()) {
                return;
            }
            if ("com.android.ttcjpaysdk.bind.card.all.page.finish.action"
                    .equals(intent.getAction())) {
                finish();
                IPMBaseActivity.this.overridePendingTransition(0,0);
            }
        }
    }

    private class UntiedBankCardReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // There is no isFinishing check here, so onUntiedBankCardChanged can still run while
            // the activity is finishing.
            if (UNTIED_BANK_CARD_ACTION.equals(intent.getAction())) {
                onUntiedBankCardChanged();
            }
        }
    }

    public abstract void onUntiedBankCardChanged();

    public void onFinish() {
        // Called from finish; setCloseAllOnFinish has to be called before finish for its value to
        // apply.
        if (closeAllOnFinish) {
            CJPayCommonUtils.overrideActivityFadeAnimation(this);
        } else {
            CJPayCommonUtils.overrideActivityAddRemoveAnimation(this);
        }
    }

    private void applyScreenOrientation() {
        // Maps getMaxRetryCount to an orientation: 0 gives portrait, 1 gives landscape and -1
        // gives reverse landscape. 3 and any other value give BEHIND, which follows the activity
        // beneath.
        if (CashDeskManager.getInstance().getMaxRetryCount() == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (CashDeskManager.getInstance().getMaxRetryCount() == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (CashDeskManager.getInstance().getMaxRetryCount() == -1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        } else if (CashDeskManager.getInstance().getMaxRetryCount() == 3) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        }
    }

    public void showDialog(ResultAction resultAction) {
        if (resultAction == null) {
            return;
        }
        String errorUrl = resultAction.errorUrl;
        String successUrl = resultAction.tipText;
        String uiContent = resultAction.errorMsg;
        // errorTitle decides which texts survive. "2" blanks the content but keeps errorUrl and
        // tipText, while "3" or any other value blanks both and keeps errorMsg. A null errorTitle
        // makes this string switch throw NullPointerException.
        switch (resultAction.errorTitle) {
            case "2":
                uiContent = "";
                break;
            case "3":
                successUrl = errorUrl = "";
                break;
            default:
                successUrl = errorUrl = "";
                break;
        }

        CJPayBasicUtils.DialogDismissListener dismissListener = new CJPayBasicUtils.DialogDismissListener() {
            @Override
            public void onDismiss() {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        };
        // The three click listeners come from errorLevel, retryCount and action, with the same
        // redirect URL, app id and merchant id. The dialog argument is read before the assignment,
        // so it holds the previous dialog or null. dismissListener reads the field when it runs,
        // so it reaches the dialog created here.
        dialog = CJPayCommonUtils.createDefaultCommonDialog(this, resultAction.errorCode, "", errorUrl,
                successUrl, uiContent, CJPayBasicUtils.createDialogClickListener(resultAction.errorLevel, dialog, this, resultAction.redirectUrl, CashDeskManager.getInstance().getAppId(), CashDeskManager.getInstance().getMerchantId(), dismissListener),
                CJPayBasicUtils.createDialogClickListener(resultAction.retryCount, dialog, this, resultAction.redirectUrl, CashDeskManager.getInstance().getAppId(), CashDeskManager.getInstance().getMerchantId(), dismissListener),
                CJPayBasicUtils.createDialogClickListener(resultAction.action, dialog, this, resultAction.redirectUrl, CashDeskManager.getInstance().getAppId(), CashDeskManager.getInstance().getMerchantId(), dismissListener),
                0, 0,
                this.getResources()
                        .getColor(R.color.tt_cj_pay_color_new_blue),
                false, this.getResources()
                        .getColor(R.color.tt_cj_pay_color_new_blue), false, this.getResources()
                        .getColor(R.color.tt_cj_pay_color_new_blue), false, R.style.TT_CJ_Pay_Dialog_With_Layer
        );
        dialog.show();
    }

    /**
     * Uses the same text selection as showDialog, but the caller supplies the first two click
     * handlers, the third only dismisses, and the colour is blue rather than new blue.
     */
    public void showDialogWithListeners(ResultAction resultAction, View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
        if (resultAction == null) {
            return;
        }
        String errorUrl = resultAction.errorUrl;
        String successUrl = resultAction.tipText;
        String uiContent = resultAction.errorMsg;
        switch (resultAction.errorTitle) {
            case "2":
                uiContent = "";
                break;
            case "3":
                successUrl = errorUrl = "";
                break;
            default:
                successUrl = errorUrl = "";
                break;
        }

        dialog = CJPayCommonUtils.createDefaultCommonDialog(this, resultAction.errorCode, "", errorUrl,
                successUrl, uiContent, confirmListener, cancelListener,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the field at click time, which by then holds the dialog assigned
                        // below.
                        IPMBaseActivity.this.dialog.dismiss();
                    }
                },
                0, 0,
                this.getResources()
                        .getColor(R.color.tt_cj_pay_color_blue),
                false, this.getResources()
                        .getColor(R.color.tt_cj_pay_color_blue), false, this.getResources()
                        .getColor(R.color.tt_cj_pay_color_blue), false, R.style.TT_CJ_Pay_Dialog_With_Layer
        );
        dialog.show();
    }

    public void openHelpPage() {
        if (!CJPayBasicUtils.isClickValid())
            return;
        // The URL is the server domain, the FAQ path, then merchant_id and app_id, joined without
        // encoding. For example, domain D, merchant M and app A give
        // D/usercenter/help/walletFaq?merchant_id=M&app_id=A.
        this.startActivity(H5Activity.createIntent(this, CashDeskManager.getInstance().getServerDomain() + "/usercenter/help/walletFaq" + "?merchant_id=" + CashDeskManager.getInstance().getMerchantId() + "&app_id=" + CashDeskManager.getInstance().getAppId(), this.getResources().getString(R.string.tt_cj_pay_common_problem), true, "0", "#ffffff"));
        // Sets the transition for the help page that was just started.
        CJPayCommonUtils.overrideActivityAddRemoveAnimation(this);
    }

    public void setCloseAllOnFinish(boolean closeAllOnFinish) {
        this.closeAllOnFinish = closeAllOnFinish;
    }

    public void requestBindCard(JSONObject userInfo) {
        // Returns silently unless both the merchant id and the app id are non-empty.
        if (CashDeskManager.getInstance() == null || TextUtils.isEmpty(CashDeskManager.getInstance().getMerchantId()) || TextUtils.isEmpty(CashDeskManager.getInstance().getAppId())) {
            return;
        }
        Map<String, String> callExtras = new HashMap<>();
        callExtras.put("method", "bind_card");
        JSONObject data = new JSONObject();
        try {
            data.put("merchant_id", CashDeskManager.getInstance().getMerchantId());
            data.put("app_id", CashDeskManager.getInstance().getAppId());
            // user_info is added only when provided.
            if (userInfo != null) {
                data.put("user_info", userInfo);
            }
            callExtras.put("data", data.toString());
        } catch (JSONException exception) {
            // If building the JSON throws, the data entry is left out and only method is sent.
            exception.printStackTrace();
        }
        // Reports the request as result code 114, with the method and data extras, through
        // notifyPayResult; this activity is not finished here.
        CashDeskManager.getInstance().setResultCode(114)
                .setCallBackInfo(callExtras)
                .notifyPayResult();
    }
}
