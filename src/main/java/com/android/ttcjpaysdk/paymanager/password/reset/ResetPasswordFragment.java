/*
 * Offers two ways to verify a user before resetting the payment password: real-name plus SMS
 * verification, or bank card details. On start it shows the loading view and posts a user-info
 * request to the gateway. A reply is accepted only when it parses to code "CD0000"; the parsed
 * object is then stored in userInfo, and both verify click handlers act only once it is set. Any
 * other reply, or a network failure, opens an error dialog whose header finishes the activity and
 * whose footer retries the request. The bank-card path keeps the loading view up until the
 * helper's finish callback hides it on the UI thread.
 */
package com.android.ttcjpaysdk.paymanager.password.reset;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.ttcjpaysdk.base.BaseFragment;
import com.android.ttcjpaysdk.base.CashDeskManager;
import com.android.ttcjpaysdk.network.CJPayNetworkClient;
import com.android.ttcjpaysdk.callback.Callbacks.OnFinishCallback;
import com.android.ttcjpaysdk.network.NetworkCall;
import com.android.ttcjpaysdk.network.NetworkCallback;
import com.android.ttcjpaysdk.network.NetworkClient;
import com.android.ttcjpaysdk.paymanager.helper.AuthDialogHelper;
import com.android.ttcjpaysdk.paymanager.helper.BankCardPageHelper;
import com.android.ttcjpaysdk.paymanager.helper.EventTracker;
import com.android.ttcjpaysdk.paymanager.mybankcard.data.BankCardListResponse;
import com.android.ttcjpaysdk.paymanager.mybankcard.data.BankCardRequest;
import com.android.ttcjpaysdk.paymanager.mybankcard.data.BankCardResponseParser;
import com.android.ttcjpaysdk.paymanager.realname.activity.RealNameVerificationActivity;
import com.android.ttcjpaysdk.paymanager.holder.ToolbarViewHolder;
import com.android.ttcjpaysdk.util.CJPayCommonUtils;
import com.android.ttcjpaysdk.util.CJPayBasicUtils;
import com.android.ttcjpaysdk.view.CustomDialog;
import com.android.ttcjpaysdk.view.TTCJPayTextLoadingView;
import com.android.ttcjpaysdk.view.ThrottledClickListener;
import com.android.ttcjpaywithdraw.R;

import java.util.Map;

import org.json.JSONObject;

public class ResetPasswordFragment extends BaseFragment {
    private ToolbarViewHolder titleBar;
    private View verifyNameAndPhoneView;
    private View verifyBankInfoView;
    private TTCJPayTextLoadingView loadingView;
    /**
     * Holds the most recent user-info request; each retry replaces it, and onDestroyView cancels
     * whichever one is current.
     */
    private NetworkCall userInfoCall;
    /**
     * Each showErrorDialog call replaces this reference, so only the latest dialog is dismissed by
     * the footer or on teardown.
     */
    private CustomDialog errorDialog;
    /**
     * Stays null until a reply with code "CD0000" arrives; while it is null, taps on either verify
     * view show no feedback after the network check.
     */
    private BankCardListResponse userInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.tt_cj_pay_fragment_reset_password;
    }

    @Override
    protected void initViews(View v) {
        titleBar = new ToolbarViewHolder(v.findViewById(R.id.tt_cj_pay_titlebar_layout));
        titleBar.titleView.setText(R.string.tt_cj_pay_reset_password_title);
        verifyNameAndPhoneView = v.findViewById(R.id.fl_verify_name_and_phone);
        verifyBankInfoView = v.findViewById(R.id.fl_verify_bank_info);
        loadingView = v.findViewById(R.id.tt_cj_pay_loading_view);
    }

    @Override
    protected void initData() {
        // Starts the request that fills userInfo, so the verify actions can only work after it
        // succeeds.
        requestUserInfo();
    }

    @Override
    protected void initActions(View v, Bundle savedInstanceState) {
        loadingView.show();
    }

    @Override
    protected void bindListeners(View v) {
        titleBar.backView.setOnClickListener(view -> getActivity().onBackPressed());
        verifyNameAndPhoneView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // The connectivity check runs before the userInfo check, so an offline tap always
                // shows the toast, even when user info is already loaded.
                if (!CJPayBasicUtils.isNetworkAvailable(getActivity())) {
                    CJPayBasicUtils.displayToast(getActivity(), R.string.tt_cj_pay_network_error);
                    return;
                }

                if (userInfo != null) {
                    reportEvent("wallet_modify_password_new_click", "验证实名信息和短信验证码");

                    // The verification screen is keyed by the uid from the loaded user info, which
                    // is why this branch requires userInfo.
                    Intent intent = RealNameVerificationActivity.createIntent(mContext, userInfo.userInfo.uid);
                    getActivity().startActivity(intent);

                    getActivity().overridePendingTransition(R.anim.tt_cj_pay_activity_add_in_animation, R.anim.tt_cj_pay_activity_remove_out_animation);
                }
            }
        });

        verifyBankInfoView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (!CJPayBasicUtils.isNetworkAvailable(getActivity())) {
                    CJPayBasicUtils.displayToast(getActivity(), R.string.tt_cj_pay_network_error);
                    return;
                }

                if (userInfo != null) {
                    // The show call and setLoading(true) run only when the loading view is not
                    // already visible, so a tap while it is showing does not start them again.
                    if (!loadingView.isShowing()) {
                        loadingView.show();
                        setLoading(true);
                    }

                    reportEvent("wallet_modify_password_new_click", "验证银行卡信息");

                    // The finish callback is not assumed to run on the main thread, so the views
                    // are touched only through runOnUiThread. That step is skipped when the
                    // fragment is no longer attached.
                    BankCardPageHelper.open(mContext, 1002, new OnFinishCallback() {
                        @Override
                        public void onFinish() {
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadingView.hide();
                                        setLoading(false);
                                    }
                                });
                            }
                        }
                    });

                }
            }
        });
    }

    /**
     * The pending request is cancelled and the error dialog dismissed in every case.
     * super.onDestroyView() runs last in every case.
     */
    @Override
    public void onDestroyView() {
        if (userInfoCall != null) {
            userInfoCall.cancel();
        }

        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onNetworkStateChanged(boolean connected) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading, boolean isCanCancel) {

    }

    /**
     * Ignores the reply if the fragment has lost its activity. Success needs three things: no
     * "error_code" key, a non-null "response" object, and a parsed code equal to "CD0000". For
     * example, a reply that carries "error_code" goes straight to the error dialog, even if it
     * also has "response".
     */
    private void handleUserInfoResponse(JSONObject response) {
        if (getActivity() == null) {
            return;
        }

        boolean isFetchSuccess = false;

        // The loading view is hidden before the result is checked, so it is gone on both the
        // success path and the error-dialog path.
        loadingView.hide();
        if (!response.has("error_code") && response.has("response")) {
            JSONObject resp = response.optJSONObject("response");
            if (resp != null) {
                BankCardListResponse parsed = BankCardResponseParser.parseBankCardList(resp);
                if ("CD0000".equals(parsed.code)) {
                    userInfo = parsed;
                    onUserInfoLoaded(userInfo);

                    isFetchSuccess = true;
                }
            }
        }

        if (!isFetchSuccess) {
            showErrorDialog();
        }

    }

    private void onUserInfoLoaded(BankCardListResponse userInfo) {
        loadingView.hide();
    }

    /**
     * Called from initData and from the error dialog's retry footer. Each call shows the loading
     * view and overwrites userInfoCall. The body uses the "cashdesk.wap.user.userinfo" method with
     * the current merchant id and risk info, and is wrapped as "tp.cashdesk.user_info" params with
     * the app id.
     */
    private void requestUserInfo() {
        loadingView.show();

        final String url = CJPayCommonUtils.buildGatewayUrl(true);
        BankCardRequest request = new BankCardRequest();
        request.method = "cashdesk.wap.user.userinfo";
        request.merchantId = CashDeskManager.getInstance().getMerchantId();
        request.riskInfo = CJPayCommonUtils.buildOrderInfo(getActivity(), false);

        userInfoCall = NetworkClient.post(url, CJPayCommonUtils.buildRequestParams("tp.cashdesk.user_info", request.toJsonString(),
                CashDeskManager.getInstance().getAppId()), CJPayCommonUtils.buildRequestHeaders(url, "tp.cashdesk.user_info"), new NetworkCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // Both callbacks hide the loading view first, so a failed request never leaves the
                // spinner showing behind the error dialog.
                loadingView.hide();
                handleUserInfoResponse(response);
            }

            @Override
            public void onFailure(JSONObject e) {
                loadingView.hide();
                showErrorDialog();
            }
        });
    }

    /**
     * Builds a new dialog on each call and wires it only if the helper returns one. The header
     * closes the whole activity with the add/remove animation. The footer dismisses the dialog and
     * calls requestUserInfo again, which shows the loading view and replaces userInfoCall.
     */
    private void showErrorDialog() {
        errorDialog = AuthDialogHelper.createErrorDialog(getActivity());
        if (errorDialog != null) {
            View headerView = errorDialog.getHeaderView();
            View footerView = errorDialog.getFooterView();

            if (headerView != null) {
                headerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().finish();
                        CJPayCommonUtils.overrideActivityAddRemoveAnimation(getActivity());
                    }
                });
            }
            if (footerView != null) {
                footerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (errorDialog != null) {
                            errorDialog.dismiss();
                        }

                        requestUserInfo();
                    }
                });
            }
        }
    }

    private void reportEvent(String eventName, String tabName) {
        Map<String, String> paramsMap = CJPayCommonUtils.buildBaseParams(getActivity(), null);
        // The "tab_name" value records which verify option was tapped, so both buttons share one
        // event name and differ only by this parameter.
        paramsMap.put("tab_name", tabName);

        EventTracker.onEvent(eventName, paramsMap);
    }
}
