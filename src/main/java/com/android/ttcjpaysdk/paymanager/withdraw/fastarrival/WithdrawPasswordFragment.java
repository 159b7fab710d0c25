/*
 * Runs the password step of a withdrawal. The custom keyboard types into pwdEditText, and a copy
 * of the text is kept in pwdText. When the edit text reports a complete entry, onComplete either
 * opens the agreement page (if the agreement box is shown and unticked) or, after 30 ms, calls
 * requestConfirm. requestConfirm encrypts the password and posts a confirm request to the gateway.
 * handleConfirmResponse then branches on the returned code on the UI thread: it shows inline or
 * toast errors, switches to SMS checking, opens an auth page, or passes the trade number to the
 * host activity. State comes from the static CashDeskManager.pendingConfig and pendingTrade, and
 * several paths cast the host to WithdrawPwdOrSmsCodeCheckActivity.
 */
package com.android.ttcjpaysdk.paymanager.withdraw.fastarrival;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ttcjpaysdk.base.BaseFragment;
import com.android.ttcjpaysdk.base.CashDeskManager;
import com.android.ttcjpaysdk.gif.TTCJPayGifImageView;
import com.android.ttcjpaysdk.model.ApiResponse;
import com.android.ttcjpaysdk.model.CJPayConfirmRequest;
import com.android.ttcjpaysdk.model.ResultAction;
import com.android.ttcjpaysdk.model.VersionInfo;
import com.android.ttcjpaysdk.network.NetworkCall;
import com.android.ttcjpaysdk.network.NetworkCallback;
import com.android.ttcjpaysdk.network.NetworkClient;
import com.android.ttcjpaysdk.paymanager.helper.EventTracker;
import com.android.ttcjpaysdk.paymanager.bindcard.model.BindCardResponse;
import com.android.ttcjpaysdk.paymanager.password.activity.ForgotPasswordActivity;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawBaseActivity;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawPwdOrSmsCodeCheckActivity;
import com.android.ttcjpaysdk.theme.ThemeColors;
import com.android.ttcjpaysdk.util.CJPayCommonUtils;
import com.android.ttcjpaysdk.util.CJPayResponseParser;
import com.android.ttcjpaysdk.util.CJPayBasicUtils;
import com.android.ttcjpaysdk.util.WithdrawUtils;
import com.android.ttcjpaysdk.view.TTCJPayAutoAlignmentTextView;
import com.android.ttcjpaysdk.view.TTCJPayKeyboardView;
import com.android.ttcjpaysdk.view.TTCJPayPwdEditText;
import com.android.ttcjpaysdk.web.H5Activity;
import com.android.ttcjpaywithdraw.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WithdrawPasswordFragment extends BaseFragment implements TTCJPayPwdEditText.OnCompleteListener {
    /**
     * Root of the page. initView hides it, and updatePageVisibility slides or switches it into
     * view.
     */
    private RelativeLayout mRootView;

    private TextView titleView;

    private TextView forgetPasswordView;

    private TTCJPayAutoAlignmentTextView errorTipView;

    /**
     * Holds the typed digits. Its completion callback (this fragment as OnCompleteListener) drives
     * onComplete.
     */
    private TTCJPayPwdEditText pwdEditText;

    private TTCJPayKeyboardView keyboardView;

    /**
     * Marked volatile because handleConfirmResponse clears it on whatever thread the network
     * callback uses, while isLoading may be read from the UI thread.
     */
    private volatile boolean loading = false;

    /**
     * Handle of the last confirm request, kept only so onDestroyView can cancel it.
     */
    private NetworkCall pendingRequest;

    /**
     * Last parsed confirm response. The UI-thread runnable in handleConfirmResponse reads it after
     * the field is assigned.
     */
    private ApiResponse confirmResponse;

    /**
     * Mirror of the edit text content. checkAndConfirm resubmits it after the agreement is ticked,
     * and clearInput resets it to an empty string.
     */
    private String pwdText;

    /**
     * Page impression counter, starting at 1 and raised once per confirm result. Results are
     * reported with mCount - 1, the number of the attempt that just ended. For example, the first
     * failure moves it to 2, reports the result with imp_cnt 1, and reports the new impression
     * with 2.
     */
    private int mCount = 1;

    /**
     * Counts submissions actually scheduled, that is, those made while the agreement box was
     * ticked or absent.
     */
    private int inputCount = 0;

    /**
     * Counts every completed entry, including ones diverted to the agreement page.
     */
    private int inputTimes = 0;

    /**
     * Time the confirm request was sent. reportConfirmTime resets it to -1 after reporting the
     * elapsed time.
     */
    private long mStartTime = -1;

    /**
     * True when the host activity holds only this fragment. It selects the close icon and the
     * animated entrance in initData.
     */
    private boolean isSingleFragment = false;

    private boolean isCloseIconMode = false;

    private boolean isInitialized;

    private ImageView backView;

    /**
     * Withdrawal amount from the fragment arguments. A value of 0 or less makes requestConfirm
     * send nothing.
     */
    private int withdrawAmount;

    /**
     * The agreement views below are looked up only when the agreement row is shown. While checkbox
     * stays null, onComplete skips the agreement gate and submits directly.
     */
    private LinearLayout agreementLayout;

    private FrameLayout checkboxLayout;
    private ImageView checkbox;
    private TextView checkboxBg;
    private TextView checkboxTip;
    private TextView checkboxNotice;

    /**
     * Loading overlay shown while a confirm request is in flight and hidden again by showError.
     */
    private FrameLayout loadingOuterLayout;
    private LinearLayout loadingLayout;
    private FrameLayout gifLoadingLayout;
    private TextView loadingTip;

    /**
     * Start of the current confirm attempt. It becomes the loading_time value in
     * reportWithdrawConfirm.
     */
    private long requestStartTime;

    @Override
    protected int getLayoutId() {
        return R.layout.tt_cj_pay_fragment_withdraw_password_layout;
    }

    @Override
    protected void onViewReady(View layout, Bundle savedInstanceState) {

    }

    @Override
    protected void initView(final View layout) {
        //获取提现金额
        withdrawAmount = getIntParam("TTCJPayKeyWithdrawAmountParams", 0);

        isInitialized = true;
        mRootView = layout.findViewById(R.id.tt_cj_pay_password_root_view);
        // Kept hidden until initData or onHiddenChanged calls updatePageVisibility.
        mRootView.setVisibility(View.GONE);
        backView = layout.findViewById(R.id.tt_cj_pay_back_view);

        // Both icons trigger the same back handler. The close icon is shown when this is the only
        // fragment, the arrow otherwise.
        isSingleFragment = isOnlyOneFragment();
        if (isSingleFragment || isCloseIconMode) {
            backView.setImageResource(R.drawable.tt_cj_pay_icon_titlebar_left_close);
        } else {
            backView.setImageResource(R.drawable.tt_cj_pay_icon_titlebar_left_arrow);
        }

        titleView = layout.findViewById(R.id.tt_cj_pay_middle_title);
        titleView.setText(getActivity().getResources().getString(R.string.tt_cj_pay_input_pwd));
        forgetPasswordView = layout.findViewById(R.id.tt_cj_pay_forget_password_view);
        errorTipView = layout.findViewById(R.id.tt_cj_pay_password_input_error_tip);

        // Error tip width is the screen width minus 30 dp. For example, a 1080 px screen at
        // density 3 gives 1080 - 90 = 990 px, with overflow cut after two lines.
        final float errorTipMaxWidth = CJPayBasicUtils.getScreenWidth(getActivity()) - CJPayBasicUtils.dpToPx(getActivity(), 30);
        errorTipView.setMaxWidth((int) errorTipMaxWidth);
        errorTipView.setEllipsize(TextUtils.TruncateAt.END);
        errorTipView.setMaxLines(2);
        errorTipView.setVisibility(View.GONE);
        errorTipView.setTextColor(ThemeColors.getErrorTipColor());

        String defaultErrorColor;
        // Cashier show style 3 selects the first default colour. A non-empty theme colour from
        // pendingConfig replaces either default.
        if (CashDeskManager.pendingConfig != null && CashDeskManager.pendingConfig.cashierInfo.showStyle == 3) {
            defaultErrorColor = "#fe2c55";
        } else {
            defaultErrorColor = "#f85959";
        }

        // Assigned to a static field, so the colour applies to every TTCJPayPwdEditText, not only
        // this one.
        TTCJPayPwdEditText.defaultErrorColor = CashDeskManager.pendingConfig != null && !TextUtils.isEmpty(
                CashDeskManager.pendingConfig.cashierInfo.theme.themeColor) ? CashDeskManager.pendingConfig.cashierInfo.theme.themeColor : defaultErrorColor;

        //密码输入控件
        pwdEditText = (TTCJPayPwdEditText) layout.findViewById(R.id.tt_cj_pay_pwd_view);
        keyboardView = (TTCJPayKeyboardView) layout.findViewById(R.id.tt_cj_pay_keyboard_view);
        loadingOuterLayout = layout.findViewById(R.id.tt_cj_pay_loading_outer_layout);
        loadingTip = layout.findViewById(R.id.tt_cj_pay_loading_tip);
        loadingTip.setVisibility(View.GONE);

        loadingLayout = layout.findViewById(R.id.tt_cj_pay_loading_layout);
        gifLoadingLayout = layout.findViewById(R.id.tt_cj_pay_gif_loading_layout);

        loadingOuterLayout.setVisibility(View.GONE);

        // A positive CashDeskManager.getLayoutHeight() value is used as the image resource of a 58
        // dp gif view, replacing the plain loading layout. Zero or less keeps the plain layout.
        if (CashDeskManager.getInstance().getLayoutHeight() > 0) {
            loadingLayout.setVisibility(View.GONE);
            TTCJPayGifImageView gifImageView = new TTCJPayGifImageView(getActivity());
            FrameLayout.LayoutParams gifParams = new FrameLayout.LayoutParams(CJPayBasicUtils.dpToPx(getActivity(), 58), CJPayBasicUtils.dpToPx(getActivity(), 58));
            gifImageView.setImageResource(CashDeskManager.getInstance().getLayoutHeight());
            gifImageView.setLayoutParams(gifParams);
            gifLoadingLayout.addView(gifImageView);
            gifLoadingLayout.setVisibility(View.VISIBLE);
        } else {
            gifLoadingLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
        }

        //不满足展示协议的条件时，忘记密码文案居中
        if (!CashDeskManager.getInstance().isFrontCashierPayment() || getActivity() == null || CashDeskManager.pendingConfig == null || CashDeskManager.pendingConfig.cashierInfo == null || CashDeskManager.pendingConfig.cashierInfo.showStyle != 0) {
            // Centring is done with the right margin (screen width - text width) / 2. For example,
            // a 1080 px screen and 200 px of text give a margin of 440 px.
            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) forgetPasswordView.getLayoutParams();
            layoutParams.setMargins(0, 0, (int) (CJPayBasicUtils.getScreenWidth(
                    getActivity()) - forgetPasswordView.getPaint().measureText(
                            getActivity().getResources().getString(R.string.tt_cj_pay_forget_password))) / 2, 0);
        } else {
            // Null or empty agreements also centre the text and leave the checkbox views null.
            if (CashDeskManager.pendingTrade == null || CashDeskManager.pendingTrade.agreements == null
                    || CashDeskManager.pendingTrade.agreements.size() <= 0) {
                //没有协议，忘记密码文案居中
                final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) forgetPasswordView.getLayoutParams();
                layoutParams.setMargins(0, 0,
                        (int) (CJPayBasicUtils.getScreenWidth(getActivity()) - forgetPasswordView.getPaint().measureText(
                                getActivity().getResources().getString(R.string.tt_cj_pay_forget_password))) / 2, 0);
            } else {
                //显示协议勾选，忘记密码文案靠右
                final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) forgetPasswordView.getLayoutParams();
                // Beside the agreement row, the forgot-password text sits 20 dp from the right
                // edge.
                layoutParams.setMargins(0, 0, CJPayBasicUtils.dpToPx(getActivity(), 20), 0);

                agreementLayout = layout.findViewById(R.id.tt_cj_pay_agreement);
                agreementLayout.setVisibility(View.VISIBLE);
                checkboxLayout = layout.findViewById(R.id.tt_cj_pay_pay_checkbox_layout);
                checkbox = layout.findViewById(R.id.tt_cj_pay_checkbox);
                checkboxBg = layout.findViewById(R.id.tt_cj_pay_checkbox_bg);
                checkboxTip = layout.findViewById(R.id.tt_cj_pay_checkbox_tip);
                // The tag holds the tick state: 0 means unticked and 1 means ticked. The click
                // listener, onComplete and checkAndConfirm all read or write this tag.
                checkbox.setTag(0);

                checkboxNotice = layout.findViewById(R.id.tt_cj_pay_checkbox_notice);
                checkboxNotice.setSingleLine();
                checkboxNotice.setEllipsize(TextUtils.TruncateAt.END);
                // Notice width is the screen width minus 167 dp, single line with an ellipsis, to
                // leave room for the checkbox and tip.
                int maxWidth =
                        CJPayBasicUtils.getScreenWidth(getActivity()) - CJPayBasicUtils.dpToPx(getActivity(), 60 + 107);
                checkboxNotice.setMaxWidth(maxWidth);

                // Only a single agreement with a non-empty title sets the notice text. With
                // several agreements the layout's own text stays.
                if (CashDeskManager.pendingTrade.agreements.size() == 1 && !TextUtils.isEmpty(
                        CashDeskManager.pendingTrade.agreements.get(0).title)) {
                    checkboxNotice.setText(CashDeskManager.pendingTrade.agreements.get(0).title);
                }
            }
        }

        // The six-cell password box is (screen width - 48 dp) / 6 high. For example, 1080 px at
        // density 3 gives (1080 - 144) / 6 = 156 px.
        int height = (CJPayBasicUtils.getScreenWidth(getActivity()) - CJPayBasicUtils.dpToPx(getActivity(), 48)) / 6;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) pwdEditText.getLayoutParams();
        lp.height = height;
        pwdEditText.setHeight(height);

        // Reports the verify-page impression once per view creation.
        reportVerifyPageImp();
    }

    @Override
    protected void initData() {
        // When this is the only fragment the page slides in; otherwise it appears at once.
        updatePageVisibility(isSingleFragment, true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // When the fragment is shown again it reappears without animation and reports another
            // impression.
            updatePageVisibility(false, true);
        }
    }

    @Override
    protected void initListeners(final View layout) {
        forgetPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() == null) {
                    return;
                }
                // The link stays disabled until onResume re-enables it, which blocks repeated taps
                // while the next page opens.
                gotoForgotPassword();
                setForgetEnabled(false);
                reportPwdClick("忘记密码");
            }
        });
        pwdEditText.setOnTextInputListener(this);
        keyboardView.setOnKeyListener(new TTCJPayKeyboardView.KeyboardInputListener() {
            @Override
            public void onInput(String s) {
                // Each key press appends to the edit text. pwdText is refreshed from it so
                // checkAndConfirm sees the same value.
                pwdEditText.append(s);
                pwdText = pwdEditText.getText().toString();
                reportPwdClick("输入密码");
            }

            @Override
            public void onDelete() {
                // Removes the last character. On empty text nothing changes, but the click is
                // still reported.
                String tempText = pwdEditText.getText().toString();
                if (tempText.length() > 0) {
                    pwdEditText.setText(tempText.substring(0, tempText.length() - 1));
                    pwdText = tempText.substring(0, tempText.length() - 1);
                }
                reportPwdClick("取消密码");
            }
        });
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        // The checkbox listeners are attached only when initView built the agreement row.
        if (checkboxLayout != null) {
            checkboxLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //变更状态
                    if ((Integer)checkbox.getTag() == 1){
                        checkbox.setTag(0);
                        checkboxBg.setVisibility(View.GONE);
                        checkbox.setImageResource(R.drawable.tt_cj_pay_icon_agreement_check_box_normal);
                    }else {
                        checkbox.setTag(1);
                        checkboxBg.setVisibility(View.VISIBLE);
                        checkbox.setImageResource(R.drawable.tt_cj_pay_icon_agreement_check_box_pressed);
                    }
                }
            });
            if (checkboxTip != null) {
                checkboxTip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (checkboxLayout != null) {
                            // Taps on the tip text are forwarded to the checkbox layout so they
                            // toggle the box too.
                            checkboxLayout.performClick();
                        }
                    }
                });
            }
            if (checkboxNotice != null) {
                checkboxNotice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the notice asks the host activity to open the agreement page.
                        // onComplete also triggers this when the box is unticked.
                        if (getActivity() != null && getActivity() instanceof WithdrawPwdOrSmsCodeCheckActivity) {
                            ((WithdrawPwdOrSmsCodeCheckActivity) getActivity()).openAgreementPage(false);
                        }
                    }
                });
            }
        }
    }

    /**
     * With animation, the slide is posted to mRootView so it runs after the view is laid out.
     * Without animation, the status bar style is applied before the page is made visible. An
     * impression is reported whenever visible is true, even if the activity is gone.
     */
    @Override
    public void updatePageVisibility(final boolean needAnimation, final boolean visible) {
        if (getActivity() != null) {
            if (needAnimation) {
                mRootView.post(new Runnable() {
                    @Override
                    public void run() {
                        CJPayBasicUtils.animateSlide(mRootView, visible, getActivity(),
                                CJPayCommonUtils.createEmptyListener(visible, getActivity()));
                    }
                });
            } else {
                if (visible) {
                    CJPayBasicUtils.setStatusBarStyle(-1, getActivity());
                    mRootView.setVisibility(View.VISIBLE);
                } else {
                    mRootView.setVisibility(View.GONE);
                }
            }
        }

        if (visible) {
            reportPwdImp(mCount);
        }
    }

    @Override
    public void onComplete(final String str) {
        // inputTimes rises on every completed entry, before the agreement check.
        reportVerifyInput(++inputTimes);
        //未勾选协议时先打开协议页
        if (checkbox != null && (Integer) checkbox.getTag() == 0) {
            if (checkboxNotice != null) {
                checkboxNotice.performClick();
            }
        } else {
            // Submission runs 30 ms later on the main looper. It is skipped if the activity has
            // gone or is finishing by then.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    requestStartTime = System.currentTimeMillis();
                    if (CJPayBasicUtils.isNetworkAvailable(mContext)) {
                        requestConfirm(str, CashDeskManager.pendingTrade == null ? null : CashDeskManager.pendingTrade.accountType);
                    } else {
                        // With no network the measured duration is close to zero. The attempt is
                        // reported as a network problem and the input is cleared with a toast.
                        long requestDuration = System.currentTimeMillis() - requestStartTime;
                        reportWithdrawConfirm(String.valueOf(withdrawAmount), "网络问题", requestDuration);
                        showError(true, getActivity().getResources().getString(R.string.tt_cj_pay_network_error), true);
                    }
                }
            }, 30);

            // Counted when the submission is scheduled, not when it runs, so it also counts
            // attempts dropped by the delayed check.
            inputCount++;
            reportPwdInput(inputCount);
        }
    }

    @Override
    public void onStatusChanged(boolean isLandScape) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables forgot-password each time the page resumes, undoing the disable applied on
        // tap.
        setForgetEnabled(true);
    }

    /**
     * Sends the withdraw confirm request. Without a config, an attached activity and a positive
     * amount, nothing happens and the typed input is kept. A null request from buildConfirmRequest
     * also returns without feedback.
     */
    public void requestConfirm(final String str, final String type) {
        if (CashDeskManager.pendingConfig != null && getActivity() != null && withdrawAmount > 0) {
            requestStartTime = System.currentTimeMillis();
            final CJPayConfirmRequest request =
                    CJPayCommonUtils.buildConfirmRequest(getActivity(), CashDeskManager.pendingConfig, CashDeskManager.pendingTrade);
            if (request == null) {
                return;
            }
            // Trade and pay amounts both carry the withdrawal amount.
            request.method = "cashdesk.sdk.withdraw.confirm";
            request.tradeAmount = withdrawAmount;
            request.payAmount = withdrawAmount;
            // An empty result from encryption ends the attempt: the input is cleared and a
            // network-exception toast is shown, with no request sent.
            final String encryptPwd = CJPayCommonUtils.encryptAndEncodeParam(str);
            if (TextUtils.isEmpty(encryptPwd)) {
                clearInput();
                if (mContext != null) {
                    CJPayBasicUtils.showToast(
                            mContext,
                            mContext.getResources().getString(R.string.tt_cj_pay_network_exception),
                            Toast.LENGTH_SHORT
                    );
                }
                return;
            }
            request.password = encryptPwd;
            request.passwordType = "2";
            request.versionInfo = new VersionInfo();
            request.versionInfo.version = 1;
            request.versionInfo.type1 = 2;
            request.versionInfo.type2 = 1;
            request.versionInfo.fields.add("pwd");

            // Success and failure callbacks go to the same handler, which decides the outcome from
            // the keys in the returned JSON.
            final String url = CJPayCommonUtils.buildGatewayUrl(true);
            pendingRequest = NetworkClient.post(url,
                    CJPayCommonUtils.buildRequestParams("tp.cashdesk.trade_confirm", request.toJsonString(), CashDeskManager.pendingConfig == null ? null : CashDeskManager.pendingConfig.merchantInfo.merchantId), CJPayCommonUtils.buildRequestHeaders(url,
                            "tp.cashdesk.trade_confirm"), new NetworkCallback() {
                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            handleConfirmResponse(jsonObject, str, type, String.valueOf(withdrawAmount));
                        }

                        @Override
                        public void onFailure(JSONObject jsonObject) {
                            handleConfirmResponse(jsonObject, str, type, String.valueOf(withdrawAmount));
                        }
                    }
            );
            // These steps run only after the request is dispatched: start timing, mark loading,
            // hide the back button and show the overlay. showError restores the button and
            // overlay.
            mStartTime = System.currentTimeMillis();
            setLoading(true);
            if (backView != null) {
                backView.setVisibility(View.GONE);
            }
            if (loadingOuterLayout != null) {
                loadingOuterLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Can run on the network callback thread, so all view work is posted with runOnUiThread. Three
     * outer cases exist: an error_code key (network failure), a response key (parsed business
     * result), or neither (empty data).
     */
    private void handleConfirmResponse(final JSONObject jsonObject, final String str, final String type, final String withdrawAmount) {
        if (getActivity() == null) {
            return;
        }
        final long requestDuration = System.currentTimeMillis() - requestStartTime;
        // An error_code key means a transport failure. It is reported as a network problem and
        // cleared with a toast.
        if (jsonObject.has("error_code")) {
            reportConfirmResult(true);
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        reportWithdrawConfirm(withdrawAmount, "网络问题", requestDuration);
                        showError(true, getActivity().getResources().getString(R.string.tt_cj_pay_network_error), true);
                    }
                });
            }
        } else if (jsonObject.has("response")) {
            JSONObject response = jsonObject.optJSONObject("response");
            if (response != null) {
                confirmResponse = CJPayResponseParser.parseApiResponse(response);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        // CD0000 with a trade number hands it to the host's showAgreement. Without
                        // a trade number the input is cleared silently. Either way the attempt is
                        // reported as result 1.
                        if ("CD0000".equals(confirmResponse.code)) {
                            if (!TextUtils.isEmpty(confirmResponse.tradeNo) && getActivity() != null) {
                                reportWithdrawConfirm(withdrawAmount, "提交成功", requestDuration);
                                ((WithdrawPwdOrSmsCodeCheckActivity) getActivity()).showAgreement(
                                        confirmResponse.tradeNo);
                            } else {
                                reportWithdrawConfirm(withdrawAmount, "缺少trade_no", requestDuration);
                                showError(true, "", false);
                            }
                            mCount++;
                            reportPwdResult("1", mCount - 1);
                            reportConfirmTime("1");
                        } else {
                            reportWithdrawConfirm(withdrawAmount, confirmResponse.msg, requestDuration);
                            // A retryText of "1" takes precedence over the code-specific branches
                            // below. handleNotice then shows the action inline or as a dialog when
                            // the host is a WithdrawBaseActivity.
                            if (confirmResponse.resultAction != null
                                    && "1".equals(confirmResponse.resultAction.retryText)) {
                                setLoading(false);
                                reportConfirmResult(true);
                                showError(true, "", false);
                                if (getActivity() != null && getActivity() instanceof WithdrawBaseActivity) {
                                    handleNotice(confirmResponse.resultAction);
                                }
                            } else if ("MT1001".equals(confirmResponse.code)) {
                                reportConfirmResult(true);
                                String errorTip = "";
                                //"密码错误，你还有5次机会"
                                if (confirmResponse.count > 0) {
                                    if ("en".equals(CashDeskManager.getInstance().getLanguage())) {
                                        if (getActivity() != null) {
                                            errorTip = getActivity().getResources().getString(
                                                    R.string.tt_cj_pay_password_wrong_tips, confirmResponse.count);
                                        }
                                    } else {
                                        if (getActivity() != null) {
                                            errorTip = getActivity().getResources().getString(
                                                    R.string.tt_cj_pay_password_wrong_tips, confirmResponse.count);
                                        }
                                    }
                                }
                                showError(true, errorTip, false);
                            } else if ("MT1002".equals(confirmResponse.code)) {
                                reportConfirmResult(true);
                                //"密码被锁请等待，3303秒后重试"
                                String errorTip = "";
                                if (!TextUtils.isEmpty(confirmResponse.tradeMsg)) {
                                    if ("en".equals(CashDeskManager.getInstance().getLanguage())) {
                                        if (getActivity() != null) {
                                            errorTip = getActivity().getResources().getString(
                                                    R.string.tt_cj_pay_password_locked_and_wait) + " " + confirmResponse.tradeMsg + " " + getActivity().getResources().getString(
                                                    R.string.tt_cj_pay_password_retry);
                                        }
                                    } else {
                                        if (getActivity() != null) {
                                            errorTip = getActivity().getResources().getString(
                                                    R.string.tt_cj_pay_password_locked_and_wait) + confirmResponse.tradeMsg + getActivity().getResources().getString(
                                                    R.string.tt_cj_pay_password_retry);
                                        }
                                    }
                                } else if (confirmResponse.flag > 0) {
                                    // English text joins the parts with spaces and the literal "
                                    // seconds "; other languages join them directly with "秒".
                                    if ("en".equals(CashDeskManager.getInstance().getLanguage())) {
                                        if (getActivity() != null) {
                                            errorTip = getActivity().getResources().getString(
                                                    R.string.tt_cj_pay_password_locked_and_wait) + " " + confirmResponse.flag + " seconds " + getActivity().getResources().getString(
                                                    R.string.tt_cj_pay_password_retry);
                                        }
                                    } else {
                                        if (getActivity() != null) {
                                            errorTip = getActivity().getResources().getString(
                                                    R.string.tt_cj_pay_password_locked_and_wait) + confirmResponse.flag + "秒" + getActivity().getResources().getString(
                                                    R.string.tt_cj_pay_password_retry);
                                        }
                                    }
                                }
                                showError(true, errorTip, false);
                            } else if ("CD2105".equals(confirmResponse.code)) {
                                ((WithdrawPwdOrSmsCodeCheckActivity) getActivity()).setSendSmsToken(str);
                                ((WithdrawPwdOrSmsCodeCheckActivity) getActivity()).setVerifyCode(
                                        confirmResponse.status);
                                handleRiskControl();
                                if (mRootView != null) {
                                    mRootView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (getActivity() == null || getActivity().isFinishing()) {
                                                return;
                                            }
                                            showError(true, "", false);
                                        }
                                    }, 300);
                                }
                                reportConfirmResult(false);
                            } else if ("CD0001".equals(confirmResponse.code)) {
                                reportConfirmResult(false);
                                showError(true, "", false);
                                if (CashDeskManager.getInstance() != null) {
                                    CashDeskManager.getInstance().setResultCode(108)
                                            .notifyPayResult();
                                }
                                CJPayCommonUtils.sendFinishBroadcasts(getActivity());
                            } else if ("CD2104".equals(confirmResponse.code)) {
                                ((WithdrawPwdOrSmsCodeCheckActivity) getActivity()).setSendSmsToken(str);
                                if (CashDeskManager.pendingConfig != null && CashDeskManager.pendingConfig.payTypeInfo != null
                                        && !TextUtils.isEmpty(CashDeskManager.pendingConfig.payTypeInfo.authUrl)) {
                                    Intent intent = H5Activity.createIntent(getActivity(), CashDeskManager.pendingConfig.payTypeInfo.authUrl, "", true, "0", "#ffffff");
                                    getActivity().startActivity(intent);
                                    CJPayCommonUtils.overrideActivityAddRemoveAnimation(getActivity());
                                }
                                showError(true, "", false);
                                reportConfirmResult(false);
                            } else if (BindCardResponse.isLimitFlowCode(confirmResponse.code)) {
                                reportConfirmResult(true);
                                if (getActivity() != null) {
                                    Intent intent = new Intent();
                                    intent.putExtra("tt_cj_pay_intent_params_limit_flow_seconds",
                                            BindCardResponse.getLimitFlowSeconds(confirmResponse.code));
                                    intent.putExtra("tt_cj_pay_intent_params_limit_flow_tips",
                                            confirmResponse.msg);
                                    getActivity().setResult(Activity.RESULT_OK, intent);
                                    getActivity().onBackPressed();
                                }
                            } else {
                                reportConfirmResult(true);
                                showError(true, confirmResponse.msg, true);
                            }
                        }
                    }
                });
            } else {
                // A response key with a non-object value is treated as empty data and shown as a
                // toast.
                reportConfirmResult(true);
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null) {
                                return;
                            }
                            reportWithdrawConfirm(withdrawAmount, "response为空", requestDuration);
                            showError(true, getActivity().getResources().getString(R.string.tt_cj_pay_data_empty), true);
                        }
                    });
                }
            }
        } else {
            reportConfirmResult(true);
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        reportWithdrawConfirm(withdrawAmount, "response为空", requestDuration);
                        showError(true, getActivity().getResources().getString(R.string.tt_cj_pay_data_empty), true);
                    }
                });
            }
        }
        // Runs on the calling thread right after the UI work is posted, so loading becomes false
        // before those runnables execute.
        setLoading(false);
    }

    /**
     * Ends an attempt as result 0. mCount rises first, the new page impression is reported only
     * when the page stays, and the result is reported with mCount - 1. For example, mCount 3
     * becomes 4, imp 4, result imp_cnt 3.
     */
    private void reportConfirmResult(boolean showImp) {
        mCount++;
        if (showImp) {
            reportPwdImp(mCount);
        }
        reportPwdResult("0", mCount - 1);
        reportConfirmTime("0");
    }

    /**
     * Every caller passes true for the first flag, which hides the overlay and restores the back
     * button. The input is always cleared. An empty tip shows nothing; otherwise needToast chooses
     * a toast over the inline tip.
     */
    private void showError(boolean showNetworkError, String errorTip, boolean needToast) {
        if (showNetworkError) {
            if (loadingOuterLayout != null) {
                loadingOuterLayout.setVisibility(View.GONE);
            }
            if (backView != null) {
                backView.setVisibility(View.VISIBLE);
            }
        }
        // clearInput also hides the previous tip, so the new tip set below replaces it.
        clearInput();
        if (!TextUtils.isEmpty(errorTip)) {
            if (needToast) {
                if (getActivity() != null) {
                    CJPayBasicUtils.showToast(getActivity(), errorTip, Toast.LENGTH_SHORT);
                }
            } else {
                if (errorTipView != null) {
                    errorTipView.setText(errorTip);
                    errorTipView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Analytics events are built from the cashier params and dropped when CashDeskManager has no
     * observer. The same pattern is used by every report method below.
     */
    private void reportPwdImp(int count) {
        Map<String, String> paramsMap = CJPayCommonUtils.buildCashierParams(getActivity());
        paramsMap.put("check_type", "密码验证");
        //来源
        paramsMap.put("from", "密码验证");
        paramsMap.put("imp_cnt", String.valueOf(count));

        if (CashDeskManager.getInstance().getObserver() != null) {
            CashDeskManager.getInstance().getObserver().onEvent("wallet_cashier_check_imp", paramsMap);
        }
    }

    private void reportPwdInput(int count) {
        Map<String, String> paramsMap = CJPayCommonUtils.buildCashierParams(getActivity());
        paramsMap.put("check_type", "密码验证");
        paramsMap.put("from", "密码验证");
        paramsMap.put("imp_cnt", String.valueOf(count));

        if (CashDeskManager.getInstance().getObserver() != null) {
            CashDeskManager.getInstance().getObserver().onEvent("wallet_cashier_check_page_input", paramsMap);
        }
    }

    private void reportPwdClick(String iconName) {
        Map<String, String> paramsMap = CJPayCommonUtils.buildCashierParams(getActivity());
        paramsMap.put("check_type", "密码验证");
        paramsMap.put("icon_name", iconName);
        paramsMap.put("from", "密码验证");

        if (CashDeskManager.getInstance().getObserver() != null) {
            CashDeskManager.getInstance().getObserver().onEvent("wallet_cashier_check_page_click", paramsMap);
        }
    }

    /**
     * Called with "1" for success and "0" for failure, with imp_cnt set to the attempt that just
     * ended.
     */
    private void reportPwdResult(String result, int count) {
        Map<String, String> paramsMap = CJPayCommonUtils.buildCashierParams(getActivity());
        paramsMap.put("check_type", "密码验证");
        paramsMap.put("result", result);
        paramsMap.put("imp_cnt", String.valueOf(count));

        if (CashDeskManager.getInstance().getObserver() != null) {
            CashDeskManager.getInstance().getObserver().onEvent("wallet_cashier_check_result", paramsMap);
        }

    }

    /**
     * The disabled state is shown by switching to the transparent blue colour. No-op before the
     * view is bound.
     */
    private void setForgetEnabled(boolean enabled) {
        if (forgetPasswordView == null) {
            return;
        }
        forgetPasswordView.setEnabled(enabled);
        if (enabled) {
            forgetPasswordView.setTextColor(mContext.getResources().getColor(R.color.tt_cj_pay_color_blue));
        } else {
            forgetPasswordView.setTextColor(mContext.getResources().getColor(R.color.tt_cj_pay_color_blue_trans_0_3));
        }
    }

    /**
     * Resets the mirror and the edit text together so pwdText never keeps stale digits, and posts
     * a redraw of the password cells.
     */
    public void clearInput() {
        //清空，无需显示errortip
        if (errorTipView != null) {
            errorTipView.setText("");
            errorTipView.setVisibility(View.GONE);
        }
        pwdText = "";
        if (pwdEditText != null) {
            pwdEditText.setText(pwdText);
            pwdEditText.postInvalidate();
        }
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public void setLoading(boolean val) {
        loading = val;
    }

    /**
     * Cancels the in-flight confirm request before the view is destroyed.
     */
    @Override
    public void onDestroyView() {
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }
        super.onDestroyView();
    }

    /**
     * Returns false when detached. Otherwise it casts the host to
     * WithdrawPwdOrSmsCodeCheckActivity and checks for exactly one fragment.
     */
    private boolean isOnlyOneFragment() {
        if (getActivity() == null) {
            return false;
        }
        return ((WithdrawPwdOrSmsCodeCheckActivity) getActivity()).getFragmentCount() == 1;
    }

    /**
     * Reports the time from mStartTime to now with the given result code, then resets mStartTime
     * to -1 for the next attempt.
     */
    private void reportConfirmTime(String code_return) {
        CJPayCommonUtils.reportRequestTime(getActivity(), mStartTime, System.currentTimeMillis(), code_return, "wallet_cashier_confirm_time");
        mStartTime = -1;
    }

    /**
     * An errorTitle of "4" shows errorCode as the inline tip, and only when errorCode is
     * non-empty. Any other value hands the whole action to the host's pay dialog.
     */
    private void handleNotice(ResultAction action) {
        if (action != null && getActivity() != null) {
            if ("4".equals(action.errorTitle)) {
                if (!TextUtils.isEmpty(action.errorCode) && errorTipView != null) {
                    errorTipView.setText(action.errorCode);
                    errorTipView.setVisibility(View.VISIBLE);
                }
            } else {
                ((WithdrawBaseActivity) getActivity()).showPayDialog(action);
            }
        }
    }

    //跳转忘记密码页面
    private void gotoForgotPassword() {
        // Opens the forgot-password activity only when CJPayBasicUtils.isClickValid() allows it
        // and an activity is attached.
        if (CJPayBasicUtils.isClickValid() && getActivity() != null) {
            Intent intent = new Intent(getActivity(), ForgotPasswordActivity.class);
            getActivity().startActivity(intent);
            CJPayCommonUtils.overrideActivityAddRemoveAnimation(getActivity());
        }
    }

    /**
     * 触发风控时的处理
     */
    private void handleRiskControl() {
        // Logs the risk-control event and asks the host to switch check type with the values -1,
        // 1, true.
        if (getActivity() == null) {
            return;
        }
        EventTracker.onEvent("wallet_verify_password_sms_risk_management", new HashMap<String, String>());
        ((WithdrawPwdOrSmsCodeCheckActivity) getActivity()).switchCheckType(-1, 1, true);
    }

    /**
     * Skipped unless an activity, config and trade exist. The trade supplies account_type, and
     * loadingTime is passed in milliseconds.
     */
    private void reportWithdrawConfirm(String withdrawAmount, String withdrawResult, long loadingTime) {
        if (getActivity() == null || CashDeskManager.pendingConfig == null || CashDeskManager.pendingTrade == null) {
            return;
        }
        Map<String, String> params = WithdrawUtils.buildWithdrawParams(getActivity(), null);
        params.put("account_type", CashDeskManager.pendingTrade.accountType);
        params.put("tixian_result", withdrawResult);
        params.put("tixian_amount", withdrawAmount);
        params.put("loading_time", String.valueOf(loadingTime));
        if (CashDeskManager.getInstance().getObserver() != null) {
            CashDeskManager.getInstance().getObserver().onEvent("wallet_tixian_confirm", params);
        }
    }

    private void reportVerifyPageImp() {
        if (getActivity() == null || CashDeskManager.pendingConfig == null) {
            return;
        }
        Map<String, String> params = WithdrawUtils.buildWithdrawParams(getActivity(), null);
        params.put("source", "提现收银台提现");
        if (CashDeskManager.getInstance().getObserver() != null) {
            CashDeskManager.getInstance().getObserver().onEvent("wallet_password_vertify_page_imp", params);
        }
    }

    /**
     * time is the inputTimes value, so it counts every completed entry, including ones diverted to
     * the agreement page.
     */
    private void reportVerifyInput(int time) {
        if (getActivity() == null || CashDeskManager.pendingConfig == null) {
            return;
        }
        Map<String, String> params = WithdrawUtils.buildWithdrawParams(getActivity(), null);
        params.put("source", "提现收银台提现");
        params.put("time", String.valueOf(time));
        if (CashDeskManager.getInstance().getObserver() != null) {
            CashDeskManager.getInstance().getObserver().onEvent("wallet_password_vertify_page_input", params);
        }
    }

    /**
     * Ticks the agreement box in code. If pwdText holds six characters, it submits them after 30
     * ms the same way onComplete does and counts the submission in inputCount, but not in
     * inputTimes. Without the agreement row (null checkbox) it does nothing.
     */
    public void checkAndConfirm() {
        if (getActivity() == null || checkbox == null) {
            return;
        }
        //变更状态
        checkbox.setTag(1);
        checkboxBg.setVisibility(View.VISIBLE);
        checkbox.setImageResource(R.drawable.tt_cj_pay_icon_agreement_check_box_pressed);

        if (!TextUtils.isEmpty(pwdText) && pwdText.length() == 6) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    requestConfirm(pwdText,
                            CashDeskManager.pendingTrade == null ? null : CashDeskManager.pendingTrade.accountType);
                }
            }, 30);
            inputCount++;
            reportPwdInput(inputCount);
        }
    }
}
