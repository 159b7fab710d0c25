/*
 * Runs a full-screen page that collects a six-digit SMS code and sends it to SmsCodeVerifyRequest.
 * fromType picks the path: 0 is the password-reset path, and any other value is the pay-for-risk
 * path. A background thread counts down the resend delay and posts one message per second to a
 * main-thread Handler, which updates the resend label. onStop saves the countdown in mIsRunning,
 * remainingSeconds and pauseTimeMillis, and onStart resumes it from those fields. Network results
 * end in a toast, an error dialog, inline error text, or a new activity.
 */
package com.android.ttcjpaysdk.paymanager.password.reset;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.ttcjpaysdk.base.BaseFragment;
import com.android.ttcjpaysdk.base.CashDeskManager;
import com.android.ttcjpaysdk.network.CJPayNetworkClient;
import com.android.ttcjpaysdk.model.ResultAction;
import com.android.ttcjpaysdk.network.NetworkCallback;
import com.android.ttcjpaysdk.paymanager.bindcard.model.BindCardResponse;
import com.android.ttcjpaysdk.paymanager.helper.BankCardPageHelper;
import com.android.ttcjpaysdk.paymanager.helper.EventTracker;
import com.android.ttcjpaysdk.paymanager.password.model.PasswordParams;
import com.android.ttcjpaysdk.paymanager.request.SmsCodeVerifyRequest;
import com.android.ttcjpaysdk.paymanager.holder.ToolbarViewHolder;
import com.android.ttcjpaysdk.theme.ThemeColors;
import com.android.ttcjpaysdk.util.CJPayCommonUtils;
import com.android.ttcjpaysdk.util.KeyboardHelper;
import com.android.ttcjpaysdk.util.CJPayBasicUtils;
import com.android.ttcjpaysdk.paymanager.mybankcard.activity.IPMBaseActivity;
import com.android.ttcjpaysdk.paymanager.password.activity.ForgotPasswordActivity;
import com.android.ttcjpaysdk.view.TTCJPayKeyboardView;
import com.android.ttcjpaysdk.view.TTCJPayTextLoadingView;
import com.android.ttcjpaywithdraw.R;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class VerifySmsCodeFragment extends BaseFragment {

    /**
     * Argument keys. PARAM_UL is read from the host activity's intent, and the other keys are read
     * through the fragment's own parameters.
     */
    public static final String PARAM_FROM_TYPE = "param_from_type";
    public static final String PARAM_MOBILE = "param_mobile";
    public static final String PARAM_PASSWORD = "param_password";
    public static final String PARAM_UL = "param_ul";
    public static final String PARAM_UL_PAY_FOR_RISK = "param_ul_pay_for_risk";
    /**
     * Resend delay in seconds. Both the first display and every resend restart the countdown at
     * this value.
     */
    private static final int RESEND_COUNTDOWN_SECONDS = 60;
    private static final int MILLIS_PER_SECOND = 1000;
    /**
     * What codes handled by CountdownHandler. A tick carries the remaining seconds in arg1.
     */
    private static final int MSG_TICK = 0;
    private static final int MSG_FINISH = 17;
    private TTCJPayTextLoadingView loadingView;
    private KeyboardHelper keyboardHelper;
    private AppCompatEditText codeInput;
    private TextView resendText;
    private TextView tipsText;
    private TextView errorText;
    private TextView otherWayText;
    private ImageView clearButton;
    private String mobile;
    private String password;
    private PasswordParams userInfo;
    private SmsCodeVerifyRequest requestService;
    private String riskUl;
    private NetworkCallback responseCallback;
    private int fromType;
    private ToolbarViewHolder titleBar;
    /**
     * Blocks resend taps while a countdown runs. Only setResendState writes it.
     */
    private boolean canResend = false;
    /**
     * Written by setLoading. While it is true, the back button is ignored.
     */
    private volatile boolean isProcessing = false;
    /**
     * Wall-clock time at which onStop paused a running countdown. Zero means no countdown is
     * waiting to resume.
     */
    private long pauseTimeMillis;
    /**
     * Last tick value, written from the countdown thread and read in onStart to work out the time
     * left.
     */
    private long remainingSeconds;
    private CountdownHandler handler;
    /**
     * Current countdown thread. The loop checks mThread == this, so a thread that was cleared or
     * replaced stops at its next check.
     */
    private volatile Thread mThread = null;
    private AtomicBoolean mIsRunning = new AtomicBoolean(true);

    @Override
    protected int getLayoutId() {
        return R.layout.tt_cj_pay_fragment_full_screen_verifiy_sms_code;
    }

    @Override
    protected void initView(View rootView) {
        // A missing type defaults to 0, which selects the reset path.
        fromType = getIntParam(PARAM_FROM_TYPE, 0);
        mobile = getStringParam(PARAM_MOBILE);
        password = getStringParam(PARAM_PASSWORD);
        userInfo = (PasswordParams) getActivity().getIntent()
                .getParcelableExtra(PARAM_UL);
        riskUl = getStringParam(PARAM_UL_PAY_FOR_RISK);
        codeInput = rootView.findViewById(R.id.et_verification_code);
        clearButton = rootView.findViewById(R.id.iv_close);
        resendText = rootView.findViewById(R.id.tv_resend_sms);
        tipsText = rootView.findViewById(R.id.tv_tips);
        otherWayText = rootView.findViewById(R.id.tv_select_other_way);
        errorText = rootView.findViewById(R.id.tv_error_tips);
        errorText.setTextColor(ThemeColors.getErrorTextColor());
        titleBar = new ToolbarViewHolder(rootView.findViewById(R.id.tt_cj_pay_titlebar_layout));
        titleBar.getRootView().setBackgroundColor(getResources().getColor(R.color.tt_cj_pay_color_full_screen_gray));
        loadingView = (TTCJPayTextLoadingView) rootView.findViewById(R.id.tt_cj_pay_loading_view);
        TTCJPayKeyboardView keyboardView = rootView.findViewById(R.id.tt_cj_pay_keyboard_view);
        keyboardHelper = new KeyboardHelper(true, keyboardView);

        // Built once with fromType and released in onDestroyView.
        requestService = new SmsCodeVerifyRequest(getActivity(), fromType);
    }

    @Override
    protected void initData() {
        // A no-argument Handler binds to the Looper of the thread that creates it, so the tick
        // messages are handled there.
        handler = new CountdownHandler(this);
        trackPageView();

    }

    @Override
    protected void setupViews(View rootView, Bundle savedInstanceState) {
        bindCodeInput();
        showMobileTips();
        updateOtherWayVisibility();
        // 弹出虚拟键盘
        codeInput.requestFocus();
        keyboardHelper.showKeyboard(getActivity(), codeInput);
        // Shows the countdown text straight away, before the thread's first tick message arrives.
        setResendState(false, RESEND_COUNTDOWN_SECONDS);
        startCountdown(RESEND_COUNTDOWN_SECONDS);
        trackButtonClick("");
    }

    @Override
    protected void bindListeners(View rootView) {
        titleBar.backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back is ignored while a verification request is in flight, so the page cannot
                // close under a pending callback.
                if (getActivity() != null && !isProcessing) {
                    getActivity().onBackPressed();
                }
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                codeInput.setText("");
            }
        });

        resendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canResend) {
                    trackButtonClick("");

                    // The offline check runs before the countdown restarts, so the label stays
                    // tappable when there is no network.
                    if (!CJPayBasicUtils.isNetworkAvailable(mContext)) {
                        CJPayBasicUtils.displayToast(mContext, R.string.tt_cj_pay_network_error);
                        return;
                    }
                    // startCountdown starts a new thread only when the old one is dead or cleared.
                    // After MSG_FINISH the old thread has already returned.
                    setResendState(false, RESEND_COUNTDOWN_SECONDS);
                    startCountdown(RESEND_COUNTDOWN_SECONDS);
                    requestSmsCode();
                }
            }
        });

        otherWayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackButtonClick("选择其他重置方式");
                // Passes false to the activity, unlike the true passed after a successful
                // verification.
                mContext.startActivity(ForgotPasswordActivity.buildIntent(mContext, false));
                CJPayCommonUtils.overrideActivityAddRemoveAnimation(getActivity());
            }
        });
    }

    private void bindCodeInput() {
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearButton();
                // Fires each time the text length becomes exactly 6. For example, deleting one
                // digit and typing it again verifies a second time.
                if (s.toString().length() == 6) {
                    onComplete(s.toString());
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        long intervalTime = System.currentTimeMillis() - pauseTimeMillis;
        // Resumes only when onStop paused a running countdown, which leaves pauseTimeMillis set
        // and mIsRunning false. Example: remainingSeconds is 40 and 15500 ms passed; integer
        // division gives 15 s, so the countdown restarts at 25.
        if (pauseTimeMillis > 0 && !mIsRunning.get()) {
            if (remainingSeconds - intervalTime / MILLIS_PER_SECOND > 0) {
                int startTime = (int) (remainingSeconds - intervalTime / MILLIS_PER_SECOND);
                setResendState(false, startTime);
                startCountdown(startTime);
            } else {
                mIsRunning.set(false);
                pauseTimeMillis = 0;
                remainingSeconds = 0;
                setResendState(true, 0);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // remainingSeconds still holds the last tick here, and onStart combines it with the saved
        // time.
        if (mIsRunning.get()) {
            // false keeps the handler so that onStart can restart the countdown.
            stopCountdown(false);
            pauseTimeMillis = System.currentTimeMillis();
        } else {
            pauseTimeMillis = 0;
            remainingSeconds = 0;
        }
    }

    @Override
    public void onDestroyView() {
        // true nulls the handler, so a thread still in its loop sees handler == null and exits
        // without posting.
        stopCountdown(true);
        if (CJPayNetworkClient.getInstance() != null) {
            requestService.release();
        }
        super.onDestroyView();
    }

    private void updateOtherWayVisibility() {
        if (fromType == 0) {
            otherWayText.setVisibility(View.VISIBLE);
        } else {
            otherWayText.setVisibility(View.GONE);
        }
    }

    private void showMobileTips() {
        SpannableString tipsStr =
                new SpannableString(mContext.getResources().getString(R.string.tt_cj_pay_send_sms_mobil_tips, mobile));
        // The colour span is applied only when the mobile text occurs in the formatted string.
        // Otherwise tipsText is left as the layout set it.
        int index = tipsStr.toString().indexOf(mobile);
        if (index >= 0) {
            ForegroundColorSpan foreboundSpan =
                    new ForegroundColorSpan(mContext.getResources().getColor(R.color.tt_cj_pay_color_black_34));
            tipsStr.setSpan(foreboundSpan, index, index + mobile.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tipsText.setText(tipsStr);
        }
    }

    // Applies countdown ticks on the main thread; holds the fragment weakly
    private static class CountdownHandler extends Handler {
        WeakReference<BaseFragment> fragmentRef;

        CountdownHandler(BaseFragment baseFragment) {
            fragmentRef = new WeakReference<BaseFragment>(baseFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseFragment fragment = fragmentRef.get();
            // instanceof is false for a null reference, so messages that arrive after the fragment
            // has been collected do nothing.
            if (fragment instanceof VerifySmsCodeFragment) {
                switch (msg.what) {
                    case MSG_TICK: {
                        ((VerifySmsCodeFragment) fragment).setResendState(false, msg.arg1);
                        break;
                    }
                    // Clears the saved pause state so that a later onStart does not resume a
                    // countdown that has finished.
                    case MSG_FINISH: {
                        VerifySmsCodeFragment fragment2 = (VerifySmsCodeFragment) fragment;
                        fragment2.mIsRunning.set(false);
                        fragment2.pauseTimeMillis = 0;
                        fragment2.remainingSeconds = 0;
                        fragment2.setResendState(true, 0);
                        break;
                    }
                    default:
                        break;
                }
            }
        }

    }

    /**
     * Does not interrupt the thread. A sleeping thread wakes within a second, fails the mIsRunning
     * or mThread check, and ends without posting.
     */
    private void stopCountdown(boolean isDestroy) {
        mIsRunning.set(false);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            if (isDestroy) {
                handler = null;
            }
        }
        mThread = null;

    }

    /**
     * The loading flag is set first so the back button is blocked until a callback clears it.
     */
    private void onComplete(String smsCode) {
        if(requestService == null){
            return;
        }
        setLoading(true);
        loadingView.show();
        if (fromType == 0) {
            // Both callbacks pass the JSON to handleVerifyResponse, which separates errors by the
            // error_code key and the response code.
            requestService.verifySmsCode(new NetworkCallback() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    setLoading(false);
                    handleVerifyResponse(jsonObject);
                }

                @Override
                public void onFailure(JSONObject jsonObject) {
                    setLoading(false);
                    handleVerifyResponse(jsonObject);
                }
            }, smsCode, userInfo, password);
        } else {
            requestService.verifySmsCodeForRisk(new NetworkCallback() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    setLoading(false);
                    loadingView.hide();
                    BindCardResponse mBindCardResponse = new BindCardResponse(jsonObject);
                    // When the response passes isCodeOk, the bank card page opens with the
                    // pay-for-risk source. Otherwise the response msg is shown as a toast.
                    if (mBindCardResponse.isCodeOk("")) {
                        BankCardPageHelper.startPage(getActivity(), false, BankCardPageHelper.SOURCE_PAY_FOR_RISK, false, "", null);
                    } else {
                        CJPayBasicUtils.displayToast(getActivity(), mBindCardResponse.msg);
                    }
                }

                @Override
                public void onFailure(JSONObject jsonObject) {
                    setLoading(false);
                    loadingView.hide();
                    showErrorDialog();
                }
            }, smsCode, password, riskUl);
        }
    }

    private void handleVerifyResponse(JSONObject jsonObject) {
        setLoading(false);
        loadingView.hide();
        // Any body that contains error_code is treated as a failure and offers the retry dialog.
        if (jsonObject.has("error_code")) {
            showErrorDialog();
            return;
        }
        BindCardResponse response = new BindCardResponse(jsonObject);
        if (response.code == null) {
            showErrorDialog();
            return;
        }
        // On a code matching this literal, the page toasts, tracks, and opens
        // ForgotPasswordActivity with true. Any other non-null code goes to
        // handleSetPasswordResult.
        if ("".equals(response.code)) {
            CJPayBasicUtils.displayToast(getActivity(), getString(R.string.tt_cj_pay_set_pwd_succeed));
            trackSetPasswordSuccess();
            mContext.startActivity(ForgotPasswordActivity.buildIntent(mContext, true));
            CJPayCommonUtils.overrideActivityAddRemoveAnimation(getActivity());
        } else {
            handleSetPasswordResult(response.code, response.msg);
        }
    }

    /**
     * Fills a ResultAction with resource strings and asks the host activity to show a two-button
     * dialog. If the cast or the call throws, the exception is swallowed and no dialog appears.
     */
    private void showErrorDialog() {
        ResultAction resultAction = new ResultAction();
        resultAction.errorUrl = getString(R.string.tt_cj_pay_common_dialog_cancel);
        resultAction.tipText = getString(R.string.tt_cj_pay_regain_fetch_sms_code);
        resultAction.errorCode = getString(R.string.tt_cj_pay_network_error);
        resultAction.errorTitle = "2";
        try {
            ((IPMBaseActivity) getActivity()).showDialogWithListeners(resultAction, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((IPMBaseActivity) getActivity()).dialog.dismiss();
                    // The first button clears the input and refocuses it so the user can type a
                    // new code.
                    codeInput.setText("");
                    codeInput.requestFocus();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((IPMBaseActivity) getActivity()).dialog.dismiss();
                    // The second button retries verification with whatever text the input
                    // currently holds.
                    String smsCode = codeInput.getText().toString();
                    onComplete(smsCode);
                }
            });
        } catch (Exception e) {

        }
    }

    private void trackSetPasswordSuccess() {
        Map<String, String> params = CJPayCommonUtils.buildBaseParams(getActivity(), null);
        params.put("source", "");
        EventTracker.onEvent("wallet_second_password_success_toast", params);
    }

    /**
     * When offline, only a network toast is shown. Otherwise the response code and message are
     * handled as a set-password result.
     */
    private void handleVerifyFailure(BindCardResponse response) {

        if (!CJPayBasicUtils.isNetworkAvailable(mContext)) {
            CJPayBasicUtils.displayToast(getActivity(), getString(R.string.tt_cj_pay_network_error));
        } else {
            handleSetPasswordResult(response.code, response.msg);
        }
    }

    /**
     * A code matching the literal sends a local broadcast and finishes the host activity. Any
     * other code puts the message, or the default failure text, in errorText and clears the input.
     */
    private void handleSetPasswordResult(String code, String message) {
        if ("".equals(code)) {
            if (getActivity() != null) {
                Intent broadcastIntent = new Intent("com.android.ttcjpaysdk.ttcjpaypaymentmanagement.password.samepassword");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(broadcastIntent);
                getActivity().finish();
            }
        } else {
            errorText.setText(TextUtils.isEmpty(message) ? getString(R.string.tt_cj_pay_set_pwd_failed) : message);
            // Clearing the input runs updateClearButton with length 0, which hides the clear
            // button but leaves errorText as it is, so the message stays visible.
            codeInput.setText("");
        }
        // Runs in both branches, so the error event is tracked even when the code matches.
        trackVerifyError();
    }

    @Override
    public void setLoading(boolean loading) {
        isProcessing = loading;
    }

    @Override
    public void onPageVisibilityChanged(boolean visible) {

    }

    @Override
    public void onPageStateChanged(boolean isPageStart, boolean isPageEnd) {

    }

    private void requestSmsCode() {
        if (requestService == null || getActivity() == null) {
            return;
        }
        // Created lazily once and reused for every resend.
        if (responseCallback == null) {
            responseCallback = new NetworkCallback() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    handleSendCodeResponse(jsonObject);
                }

                @Override
                public void onFailure(JSONObject jsonObject) {
                    showErrorDialog();
                }
            };
        }
        // The reset path sends userInfo with the "reset_pwd" tag. The risk path sends null and an
        // empty tag.
        if (fromType == 0) {
            requestService.sendSmsCode(responseCallback, userInfo, "reset_pwd");
        } else {
            requestService.sendSmsCode(responseCallback, null, "");
        }
    }

    private void handleSendCodeResponse(JSONObject jsonObject) {
        BindCardResponse response =
                new BindCardResponse(jsonObject);
        // A null code is routed through handleVerifyFailure, which checks the network before
        // showing any message.
        if (response.code == null) {
            handleVerifyFailure(response);
            return;
        }
        if ("".equals(response.code)) {
            CJPayBasicUtils.displayToast(getActivity(), getString(R.string.tt_cj_pay_send_sms_success));
        } else {
            // On the reset path a non-matching code reuses the set-password error display. The
            // risk path only toasts the message.
            if (fromType == 0) {
                handleSetPasswordResult(response.code, response.msg);
            } else {
                CJPayBasicUtils.displayToast(getActivity(), response.msg);
            }
        }

    }

    /**
     * Any non-empty text clears errorText. The clear button shows only when the input has both
     * text and focus.
     */
    private void updateClearButton() {
        if (codeInput.getText() == null || codeInput.getText().length() == 0) {
            clearButton.setVisibility(View.GONE);
        } else {
            errorText.setText("");
            if (codeInput.hasFocus()) {
                clearButton.setVisibility(View.VISIBLE);
            } else {
                clearButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * canSend true shows the resend text in blue. false shows the countdown text formatted with
     * sec in gray.
     */
    private void setResendState(boolean canSend, int sec) {
        canResend = canSend;
        if (canResend) {
            resendText.setText(mContext.getResources().getString(R.string.tt_cj_pay_resend_sms_code));
            resendText.setTextColor(mContext.getResources().getColor(R.color.tt_cj_pay_color_blue));
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append(mContext.getResources().getString(R.string.tt_cj_pay_resend_sms_code_count_down, sec));
            resendText.setText(builder.toString());
            resendText.setTextColor(mContext.getResources().getColor(R.color.tt_cj_pay_color_gray_202));
        }

    }

    private void startCountdown(int startSeconds) {
        // The flag is set even on the early return below, so a live thread keeps counting under
        // it.
        mIsRunning.set(true);
        if (mThread == null || !mThread.isAlive()) {
            mThread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    // Example: with startSeconds 60, ticks 60 down to 1 are posted one second
                    // apart and remainingSeconds tracks each one. The loop stops early when
                    // mIsRunning is cleared, handler is null, or the thread has been replaced.
                    for (int counter = startSeconds; counter > 0 && mIsRunning.get() && handler != null && mThread == this; counter--) {

                        Message message = handler.obtainMessage();
                        message.arg1 = counter;
                        remainingSeconds = message.arg1;
                        message.what = MSG_TICK;
                        handler.sendMessage(message);
                        try {
                            // An interrupt is printed and the loop goes on to its next check.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    // MSG_FINISH is posted only if the countdown was not stopped or replaced
                    // during the last sleep.
                    if (mIsRunning.get() && handler != null && mThread == this) {
                        Message message = handler.obtainMessage();
                        remainingSeconds = 0;
                        message.what = MSG_FINISH;
                        handler.sendMessage(message);
                    }
                }
            };
        } else {
            return;
        }
        mThread.start();
    }

    private void trackPageView() {
        Map<String, String> params = CJPayCommonUtils.buildBaseParams(getActivity(), null);
        // The impression event is sent only when CashDeskManager and its observer both exist.
        // Otherwise nothing is recorded.
        if (CashDeskManager.getInstance() != null && CashDeskManager.getInstance().getObserver() != null) {
            CashDeskManager.getInstance().getObserver().onEvent("wallet_modify_password_check_sms_imp", params);
        }
    }

    private void trackButtonClick(String buttonName) {
        Map<String, String> params = CJPayCommonUtils.buildBaseParams(getActivity(), null);
        // setupViews and each resend tap pass an empty name, and the other-way button passes its
        // own fixed label.
        params.put("button_name", buttonName);
        if (CashDeskManager.getInstance() != null && CashDeskManager.getInstance().getObserver() != null) {
            CashDeskManager.getInstance().getObserver().onEvent("wallet_modify_password_check_sms_click", params);
        }
    }

    /**
     * Called from handleSetPasswordResult, so it fires for verify errors and for error codes
     * returned when a code is sent.
     */
    private void trackVerifyError() {
        Map<String, String> params = CJPayCommonUtils.buildBaseParams(getActivity(), null);
        if (CashDeskManager.getInstance() != null && CashDeskManager.getInstance().getObserver() != null) {
            CashDeskManager.getInstance().getObserver().onEvent("wallet_modify_password_check_error_info", params);
        }
    }
}
