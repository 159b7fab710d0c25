/*
 * Runs a six-digit SMS verification page that either signs a bank-card binding (enterFrom 1 or 2)
 * or confirms a withdrawal (any other enterFrom). initView reads the intent arguments and the
 * shared CashDeskManager state, then decides whether a card-check request must first cause the SMS
 * to be sent. It also starts a 60-second resend countdown, driven by a worker thread that posts
 * ticks to TimerHandler. Keypad digits fill codeBuffer; once all six slots are filled and any
 * agreement checkbox is ticked, submitCode routes to submitBindCard or submitWithdraw, whose
 * callbacks feed response handlers that reset the input, show errors or dialogs, or finish the
 * flow. The loading flag, isSubmitting and the countdown fields are shared between UI callbacks,
 * network callbacks and the timer thread, and onStop/onStart pause and resume the countdown from
 * wall-clock time.
 */
package com.android.ttcjpaysdk.paymanager.withdraw.fastarrival;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.BaseFragment;
import com.android.ttcjpaysdk.base.CashDeskManager;
import com.android.ttcjpaysdk.network.CJPayNetworkClient;
import com.android.ttcjpaysdk.gif.TTCJPayGifImageView;
import com.android.ttcjpaysdk.model.ApiResponse;
import com.android.ttcjpaysdk.model.CJPayConfirmRequest;
import com.android.ttcjpaysdk.model.CardBindResponse;
import com.android.ttcjpaysdk.model.CardCheckRequest;
import com.android.ttcjpaysdk.model.CardItem;
import com.android.ttcjpaysdk.model.CardHolderInfo;
import com.android.ttcjpaysdk.model.QueryResponse;
import com.android.ttcjpaysdk.model.ResultAction;
import com.android.ttcjpaysdk.model.VersionInfo;
import com.android.ttcjpaysdk.network.NetworkCall;
import com.android.ttcjpaysdk.network.NetworkCallback;
import com.android.ttcjpaysdk.network.NetworkClient;
import com.android.ttcjpaysdk.paymanager.bindcard.model.BindCardData;
import com.android.ttcjpaysdk.paymanager.bindcard.request.BindCardRequest;
import com.android.ttcjpaysdk.paymanager.helper.BankCardPageHelper;
import com.android.ttcjpaysdk.paymanager.utils.BindPhoneEventTracker;
import com.android.ttcjpaysdk.paymanager.password.activity.PasswordSetPasswordActivity;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawBaseActivity;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawPwdOrSmsCodeCheckActivity;
import com.android.ttcjpaysdk.theme.ThemeColors;
import com.android.ttcjpaysdk.util.CJPayCommonUtils;
import com.android.ttcjpaysdk.util.CJPayResponseParser;
import com.android.ttcjpaysdk.util.CJPayBasicUtils;
import com.android.ttcjpaysdk.util.WithdrawUtils;
import com.android.ttcjpaysdk.view.CustomDialog;
import com.android.ttcjpaysdk.view.TTCJPayAutoAlignmentTextView;
import com.android.ttcjpaysdk.view.TTCJPayKeyboardView;
import com.android.ttcjpaysdk.view.TTCJPayVerificationCodeEditText;
import com.android.ttcjpaysdk.view.ThrottledClickListener;
import com.android.ttcjpaysdk.web.H5Activity;
import com.android.ttcjpaywithdraw.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Several methods cast the host activity to WithdrawPwdOrSmsCodeCheckActivity or
 * WithdrawBaseActivity, so this fragment must be hosted by such an activity or those casts throw.
 */
public class VerificationCodeFragment extends BaseFragment {
    /**
     * Marks an unfilled slot in codeBuffer; a code counts as complete only when the buffer has six
     * characters and none of them is this marker.
     */
    private static final String PLACEHOLDER = "?";

    private CardBindResponse cardBindResponse;
    private ApiResponse apiResponse;
    private QueryResponse queryResponse;
    /**
     * Read from "param_verify_code_enter_from". The values 1 and 2 choose the bind-card submit
     * path and enable bind-phone event tracking; every other value, including the default 0, takes
     * the withdrawal path.
     */
    private int enterFrom;
    /**
     * Withdrawal amount from the fragment params, defaulting to 0; submitWithdraw refuses any
     * value of 0 or less and sends it as both trade and pay amount.
     */
    private int withdrawAmount;
    /**
     * Starts as the intent value and is replaced by the token from a successful resend;
     * submitBindCard does nothing while it is empty.
     */
    private String sendSmsToken;
    private CardHolderInfo realNameInfo;
    private BindCardData bindCardData;
    private boolean isResetPassword;

    private TTCJPayVerificationCodeEditText codeEditText;
    private TTCJPayAutoAlignmentTextView inputErrorTip;
    private TTCJPayKeyboardView keyboardView;
    private TextView sentTipView;
    private TextView getCodeButton;
    private RelativeLayout mRootView;
    private ImageView rightView;
    private ImageView backView;
    private TextView titleView;

    private LinearLayout agreementLayout;
    private LinearLayout loadingLayout;
    private FrameLayout checkboxLayout;
    private FrameLayout gifLoadingLayout;
    private FrameLayout loadingOuterLayout;
    private ImageView checkboxIcon;
    private TextView checkboxBg;
    private TextView checkboxTip;
    private TextView checkboxNotice;
    private TextView loadingTip;

    /**
     * Mirrors the six digit slots of codeEditText, with PLACEHOLDER in empty slots. It is set to
     * six placeholders in initView and on every reset, so the substring splices in appendDigit and
     * deleteDigit never run on the initial empty string.
     */
    private String codeBuffer = "";

    /**
     * 短信重新发送倒计时时间，单位：秒
     */
    private static final int RESEND_COUNTDOWN_SECONDS = 60;
    /**
     * 时间转换，用于将毫秒转换为秒
     */
    private static final int MILLIS_PER_SECOND = 1000;

//倒计时------------------start------------------------
    private TimerHandler timerHandler;
    /**
     * True while a countdown is considered active; it is cleared by stopCountdown and by the
     * finish message. Because it starts true, an onStop before any countdown has run still records
     * a stop time.
     */
    private AtomicBoolean mIsRunning = new AtomicBoolean(true);
    private static final int MSG_TICK = 0;
    /**
     * A distinct message code for the final message, which re-enables the resend button.
     */
    private static final int MSG_FINISH = 17;
    /**
     * The worker loop keeps running only while mThread still points at itself, so a thread that
     * stopCountdown detached (by nulling this field) or that a newer thread replaced stops
     * posting.
     */
    private volatile Thread mThread = null;
    /**
     * The last tick count posted by the worker thread; onStart subtracts the time spent stopped
     * from it to resume the countdown.
     */
    private long remainingSeconds;
    /**
     * Wall-clock time of an onStop that interrupted a running countdown; 0 means there is nothing
     * to resume.
     */
    private long stopTimeMillis;
//---------------------end-----------------------

    private volatile boolean loading = false;
    /**
     * Set when a withdrawal confirm request is posted, reported by reportWithdrawDuration, then
     * reset to -1.
     */
    private long mStartTime = -1;

    /**
     * True when the host holds exactly one fragment; it selects the close icon and makes initData
     * slide the root view in.
     */
    private boolean isFirstFragment = false;
    private boolean forceClose = false;

    /**
     * Created in initData rather than in the field declaration; sendSms and submitBindCard return
     * early while it is null, and onDestroyView cancels all its requests.
     */
    private BindCardRequest bindCardRequest;

    /**
     * Kept so onDestroyView can cancel an in-flight card check or trade confirm.
     */
    private NetworkCall cardCheckCall;
    private NetworkCall tradeConfirmCall;

    /**
     * Held in a field so the dialog's own click listener can dismiss it.
     */
    private CustomDialog dialog;
    private volatile boolean isRetrying;
    /**
     * Blocks a second submit for the same completed code. It is set just before submitCode and
     * cleared by deleteDigit, updateErrorState, resetCodeInput and initView.
     */
    private volatile boolean isSubmitting;
    /**
     * These two flags make the first-input event and the no-SMS impression event fire at most once
     * per fragment instance.
     */
    private boolean inputEventTracked = false;
    private boolean noSmsTracked = false;
    /**
     * Start time of a bind-card submit, used to compute loading_time in the submit-result events.
     */
    private long submitStartTime = 0L;

    @Override
    protected int getLayoutId() {
        return R.layout.tt_cj_pay_fragment_payment_verification_code_layout;
    }

    @Override
    protected void initView(View view) {
        // Read before any view setup; a missing parameter leaves 0, which later makes
        // submitWithdraw return without sending anything.
        withdrawAmount = getIntParam("TTCJPayKeyWithdrawAmountParams", 0);
        mRootView = view.findViewById(R.id.tt_cj_pay_verification_code_root_view);
        // The root starts hidden and is revealed through setRootViewVisible, either in initData or
        // when the fragment is shown again.
        mRootView.setVisibility(View.GONE);
        loadingOuterLayout = view.findViewById(R.id.tt_cj_pay_loading_outer_layout);
        loadingLayout = view.findViewById(R.id.tt_cj_pay_loading_layout);
        gifLoadingLayout = view.findViewById(R.id.tt_cj_pay_gif_loading_layout);
        loadingOuterLayout.setVisibility(View.GONE);
        loadingTip = view.findViewById(R.id.tt_cj_pay_loading_tip);
        loadingTip.setVisibility(View.GONE);
        backView = mRootView.findViewById(R.id.tt_cj_pay_back_view);
        getCodeButton = view.findViewById(R.id.tt_cj_pay_get_verification_code);
        rightView = view.findViewById(R.id.tt_cj_pay_right_view);
        rightView.setImageResource(R.drawable.tt_cj_pay_icon_question_mark);
        // The question-mark button appears only when the caller sets this flag; its click asks the
        // host to switch check type.
        if (getBooleanParam("param_show_cannot_receive_verification_code_view", false)) {
            rightView.setVisibility(View.VISIBLE);
        } else {
            rightView.setVisibility(View.GONE);
        }
        sentTipView = view.findViewById(R.id.tt_cj_pay_verification_code_sent_tip);
        inputErrorTip = view.findViewById(R.id.tt_cj_pay_verification_input_error_tip);
        inputErrorTip.setTextColor(ThemeColors.getErrorColor());

        keyboardView = view.findViewById(R.id.tt_cj_pay_keyboard_view);
        titleView = view.findViewById(R.id.tt_cj_pay_middle_title);
        // A positive getLayoutWidth value swaps the default loading layout for a 58dp gif view,
        // and that same value is passed to the gif view as its image resource.
        if(CashDeskManager.getInstance().getLayoutWidth() > 0) {
            loadingLayout.setVisibility(View.GONE);
            TTCJPayGifImageView mTTCJPayGifImageView = new TTCJPayGifImageView(getActivity());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(CJPayBasicUtils.dpToPx(getActivity(), 58), CJPayBasicUtils.dpToPx(getActivity(), 58));
            mTTCJPayGifImageView.setImageResource(CashDeskManager.getInstance().getLayoutWidth());
            mTTCJPayGifImageView.setLayoutParams(params);
            gifLoadingLayout.addView(mTTCJPayGifImageView);
            gifLoadingLayout.setVisibility(View.VISIBLE);
        } else  {
            gifLoadingLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
        }
        // Depends on the host's fragment count: a lone page gets the close icon and a stacked page
        // gets the back arrow.
        isFirstFragment = isSingleFragmentPage();
        if (isFirstFragment || forceClose) {
            backView.setImageResource(R.drawable.tt_cj_pay_icon_titlebar_left_close);
        } else {
            backView.setImageResource(R.drawable.tt_cj_pay_icon_titlebar_left_arrow);
        }
        // Six placeholders give appendDigit and deleteDigit a fixed-length buffer; substring(…, 6)
        // on a shorter string would throw.
        codeBuffer = "??????";
        isSubmitting = false;

        // Later rules override earlier ones. The default red applies first, theme type 3 replaces
        // it, and a non-empty mainColor replaces both; for example, theme type 3 with a mainColor
        // set ends with mainColor.
        String textColor = "#f85959";
        if (CashDeskManager.pendingConfig != null && CashDeskManager.pendingConfig.themeInfo.themeType == 3) {
            textColor = "#fe2c55";
        }

        if (CashDeskManager.pendingConfig != null && !TextUtils.isEmpty(CashDeskManager.pendingConfig.themeInfo.colorInfo.mainColor)) {
            textColor = CashDeskManager.pendingConfig.themeInfo.colorInfo.mainColor;
        }

        // focusColor is a static field, so the chosen color is set on the edit-text class rather
        // than on this one view.
        TTCJPayVerificationCodeEditText.focusColor = textColor;
        codeEditText = view.findViewById(R.id.tt_cj_pay_verification_code_edit_view);

        // Created before any startCountdown call below, because the worker loop exits at once
        // while timerHandler is null.
        timerHandler = new TimerHandler(this);

        // Must run before the branch below, because setSentTipVisible reads enterFrom and
        // realNameInfo, which this call loads.
        this.loadIntentArgs();

        // When an SMS signature is required, no code has been sent yet: the sent tip stays hidden
        // and requestCardCheck is sent, and its response starts the countdown. Otherwise the code
        // is treated as already sent, so the tip shows and the 60-second countdown starts at once.
        if (requiresSmsSign()) {
            titleView.setText(getActivity().getResources().getString(R.string.tt_cj_pay_transaction_requires_sms_sign));
            this.setSentTipVisible(false);
            this.requestCardCheck();

            // When agreements exist, the resend button is right-aligned to the edit text and the
            // checkbox row is shown; the notice text is filled only when there is exactly one
            // agreement with a non-empty title.
            if (CashDeskManager.pendingTrade != null && CashDeskManager.pendingTrade.agreements != null && CashDeskManager.pendingTrade.agreements.size() > 0) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getCodeButton.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_RIGHT, codeEditText.getId());
                params.setMargins(0, 0, 0, 0);
                getCodeButton.setGravity(Gravity.RIGHT);

                agreementLayout = view.findViewById(R.id.tt_cj_pay_agreement);
                agreementLayout.setVisibility(View.VISIBLE);

                checkboxLayout = view.findViewById(R.id.tt_cj_pay_pay_checkbox_layout);
                checkboxIcon = view.findViewById(R.id.tt_cj_pay_checkbox);
                checkboxBg = view.findViewById(R.id.tt_cj_pay_checkbox_bg);
                checkboxTip = view.findViewById(R.id.tt_cj_pay_checkbox_tip);
                // The checkbox state lives in the icon's tag: 0 means unchecked, 1 means checked;
                // appendDigit and onAgreementChecked read it.
                checkboxIcon.setTag(0);
                checkboxNotice = view.findViewById(R.id.tt_cj_pay_checkbox_notice);
                checkboxNotice.setSingleLine();
                checkboxNotice.setEllipsize(TextUtils.TruncateAt.END);
                // The notice is limited to one line, ellipsized at the end, and capped at screen
                // width minus 167dp.
                checkboxNotice.setMaxWidth(CJPayBasicUtils.getScreenWidth(getActivity()) - CJPayBasicUtils.dpToPx(getActivity(), 167));
                if (CashDeskManager.pendingTrade.agreements.size() == 1) {
                    if (!TextUtils.isEmpty(CashDeskManager.pendingTrade.agreements.get(0).title)) {
                        checkboxNotice.setText(CashDeskManager.pendingTrade.agreements.get(0).title);
                    }
                }
            } else {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getCodeButton.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_LEFT, codeEditText.getId());
                // The left margin centres the enabled-state label, as (screenWidth - labelWidth) /
                // 2 minus 14.5dp in pixels; with a 1080px screen and a 200px label that is 440px
                // minus the converted 14.5dp.
                params.setMargins((int) (CJPayBasicUtils.getScreenWidth(getActivity()) - getCodeButton.getPaint().measureText(getActivity().getResources().getString(R.string.tt_cj_pay_get_sms_verification_code_enable))) / 2 - CJPayBasicUtils.dpToPx(getActivity(), 14.5f), 0, 0, 0);
                getCodeButton.setGravity(Gravity.LEFT);
            }
        } else {
            titleView.setText(getActivity().getResources().getString(R.string.tt_cj_pay_verification_fragment_title));
            this.setSentTipVisible(true);
            // Shows the disabled "resend in 60" label before the first tick arrives from the
            // worker thread.
            this.updateResendButton(false, RESEND_COUNTDOWN_SECONDS);
            this.startCountdown(RESEND_COUNTDOWN_SECONDS);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getCodeButton.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_LEFT, codeEditText.getId());
            params.setMargins((int) (CJPayBasicUtils.getScreenWidth(getActivity()) - getCodeButton.getPaint().measureText(getActivity().getResources().getString(R.string.tt_cj_pay_get_sms_verification_code_enable))) / 2 - CJPayBasicUtils.dpToPx(getActivity(), 14.5f), 0, 0, 0);
            getCodeButton.setGravity(Gravity.LEFT);
        }

        // Hides any error tip at start; the sent tip's state was already set in the branch above.
        showInputError(false, null);
    }

    @Override
    protected void initData() {
        // Slides the root in only for a lone page; otherwise onHiddenChanged later reveals it
        // without the slide.
        this.setRootViewVisible(isFirstFragment, true);
        bindCardRequest = new BindCardRequest();
    }

    @Override
    protected void onViewReady(View view, Bundle savedInstanceState) {
        // Like every bind-phone event, this impression is dropped unless enterFrom is 1 or 2.
        trackBindPhoneEvent("wallet_addbcard_captcha_imp", buildTrackParams("", true, "", 0));
    }

    /**
     * Builds event parameters from shared BankCardPageHelper state. For example, ("", false,
     * "添加成功", 850) gives captcha_result, needIdentify "0", haspass and loading_time "850", with no
     * source or button_name.
     */
    private HashMap<String, String> buildTrackParams(String buttonName, boolean isClick, String resultDesc, long loadingTime) {
        HashMap<String, String> map = new HashMap<>();
        if (isClick) {
            String source = "";
            // Page types 1000, 1001 and 1002 map to the bind-card, withdraw and reset-password
            // labels; any other type sends an empty source.
            switch (BankCardPageHelper.pageType) {
                case 1000:
                    source = "绑卡";
                    break;
                case 1001:
                    source = "提现";
                    break;
                case 1002:
                    source = "重置密码";
                    break;
            }
            map.put("source", source);
        }
        if (!TextUtils.isEmpty(buttonName)) {
            map.put("button_name", buttonName);
        }
        // A result description also adds needIdentify "0" and haspass, which is "0" when a
        // password still has to be set and "1" otherwise.
        if (!TextUtils.isEmpty(resultDesc)) {
            map.put("captcha_result", resultDesc);
            map.put("needIdentify", "0");
            String haspass = "1";
            if (BankCardPageHelper.needSetPassword) {
                haspass = "0";
            }
            map.put("haspass", haspass);
        }
        // A loading time of 0 means "not measured", so the key is left out.
        if (loadingTime != 0) {
            map.put("loading_time", String.valueOf(loadingTime));
        }

        return map;
    }

    /**
     * The countdown is force-stopped so the worker thread cannot post to a destroyed view.
     * Pending requests are cancelled as well, whether or not the network is available.
     */
    @Override
    public void onDestroyView() {
        // Passing true also drops timerHandler after clearing its queue, so a worker that wakes
        // later leaves its loop.
        this.stopCountdown(true);

        // All three cancellations are skipped when CJPayNetworkClient has no instance.
        if (CJPayNetworkClient.getInstance() != null) {
            if (tradeConfirmCall != null) {
                tradeConfirmCall.cancel();
            }
            if (cardCheckCall != null) {
                cardCheckCall.cancel();
            }
            if (bindCardRequest != null) {
                bindCardRequest.cancelAll();
            }
        }

        super.onDestroyView();
    }

    @Override
    protected void bindListeners(View view) {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves navigation to the host's back handling, which decides whether to pop this
                // fragment or close the page.
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        keyboardView.setOnKeyListener(new TTCJPayKeyboardView.KeyboardInputListener() {

            @Override
            public void onInput(String content) {
                // Each key press clears a shown error and restores the sent tip before the digit
                // is stored.
                VerificationCodeFragment.this.showInputError(false, null);
                VerificationCodeFragment.this.setSentTipVisible(true);
                VerificationCodeFragment.this.appendDigit(content);
                // Fires the first-input event once; later presses only edit the code.
                if (!inputEventTracked) {
                    inputEventTracked = true;
                    VerificationCodeFragment.this.trackBindPhoneEvent("wallet_addbcard_captcha_input", buildTrackParams("", true, "", 0));
                }
            }

            @Override
            public void onDelete() {
                VerificationCodeFragment.this.deleteDigit();
            }
        });

        getCodeButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Ignored while a request is in flight. A disabled button (during the countdown)
                // receives no clicks at all.
                if (!isLoading()) {
                    if (CJPayBasicUtils.isNetworkAvailable(VerificationCodeFragment.this.getActivity())) {
                        // enterFrom 1 resends through the bind-card SMS request; any other value,
                        // including 2, repeats the card check, whose response restarts the
                        // countdown.
                        if (enterFrom == 1) {
                            sendSms();
                        } else {
                            VerificationCodeFragment.this.requestCardCheck();
                        }
                        VerificationCodeFragment.this.trackBindPhoneEvent("wallet_addbcard_captcha_click", buildTrackParams("获取验证码", true, "", 0));
                    } else {
                        CJPayBasicUtils.displayToast(VerificationCodeFragment.this.getActivity(), getString(R.string.tt_cj_pay_network_error));
                    }
                }
            }
        });

        // Exists only when the agreement row was set up; a click toggles the tag between 0 and 1
        // together with the background and the icon.
        if (checkboxLayout != null) {
            checkboxLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is unboxed here, so it must already hold an Integer; initView sets
                    // it to 0 before the listeners are bound.
                    if ((Integer) checkboxIcon.getTag() == 1) {
                        checkboxIcon.setTag(0);
                        checkboxBg.setVisibility(View.GONE);
                        checkboxIcon.setImageResource(R.drawable.tt_cj_pay_icon_agreement_check_box_normal);
                    } else {
                        checkboxIcon.setTag(1);
                        checkboxBg.setVisibility(View.VISIBLE);
                        checkboxIcon.setImageResource(R.drawable.tt_cj_pay_icon_agreement_check_box_pressed);
                    }
                }
            });
        }

        // Clicking the tip text acts like clicking the checkbox itself.
        if (checkboxTip != null) {
            checkboxTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkboxLayout != null) {
                        checkboxLayout.performClick();
                    }
                }
            });
        }

        // Opens the agreement page in the host. appendDigit also triggers it programmatically when
        // a complete code meets an unchecked box.
        if(checkboxNotice != null) {
            checkboxNotice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null && getActivity() instanceof WithdrawPwdOrSmsCodeCheckActivity) {
                        ((WithdrawPwdOrSmsCodeCheckActivity) getActivity()).openAgreementPage(false);
                    }
                }
            });
        }

        // Asks the host to switch check type with (-1, 2, true), logs a question-mark click every
        // time, and logs the no-SMS impression only on the first click.
        rightView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                if (getActivity() != null && getActivity() instanceof WithdrawBaseActivity) {
                    ((WithdrawPwdOrSmsCodeCheckActivity) getActivity()).switchCheckType(-1, 2, true);
                    trackBindPhoneEvent("wallet_addbcard_captcha_click", buildTrackParams("问号", true, "", 0));
                    if(!noSmsTracked) {
                        noSmsTracked = true;
                        trackBindPhoneEvent("wallet_addbcard_captcha_nosms_imp", buildTrackParams("", true, "", 0));
                    }
                }
            }
        });
    }

    /**
     * Bind-phone events are sent only for enterFrom 1 or 2; the withdrawal path reports through
     * trackWithdrawResult instead.
     */
    private void trackBindPhoneEvent(String eventName, HashMap<String, String> param) {
        if (enterFrom == 1 || enterFrom == 2) {
            BindPhoneEventTracker.uploadBindPhoneEvent(getActivity(), eventName, param);
        }
    }

    /**
     * 将输入的数字写入当前位置，输满6位后自动提交
     */
    private void appendDigit(String param){

        // The position is read before appendText, so it is the slot the new digit fills. For
        // example, with buffer "12????" and position 2, digit "7" gives "12" + "7" + "???" =
        // "127???"; a position outside 0–5 leaves the buffer unchanged, although the text is still
        // appended.
        int currentPosition = codeEditText.getCurrentPosition();
        if(currentPosition >= 0 && currentPosition < 6){
            if( currentPosition == 0){
                codeBuffer = param + codeBuffer.substring(1,6);
            }else if( currentPosition == 5 ){
                codeBuffer = codeBuffer.substring(0,5) + param;
            }else{
                codeBuffer = codeBuffer.substring(0, currentPosition) + param +  codeBuffer.substring(currentPosition + 1, 6);
            }
        }

        codeEditText.appendText(param);
        // The completeness check runs 300 ms later on the root view's queue and is dropped if the
        // activity is gone or finishing.
        mRootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                // Submits only when all six slots hold digits and no submit is pending;
                // isSubmitting is set before submitCode, so a second delayed check for the same
                // code does nothing.
                if (codeBuffer.length() >= 6 && !codeBuffer.contains(PLACEHOLDER) && !isSubmitting) {
                    // An unchecked agreement box opens the agreement page instead of submitting;
                    // onAgreementChecked resumes the submit once the box is ticked.
                    if (checkboxIcon != null && (Integer)checkboxIcon.getTag() == 0) {
                        if (checkboxNotice != null) {
                            checkboxNotice.performClick();
                        }
                    } else {
                        if (codeEditText != null) {
                            codeEditText.setInputCompleted(true);
                        }
                        isSubmitting = true;
                        VerificationCodeFragment.this.submitCode();
                    }
                }
            }
        }, 300);
    }

    private void deleteDigit() {
        // Clearing isSubmitting lets the code submit again after it is edited back to six digits.
        isSubmitting = false;
        codeEditText.deleteText();
        // The position is read after deleteText, so it names the slot just emptied; for example,
        // deleting from "123456" at position 5 gives "12345?".
        int currentPosition = codeEditText.getCurrentPosition();
        if(currentPosition >= 0 && currentPosition < 6){
            if(currentPosition == 0){
                codeBuffer = PLACEHOLDER + codeBuffer.substring(1,6);
            }else if(currentPosition == 5){
                codeBuffer = codeBuffer.substring(0,5) + PLACEHOLDER;
            }else{
                codeBuffer = codeBuffer.substring(0, currentPosition) + PLACEHOLDER + codeBuffer.substring(currentPosition + 1 ,6);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding needs no work; on becoming visible, the root shows without the slide and the
        // underline colour is refreshed.
        if (hidden) {
            return;
        }

        setRootViewVisible(false, true);
        this.refreshUnderline();
    }

    @Override
    public void onUserVisible(boolean isUserVisible) {

    }

    @Override
    public void setRootViewVisible(final boolean isRootVisible, final boolean animation) {
        if (getActivity() != null) {
            // A visible root is animated by a slide posted to the root's queue. With isRootVisible
            // false, animation true only restyles the status bar and makes the root visible, while
            // false hides it.
            if (isRootVisible) {
                mRootView.post(new Runnable() {
                    @Override
                    public void run() {
                        CJPayBasicUtils.animateSlide(mRootView, animation, getActivity(), CJPayCommonUtils.createEmptyListener(animation, getActivity()));
                    }
                });
            } else {
                if (animation) {
                    CJPayBasicUtils.setStatusBarStyle(-1, getActivity());
                    mRootView.setVisibility(View.VISIBLE);
                } else {
                    mRootView.setVisibility(View.GONE);
                }
            }
        }
    }

    private void updateResendButton(boolean enable, int countdown) {
        if (getCodeButton == null) {
            return;
        }
        getCodeButton.setEnabled(enable);
        // The enabled state shows the blue "get code" label; the disabled state formats the
        // countdown seconds into the gray resend label.
        if (enable) {
            getCodeButton.setText(mContext.getResources().getString(R.string.tt_cj_pay_get_sms_verification_code_enable));
            getCodeButton.setTextColor(mContext.getResources().getColor(R.color.tt_cj_pay_color_blue));
        } else {
            getCodeButton.setText(mContext.getResources().getString(R.string.tt_cj_pay_resend_sms_code_count_down, countdown));
            getCodeButton.setTextColor(mContext.getResources().getColor(R.color.tt_cj_pay_color_gray_202));
        }
    }

    private void startCountdown(final int countdown) {
        // The flag is set before the alive check, so a call made while a thread is still counting
        // only re-arms it and keeps that thread's count.
        mIsRunning.set(true);
        if (mThread != null && mThread.isAlive()) {
            return;
        }
        mThread = new Thread() {
            @Override
            public void run() {
                super.run();
                // The loop counts down from the value captured at start; for example, a countdown
                // of 3 posts ticks 3, 2 and 1 about a second apart, then one finish message.
                int cnt = countdown;
                // The loop stops as soon as the flag clears, the handler is dropped, or this
                // thread is no longer mThread.
                while ((cnt > 0) && mIsRunning.get() && timerHandler != null && mThread == this) {
                    Message msg = timerHandler.obtainMessage();
                    msg.arg1 = cnt;
                    // Records the value just posted so onStart can resume from it.
                    remainingSeconds = msg.arg1;
                    msg.what = MSG_TICK;
                    timerHandler.sendMessage(msg);
                    // An interrupt only logs its stack trace and the count still drops, so an
                    // interrupted sleep shortens that one tick.
                    try {
                        Thread.sleep(MILLIS_PER_SECOND);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    cnt--;
                }
                // The same guard is repeated after the loop, so a stopped or replaced thread never
                // re-enables the button.
                if (!(mIsRunning.get() && timerHandler != null && mThread == this)) {
                    return;
                }
                Message msg = timerHandler.obtainMessage();
                remainingSeconds = 0;
                msg.what = MSG_FINISH;
                timerHandler.sendMessage(msg);
            }
        };
        mThread.start();
    }

    /**
     * A static handler holding a weak reference lets queued messages outlive the fragment without
     * keeping it alive; the no-argument Handler constructor binds it to the looper of the thread
     * that builds it in initView.
     */
    private static class TimerHandler extends Handler {
        WeakReference<BaseFragment> fragmentRef;

        public TimerHandler(BaseFragment fragment) {
            super();
            fragmentRef = new WeakReference<BaseFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drops the message once the fragment has been collected.
            BaseFragment fragment = fragmentRef.get();
            if (fragment == null || !(fragment instanceof VerificationCodeFragment)) {
                return;
            }
            switch (msg.what) {
                case MSG_TICK:
                    VerificationCodeFragment verificationCodeFragment = (VerificationCodeFragment) fragment;
                    verificationCodeFragment.updateResendButton(false, msg.arg1);
                    break;
                case MSG_FINISH:
                    VerificationCodeFragment verificationCodeFragmentFinish = (VerificationCodeFragment) fragment;
                    // Clears the running flag and both resume fields before enabling the button,
                    // so a later onStop/onStart does not restart an expired countdown.
                    verificationCodeFragmentFinish.mIsRunning.set(false);
                    verificationCodeFragmentFinish.stopTimeMillis = 0;
                    verificationCodeFragmentFinish.remainingSeconds = 0;
                    verificationCodeFragmentFinish.updateResendButton(true, 0);
                    break;
            }
        }
    }

    private void showNetworkErrorDialog() {
        // Reuses ResultAction fields for dialog text: errorUrl holds the cancel label, tipText the
        // retry label and errorCode the network error message, with errorTitle set to "2".
        ResultAction resultAction = new ResultAction();
        resultAction.errorUrl = getString(R.string.tt_cj_pay_common_dialog_cancel);
        resultAction.tipText = getString(R.string.tt_cj_pay_regain_fetch_sms_code);
        resultAction.errorCode = getString(R.string.tt_cj_pay_network_error);
        resultAction.errorTitle = "2";
        // Any exception while building or showing the dialog, such as a failed cast of the host,
        // is swallowed, so no dialog appears.
        try {
            ((WithdrawBaseActivity) getActivity()).showPayDialogWithListeners(resultAction, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((WithdrawBaseActivity) getActivity()).payDialog.dismiss();

                    updateErrorState(true, "", false);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((WithdrawBaseActivity) getActivity()).payDialog.dismiss();
                    // The second listener re-submits the current code after 400 ms, but only if
                    // the activity is still alive; the first listener instead clears the code and
                    // restores the title.
                    mRootView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null || getActivity().isFinishing()) {
                                return;
                            }
                            VerificationCodeFragment.this.submitCode();
                        }
                    }, 400);
                }
            });
        } catch (Exception e) {
        }
    }

    public void submitCode() {
        // Checks connectivity first; when offline, the dialog's retry listener calls back into
        // this method.
        boolean isNetworkAvailable = CJPayBasicUtils.isNetworkAvailable(mContext);
        if (isNetworkAvailable) {
            this.dispatchSubmit();
        } else {
            this.showNetworkErrorDialog();
        }
    }

    private void dispatchSubmit() {
        // enterFrom 1 or 2 signs the card binding; any other value confirms the withdrawal.
        if ((enterFrom == 1
                || enterFrom == 2)) {
            submitBindCard();
        } else {
            submitWithdraw();
        }

    }

    /**
     * Handles three shapes of reply: a top-level error_code, a response object, or anything else.
     * The final setLoading(false) runs on the calling thread right after the UI work is posted,
     * but it is skipped when the activity is gone.
     */
    private void handleWithdrawResponse(JSONObject jsonObject, final String amount) {
        if (getActivity() == null) {
            return;
        }
        // An error_code reply is reported as failure "0", then shows the network dialog and resets
        // the loading overlay on the UI thread.
        if (jsonObject.has("error_code")) {
            if (getActivity() != null) {
                reportWithdrawDuration("0");
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        trackWithdrawResult(amount, "网络问题");

                        showNetworkErrorDialog();
                        resetLoadingState();
                    }
                });
            }
        } else if (jsonObject.has("response")) {
            // The parsed response is stored in the apiResponse field, which the UI runnable reads
            // when it runs.
            JSONObject response = jsonObject.optJSONObject("response");
            if (response != null) {
                apiResponse = CJPayResponseParser.parseApiResponse(response);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // CD0000 always reports duration "1", but it hands the trade number to the
                        // host's showAgreement only when tradeNo is non-empty; otherwise the input
                        // is cleared.
                        if ("CD0000".equals(apiResponse.code)) {
                            if (!TextUtils.isEmpty(apiResponse.tradeNo) && getActivity() != null) {
                                trackWithdrawResult(amount, "提交成功");

                                ((WithdrawPwdOrSmsCodeCheckActivity) getActivity()).showAgreement(apiResponse.tradeNo);
                            } else {
                                trackWithdrawResult(amount, "缺少trade_no");

                                updateErrorState(true, "", false);
                            }
                            reportWithdrawDuration("1");
                        } else {
                            trackWithdrawResult(amount, apiResponse.msg);

                            // A retryText of "1" is checked before any specific code, so it wins
                            // over PS1302 and the other codes. It stops loading, clears the code
                            // and shows the result action.
                            if (apiResponse.resultAction != null && "1".equals(apiResponse.resultAction.retryText)) {
                                VerificationCodeFragment.this.setLoading(false);
                                updateErrorState(true, "", false);
                                reportWithdrawDuration("0");
                                if (getActivity() != null && getActivity() instanceof WithdrawBaseActivity) {
                                    showResultAction(apiResponse.resultAction);
                                }
                            } else if ("PS1302".equals(apiResponse.code)) {
                                // PS1302 and PS1303 keep the page open with an inline message
                                // taken from the SMS-error and timeout string resources.
                                updateErrorState(true,
                                        getActivity().getResources().getString(R.string.tt_cj_pay_sms_code_error), false);
                                reportWithdrawDuration("0");
                            } else if ("PS1303".equals(apiResponse.code)) {
                                updateErrorState(true,
                                        getActivity().getResources().getString(R.string.tt_cj_pay_verification_code_timeout), false);
                                reportWithdrawDuration("0");
                            } else if ("CD0001".equals(apiResponse.code)) {
                                // CD0001 clears the code, sets result code 108 on CashDeskManager,
                                // notifies it and sends the finish broadcasts.
                                updateErrorState(true, "", false);
                                reportWithdrawDuration("0");
                                if (CashDeskManager.getInstance() != null) {
                                    CashDeskManager.getInstance().setResultCode(108).notifyPayResult();
                                }
                                CJPayCommonUtils.sendFinishBroadcasts(getActivity());
                            } else if ("CD2104".equals(apiResponse.code)) {
                                // CD2104 opens H5Activity on payTypeInfo.h5Url when it is set; the
                                // code is cleared whether or not the page opened.
                                if (CashDeskManager.pendingConfig != null && CashDeskManager.pendingConfig.payTypeInfo != null &&
                                        !TextUtils.isEmpty(CashDeskManager.pendingConfig.payTypeInfo.h5Url)) {
                                    Intent intent = H5Activity.createIntent(getActivity(),
                                            CashDeskManager.pendingConfig.payTypeInfo.h5Url, "", true, "0", "#ffffff");
                                    getActivity().startActivity(intent);
                                    CJPayCommonUtils.overrideActivityAddRemoveAnimation(getActivity());
                                }
                                updateErrorState(true, "", false);
                                reportWithdrawDuration("0");
                            } else {
                                // Any other code shows the server message as a toast (or the
                                // network error text when it is empty), and no inline tip appears.
                                updateErrorState(true, apiResponse.msg, true);
                                reportWithdrawDuration("0");
                            }
                        }
                    }
                });
            } else {
                // A response key that is not a JSON object is handled like a reply without one.
                if (getActivity() != null) {
                    reportWithdrawDuration("0");
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            trackWithdrawResult(amount, "response为空");

                            showNetworkErrorDialog();
                            resetLoadingState();
                        }
                    });
                }
            }
        } else {
            // A reply with neither key takes the same failure route as a missing response object.
            if (getActivity() != null) {
                reportWithdrawDuration("0");
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        trackWithdrawResult(amount, "response为空");

                        showNetworkErrorDialog();
                        resetLoadingState();
                    }
                });
            }
        }
        // Clears the flag at once; the runnables posted above may not have run yet.
        this.setLoading(false);
    }

    /**
     * With needResetTitle it hides the loading overlay, shows the back button and restores the
     * title chosen by requiresSmsSign. The code and isSubmitting are cleared in every case.
     */
    private void updateErrorState(boolean needResetTitle, String showTips, boolean toast) {
        if (needResetTitle) {
            if (loadingOuterLayout != null) {
                loadingOuterLayout.setVisibility(View.GONE);
            }
            if (backView != null) {
                backView.setVisibility(View.VISIBLE);
            }
            if (titleView != null && getActivity() != null) {
                if (this.requiresSmsSign()) {
                    titleView.setText(getActivity().getResources().getString(R.string.tt_cj_pay_transaction_requires_sms_sign));
                } else {
                    titleView.setText(getActivity().getResources().getString(R.string.tt_cj_pay_verification_fragment_title));
                }
            }
        }
        codeBuffer = "??????";
        isSubmitting = false;
        if (codeEditText != null) {
            codeEditText.clearText();
        }

        // With toast set, an empty showTips falls back to the network error text, so ("", true)
        // still toasts a message.
        if (getActivity() != null && toast) {
            CJPayBasicUtils.showToast(getActivity(),
                    !TextUtils.isEmpty(showTips) ? showTips : getActivity().getResources().getString(R.string.tt_cj_pay_network_error),
                    0);
        }
        // The inline tip appears only for non-empty text without a toast: ("x", false) shows "x"
        // inline, ("x", true) toasts "x" and hides the tip, and ("", false) just hides the tip.
        this.showInputError(!TextUtils.isEmpty(showTips) && !toast, TextUtils.isEmpty(showTips) || toast ? null : showTips);
    }
    /**
     * 请求cardCheck接口
     */
    private void requestCardCheck() {
        // Needs both shared pending objects; without either one, no request is sent and the
        // loading flag stays unchanged.
        if (CashDeskManager.pendingConfig == null) {
            return;
        }

        if (CashDeskManager.pendingTrade == null) {
            return;
        }

        // Always false here, unlike submitWithdraw, which asks buildGatewayUrl for the true
        // variant.
        boolean isBalance = false;
        String accountType = CashDeskManager.pendingTrade.accountType;
        CardCheckRequest request = new CardCheckRequest();
        request.merchantId = CashDeskManager.pendingConfig.merchantInfo.merchantId;

        // Only quickpay accounts add the card number to the request.
        if ("quickpay".equals(accountType)) {
            request.cardItem = new CardItem();
            request.cardItem.cardNo = CashDeskManager.pendingTrade.cardNo;
        }

        request.processInfo = CashDeskManager.pendingConfig.processInfo;
        request.riskInfo = CJPayCommonUtils.buildOrderInfo(getActivity(), false);

        String url = CJPayCommonUtils.buildGatewayUrl(isBalance);

        // Success and failure both go to handleCardCheckResponse, which decides from the JSON
        // content alone.
        cardCheckCall = NetworkClient.post(
                url,
                CJPayCommonUtils.buildRequestParams("tp.cashdesk.card_check",
                        request.toJsonString(),
                        CashDeskManager.pendingConfig == null ? null : CashDeskManager.pendingConfig.merchantInfo.appId),
                CJPayCommonUtils.buildRequestHeaders(url, "tp.cashdesk.card_check"),
                new NetworkCallback() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        handleCardCheckResponse(jsonObject);
                    }

                    @Override
                    public void onFailure(JSONObject jsonObject) {
                        handleCardCheckResponse(jsonObject);
                    }
                }
        );
        // Set after the post returns, which blocks the resend button until the handler clears it.
        this.setLoading(true);
    }

    private void handleCardCheckResponse(JSONObject jsonObject) {
        if (getActivity() == null) {
            return;
        }
        // An error_code reply only toasts; the countdown is not restarted, so the resend button is
        // not disabled by it.
        if (jsonObject.has("error_code")) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CJPayBasicUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.tt_cj_pay_network_error), 0);
                    }
                });
            }
        } else if (jsonObject.has("response")) {
            JSONObject response = jsonObject.optJSONObject("response");
            if (response != null) {
                // Every parsed response restarts the 60-second countdown, including non-CD0000
                // codes, before the code-specific handling runs.
                queryResponse = CJPayResponseParser.parseQueryResponse(response);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The disabled 60-second label is shown immediately; startCountdown may
                        // keep an already running thread instead of starting a new one.
                        updateResendButton(false, RESEND_COUNTDOWN_SECONDS);
                        startCountdown(RESEND_COUNTDOWN_SECONDS);
                        if ("CD0000".equals(queryResponse.code)) {
                            VerificationCodeFragment.this.setSentTipVisible(true);
                        } else if (queryResponse.resultAction != null && "1".equals(queryResponse.resultAction.retryText)) {
                            VerificationCodeFragment.this.setLoading(false);
                            if (getActivity() != null && getActivity() instanceof WithdrawBaseActivity) {
                                showResultAction(queryResponse.resultAction);
                            }
                        } else if ("CD0001".equals(queryResponse.code)) {
                            if (CashDeskManager.getInstance() != null) {
                                CashDeskManager.getInstance().setResultCode(108).notifyPayResult();
                            }
                            CJPayCommonUtils.sendFinishBroadcasts(getActivity());
                        } else if (!TextUtils.isEmpty(queryResponse.msg)) {
                            // The last branch shows the server message as a toast only when it is
                            // non-empty; CD0000 instead shows the sent tip.
                            CJPayBasicUtils.showToast(mContext, queryResponse.msg, 0);
                        }
                    }
                });
            }
        }

        // Runs on every path after the activity check, including a reply without a response
        // object.
        this.setLoading(false);
    }

    /**
     * 设置界面是否加载动画
     */
    @Override
    public void setLoading(boolean isLoading) {
        // Only records the flag; isLoading reads it to block the resend button, while the loading
        // overlays are toggled separately by the submit and reset methods.
        loading = isLoading;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public void onStop() {
        super.onStop();
        // A running countdown is paused without dropping the handler and the time is noted;
        // otherwise the resume fields are cleared so onStart does nothing.
        if (mIsRunning.get()) {
            this.stopCountdown(false);
            stopTimeMillis = System.currentTimeMillis();
        } else {
            stopTimeMillis = 0;
            remainingSeconds = 0;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Elapsed time since onStop, meaningful only when stopTimeMillis is positive.
        long span = System.currentTimeMillis() - stopTimeMillis;
        // Resumes only after onStop paused a countdown, which leaves stopTimeMillis set and the
        // flag cleared.
        if (stopTimeMillis > 0 && !mIsRunning.get()) {
            // Uses whole seconds: with 45 remaining and 20.5 s stopped, 20500 / 1000 = 20, so the
            // countdown restarts at 25; after 50 s stopped the result is not positive and the
            // button is enabled instead.
            if (remainingSeconds - span / MILLIS_PER_SECOND > 0) {
                int newRemainingSeconds = (int) (remainingSeconds - span / MILLIS_PER_SECOND);
                updateResendButton(false, newRemainingSeconds);
                startCountdown(newRemainingSeconds);
            } else {
                mIsRunning.set(false);
                stopTimeMillis = 0;
                remainingSeconds = 0;
                updateResendButton(true, 0);
            }
        }
    }

    /**
     * Clears the flag and the queued ticks so no stale label update lands. A forced stop also
     * drops the handler, and nulling mThread makes a sleeping worker fail its mThread == this
     * check when it wakes.
     */
    private void stopCountdown(boolean isForceStop) {
        mIsRunning.set(false);
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
            if (isForceStop) {
                timerHandler = null;
            }
        }
        mThread = null;
    }

    private boolean isSingleFragmentPage() {
        if (getActivity() == null) {
            return false;
        }

        int size = 1;
        // True only when the host reports exactly one fragment; this cast requires a
        // WithdrawPwdOrSmsCodeCheckActivity host.
        if (((WithdrawPwdOrSmsCodeCheckActivity) getActivity()).getFragmentCount() == size) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reports the span from mStartTime to now with result "1" or "0" under
     * wallet_cashier_confirm_time.
     */
    private void reportWithdrawDuration(String resultCode) {
        CJPayCommonUtils.reportRequestTime(
                getActivity(),
                mStartTime,
                System.currentTimeMillis(),
                resultCode,
                "wallet_cashier_confirm_time"
        );
        // Reset so a later report uses -1 as its start unless submitWithdraw sets it again.
        mStartTime = -1;
    }

    private void handleSendSmsResponse(JSONObject json) {
        if (getActivity() == null) {
            return;
        }
        try {
            // The countdown restarts whether or not the resend succeeded.
            updateResendButton(false, RESEND_COUNTDOWN_SECONDS);
            startCountdown(RESEND_COUNTDOWN_SECONDS);
            // On retCode "0000" the token replaces sendSmsToken; optString yields an empty string
            // when "token" is absent, which would stop submitBindCard. Any other reply toasts
            // retMsg when present and shows the sent tip.
            if (json.has("retCode") && "0000".equals(json.getString("retCode"))) {
                sendSmsToken = json.optString("token");
            } else {
                if (!TextUtils.isEmpty(json.optString("retMsg"))) {
                    CJPayBasicUtils.displayToast(mContext, json.optString("retMsg"));
                }
                setSentTipVisible(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.setLoading(false);
    }

    /**
     * 重发短信验证码
     */
    private void sendSms() {
        // Needs the bind-card data and real-name info from the intent extras and the request
        // created in initData; if any is missing, nothing is sent and loading stays unchanged.
        if (bindCardData == null || realNameInfo == null || bindCardRequest == null) {
            return;
        }

        NetworkCallback callback = new NetworkCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                handleSendSmsResponse(json);
            }

            @Override
            public void onFailure(JSONObject json) {
                handleSendSmsResponse(json);
            }
        };

        // Both callbacks go to handleSendSmsResponse; loading is set after the call returns.
        bindCardRequest.requestSmsCode(bindCardData, realNameInfo, callback);
        setLoading(true);
    }

    private void resetLoadingState() {
        // The flag is cleared at once on the calling thread, then again on the UI thread together
        // with hiding the overlay and showing the back button.
        this.setLoading(false);
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    VerificationCodeFragment.this.setLoading(false);
                    if (loadingOuterLayout != null) {
                        loadingOuterLayout.setVisibility(View.GONE);
                    }
                    if (backView != null) {
                        backView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    private void finishBindCardSuccess() {
        if (getActivity() == null) {
            return;
        }
        // Page type 1005 finishes the bind-card pages without the success toast.
        if(BankCardPageHelper.pageType != 1005) {
            CJPayBasicUtils.displayToast(getActivity(), getActivity().getResources().getString(R.string.tt_cj_pay_bind_card_successful));
        }
        BankCardPageHelper.finishBindCardPages(getActivity());
        // mContext is cast to Activity, so it must be one here.
        CJPayCommonUtils.overrideActivityAddRemoveAnimation((Activity) mContext);
    }

    /**
     * Used for enterFrom 1 after retCode "0000"; the submit result event carries the milliseconds
     * elapsed since submitStartTime.
     */
    private void handleBindCardSuccess(final JSONObject json) {
        VerificationCodeFragment.this.trackBindPhoneEvent("wallet_addbcard_captcha_submit_result", VerificationCodeFragment.this.buildTrackParams("", false, "添加成功",
                System.currentTimeMillis() - submitStartTime));
        // Page type 1002 is notified of the result before any routing below.
        if (BankCardPageHelper.pageType == 1002) {
            BankCardPageHelper.notifyBindCardResult(getActivity(), true, BankCardPageHelper.pageType,"", null);
        }
        try {
            // Routing order: a pending password setup opens the set-password page, then page type
            // 1005 reports a card-sign result, and every other case queries the binding result.
            // Any exception in these helpers is swallowed.
            if (BankCardPageHelper.needSetPassword) {
                //跳转到设置密码页面
                openSetPassword(json);
            } else if(BankCardPageHelper.pageType == 1005) {
                BankCardPageHelper.notifyCardSignResult(getActivity(), true, BankCardPageHelper.pageType, true , "", null);
            } else{
                // Passes the real-name uid, or an empty string when realNameInfo is null.
                BankCardPageHelper.queryBindCardResult(getActivity(), true, BankCardPageHelper.pageType, realNameInfo != null ? realNameInfo.uid : "", true, new BankCardPageHelper.BindCardCallback() {
                    @Override
                    public void onSuccess() {
                        if (getActivity() != null) {
                            CJPayBasicUtils.displayToast(getActivity(), getActivity().getResources().getString(R.string.tt_cj_pay_bind_card_successful));
                            trackBindCardToast();
                            // After the success toast and event, the activity is finished unless
                            // the page type is 1003.
                            if (BankCardPageHelper.pageType != 1003){
                                getActivity().finish();
                                CJPayCommonUtils.overrideActivityAddRemoveAnimation(getActivity());
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    private void openSetPassword(JSONObject json) {
        try {
            // Builds on bindCardData.extraParams, which must be valid JSON; a JSONException is
            // only logged, and no page opens.
            JSONObject jsonParams = new JSONObject(bindCardData.extraParams);
            jsonParams.put("mercId", json.optString("mercId"));
            jsonParams.put("mercUserNo", json.optString("mercUserNo"));
            jsonParams.put("mercOrderNo", json.optString("mercOrderNo"));
            jsonParams.put("mercOrderDate", json.optString("mercOrderDate"));
            jsonParams.put("mercSign", json.optString("mercSign"));
            // Each merchant field uses optString, so a missing key is sent as an empty string.
            Intent intent = PasswordSetPasswordActivity.buildSetPasswordIntent(getActivity(), getPasswordScene(),
                    jsonParams.toString());
            getActivity().startActivity(intent);
            CJPayCommonUtils.overrideActivityAddRemoveAnimation(getActivity());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public int getPasswordScene() {
        int passwordSceneRef = 7;
        // Scene 7 by default, 10 for page type 1002 and 12 for page type 1005.
        switch (BankCardPageHelper.pageType) {
            case 1002:
                passwordSceneRef = 10;
                break;
            case 1005:
                passwordSceneRef = 12;
                break;
        }

        return passwordSceneRef;
    }

    /**
     * Clears the code and the submit guard but, unlike updateErrorState, leaves the title, overlay
     * and tips as they are.
     */
    private void resetCodeInput() {
        codeBuffer = "??????";
        isSubmitting = false;
        if (codeEditText != null) {
            codeEditText.clearText();
        }
    }


    private void submitBindCard() {
        //各种判空
        if (TextUtils.isEmpty(sendSmsToken) || bindCardData == null || bindCardRequest == null || TextUtils.isEmpty(codeBuffer)) {
            // Returns silently when the token, card data or request is missing, leaving
            // isSubmitting set and no overlay shown.
            return;
        }
        // Marks the start for loading_time in the submit-result events.
        submitStartTime = System.currentTimeMillis();

        NetworkCallback callback = new NetworkCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                // A reply with retCode is split by value; a reply without it toasts and shows
                // retMsg inline when present, logs error events and closes the activity.
                if (json.has("retCode")) {
                    String retCode = null;
                    try {
                        retCode = json.getString("retCode");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Success for enterFrom 1 routes through handleBindCardSuccess, and for
                    // enterFrom 2 through finishBindCardSuccess.
                    if ("0000".equals(retCode)) {
                        if (enterFrom == 1) {
                            handleBindCardSuccess(json);
                        } else if (enterFrom == 2) {
                            finishBindCardSuccess();
                        }
                    } else {
                        // Every failure code first clears the loading state.
                        resetLoadingState();
                        // The two code-error results keep the page open with an inline message and
                        // an empty code ready for another attempt.
                        if ("40091501".equals(retCode)) {
                            VerificationCodeFragment.this.showInputError(true, getString(R.string.tt_cj_pay_sms_code_error));
                            resetCodeInput();
                        } else if ("40091502".equals(retCode)) {
                            VerificationCodeFragment.this.showInputError(true, getString(R.string.tt_cj_pay_sms_code_invalid));
                            resetCodeInput();
                        } else if (CJPayCommonUtils.isUlErrorCode(retCode)) {
                            // Errors recognised by isUlErrorCode become a dialog whose button
                            // closes the activity; retMsg is the dialog body and the code itself
                            // is stored in redirectType.
                            ResultAction resultAction = new ResultAction();
                            resultAction.errorCode = json.optString("retMsg");
                            resultAction.redirectType = retCode;
                            resultAction.errorMsg = getString(R.string.tt_cj_pay_add_new_bank_card_error_dialog_acknowledge);

                            showErrorDialog(resultAction);
                        } else {
                            // Any other failure toasts retMsg when present and closes the
                            // activity.
                            if (!TextUtils.isEmpty(json.optString("retMsg"))) {
                                CJPayBasicUtils.displayToast(mContext, json.optString("retMsg"));
                            }
                            getActivity().finish();
                        }
                    }
                } else {
                    resetLoadingState();
                    if (!TextUtils.isEmpty(json.optString("retMsg"))) {
                        CJPayBasicUtils.displayToast(getActivity(), json.optString("retMsg"));
                        VerificationCodeFragment.this.showInputError(true, json.optString("retMsg"));
                    }
                    VerificationCodeFragment.this.trackBindPhoneEvent("wallet_addbcard_captcha_error_info", buildTrackParams("", true, "", 0));
                    VerificationCodeFragment.this.trackBindPhoneEvent("wallet_addbcard_captcha_submit_result", buildTrackParams("", false, "验证码有误",
                            System.currentTimeMillis() - submitStartTime));
                    // Closes the activity after the error events, so the inline error is not left
                    // on screen for the user.
                    getActivity().finish();
                }
            }

            @Override
            public void onFailure(JSONObject json) {
                // A transport failure keeps the code, so the dialog's retry listener can submit it
                // again.
                VerificationCodeFragment.this.showNetworkErrorDialog();
                resetLoadingState();
            }
        };
        // The entered code is sent exactly as held in codeBuffer, together with sendSmsToken.
        bindCardRequest.bindCardSign(bindCardData, sendSmsToken, codeBuffer, callback);
        setLoading(true);
        // Hides back navigation and shows the overlay while the request is pending;
        // resetLoadingState or updateErrorState restores them.
        if (backView != null) {
            backView.setVisibility(View.GONE);
        }
        if (loadingOuterLayout != null) {
            loadingOuterLayout.setVisibility(View.VISIBLE);
        }
    }

    private void submitWithdraw() {
        if (CashDeskManager.pendingConfig == null || getActivity() == null) {
            return;
        }

        // A zero or negative amount stops here, before any request is built.
        if (withdrawAmount <= 0) {
            return;
        }

        if (CashDeskManager.pendingTrade == null) {
            return;
        }

        String accountType = CashDeskManager.pendingTrade.accountType;
        // buildConfirmRequest may return null, in which case nothing is sent.
        CJPayConfirmRequest confirmRequest = CJPayCommonUtils.buildConfirmRequest(
                getActivity(),
                CashDeskManager.pendingConfig,
                CashDeskManager.pendingTrade);
        if (confirmRequest == null) {
            return;
        }
        // Overrides the method and both amounts on the built request with the withdrawal values.
        confirmRequest.method = "cashdesk.sdk.withdraw.confirm";
        confirmRequest.tradeAmount = withdrawAmount;
        confirmRequest.payAmount = withdrawAmount;

        // When the host holds a token from getSendSmsToken, it is encrypted into the password
        // field, and secureParams lists "pwd" among the secured fields.
        if (!TextUtils.isEmpty(((WithdrawPwdOrSmsCodeCheckActivity) getActivity()).getSendSmsToken())) {
            String password = CJPayCommonUtils.encryptAndEncodeParam(((WithdrawPwdOrSmsCodeCheckActivity) getActivity()).getSendSmsToken());
            // An empty encryption result toasts a network exception and sends nothing.
            if (TextUtils.isEmpty(password)) {
                if (mContext != null) {
                    CJPayBasicUtils.showToast(mContext, mContext.getResources().getString(R.string.tt_cj_pay_network_exception), 0);
                }
                return;
            }

            confirmRequest.password = password;
            confirmRequest.passwordType = "2";
            confirmRequest.secureParams = new VersionInfo();
            confirmRequest.secureParams.version = 1;
            confirmRequest.secureParams.type1 = 2;
            confirmRequest.secureParams.type2 = 1;
            confirmRequest.secureParams.fields.add("pwd");
        }

        // The SMS code and the host's verify code go with every confirm, with checkType "1".
        confirmRequest.smsCode = codeBuffer;
        confirmRequest.checkType = "1";
        confirmRequest.verifyCode = ((WithdrawPwdOrSmsCodeCheckActivity) getActivity()).getVerifyCode();

        // Uses the true variant of the gateway URL, unlike requestCardCheck.
        String url = CJPayCommonUtils.buildGatewayUrl(true);

        tradeConfirmCall = NetworkClient.post(
                url,
                CJPayCommonUtils.buildRequestParams("tp.cashdesk.trade_confirm",
                        confirmRequest.toJsonString(),
                        CashDeskManager.pendingConfig == null ? null : CashDeskManager.pendingConfig.merchantInfo.appId),
                CJPayCommonUtils.buildRequestHeaders(url, "tp.cashdesk.trade_confirm"),
                new NetworkCallback() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        VerificationCodeFragment.this.handleWithdrawResponse(jsonObject, String.valueOf(withdrawAmount));
                    }

                    @Override
                    public void onFailure(JSONObject jsonObject) {
                        VerificationCodeFragment.this.handleWithdrawResponse(jsonObject, String.valueOf(withdrawAmount));
                    }
                }
        );
        // The start time is taken after the post returns and reported by reportWithdrawDuration in
        // the response handler.
        mStartTime = System.currentTimeMillis();
        setLoading(true);
        if (backView != null) {
            backView.setVisibility(View.GONE);
        }
        if (loadingOuterLayout != null) {
            loadingOuterLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * True only for a quickpay account whose needSmsSign is "1"; with no activity or no pending
     * trade it returns false.
     */
    private boolean requiresSmsSign() {
        if (getActivity() == null) {
            return false;
        }

        if (CashDeskManager.pendingTrade != null && "quickpay".equals(CashDeskManager.pendingTrade.accountType)) {
            if ("1".equals(CashDeskManager.pendingTrade.needSmsSign)) {
                return true;
            } else {
                return false;
            }
        }

        return false;
    }

    private void showResultAction(ResultAction resultAction) {
        if (resultAction == null || getActivity() == null) {
            return;
        }
        // An errorTitle of "4" shows errorCode inline, or nothing when it is empty; any other
        // value opens the host's pay dialog, which needs a WithdrawBaseActivity host.
        if ("4".equals(resultAction.errorTitle)) {
            if (!TextUtils.isEmpty(resultAction.errorCode)) {
                this.showInputError(true, resultAction.errorCode);
            }
        } else {
            ((WithdrawBaseActivity) getActivity()).showPayDialog(resultAction);
        }
    }

    private void showInputError(boolean isShow, String text) {
        if (inputErrorTip == null || sentTipView == null || getActivity() == null) {
            return;
        }
        // The error tip and the sent tip share the same spot, so showing the error hides the sent
        // tip.
        if (isShow) {
            inputErrorTip.setMaxWidth(CJPayBasicUtils.getScreenWidth(getActivity()) - CJPayBasicUtils.dpToPx(getActivity(), 39));
            inputErrorTip.setEllipsize(TextUtils.TruncateAt.END);
            inputErrorTip.setMaxLines(2);
            // A null or empty text keeps whatever text the tip already had.
            if (!TextUtils.isEmpty(text)) {
                inputErrorTip.setText(text);
            }
            if (sentTipView.getVisibility() == View.VISIBLE) {
                sentTipView.setVisibility(View.INVISIBLE);
            }
            inputErrorTip.setVisibility(View.VISIBLE);
        } else {
            inputErrorTip.setVisibility(View.INVISIBLE);
        }
    }

    private void setSentTipVisible(boolean isVisible) {
        if (sentTipView == null || getActivity() == null) {
            return;
        }

        if (isVisible) {
            sentTipView.setMaxWidth(CJPayBasicUtils.getScreenWidth(getActivity()) - CJPayBasicUtils.dpToPx(getActivity(), 39));
            sentTipView.setEllipsize(TextUtils.TruncateAt.END);
            sentTipView.setSingleLine();
            // The withdrawal path appends payTypeInfo.mobile after the sent label when it is set;
            // the bind-card path uses the real-name mobile instead.
            if(enterFrom != 1 && enterFrom != 2) {
                if(CashDeskManager.pendingTrade != null && CashDeskManager.pendingConfig != null && !TextUtils.isEmpty(CashDeskManager.pendingConfig.payTypeInfo.mobile)) {
                    sentTipView.setText(getActivity().getResources().getString(R.string.tt_cj_pay_sms_verification_code_sended) + " " + CashDeskManager.pendingConfig.payTypeInfo.mobile);
                } else {
                    sentTipView.setText(getActivity().getResources().getString(R.string.tt_cj_pay_sms_verification_code_sended));
                }
            } else {
                // Masks only numbers of 11 or more characters: "13812345678" becomes "138" +
                // "****" + "5678", and substring(7) keeps every trailing character of a longer
                // number.
                if(realNameInfo != null && !TextUtils.isEmpty(realNameInfo.mobile) && realNameInfo.mobile.length() >=11) {
                    // 手机号中间四位打码
                    sentTipView.setText(getString(R.string.tt_cj_pay_send_sms_code_already, realNameInfo.mobile.substring(0, 3) + "****" + realNameInfo.mobile.substring(7)));
                } else {
                    sentTipView.setText(getActivity().getResources().getString(R.string.tt_cj_pay_sms_verification_code_sended));
                }
            }
            // Showing the sent tip hides any visible error tip.
            if (inputErrorTip != null && inputErrorTip.getVisibility() == View.VISIBLE) {
                inputErrorTip.setVisibility(View.INVISIBLE);
            }
            sentTipView.setVisibility(View.VISIBLE);
        } else {
            sentTipView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Moves the focus colour to the edit text's last input position, which onHiddenChanged needs
     * when the page is shown again.
     */
    public void refreshUnderline() {
        if (codeEditText != null) {
            codeEditText.setUnderlineFocusColor(codeEditText.getLastInputPosition());
        }
    }

    private void trackWithdrawResult(String amount, String result) {
        if (getActivity() == null || CashDeskManager.pendingConfig == null || CashDeskManager.pendingTrade == null) {
            return;
        }

        // Adds account type, result label and amount to the base withdrawal parameters; the event
        // is dropped when no observer is registered.
        Map<String, String> params = WithdrawUtils.buildWithdrawParams(getActivity(), null);
        params.put("account_type", CashDeskManager.pendingTrade.accountType);
        params.put("tixian_result", result);
        params.put("tixian_amount", amount);

        if (CashDeskManager.getInstance().getObserver() != null) {
            CashDeskManager.getInstance().getObserver().onEvent("wallet_tixian_confirm", params);
        }
    }

    /**
     * Sent from the bind-result success callback after its toast; dropped when no observer is
     * registered.
     */
    private void trackBindCardToast() {
        Map<String, String> params = CJPayCommonUtils.buildBaseParams(getActivity(), "");

        if (CashDeskManager.getInstance().getObserver() != null) {
            CashDeskManager.getInstance().getObserver().onEvent("wallet_addbcard_page_toast_info", params);
        }
    }

    /**
     * Marks the agreement as checked, then submits under the same conditions as appendDigit's
     * delayed check: six digits, no placeholder and no pending submit.
     */
    public void onAgreementChecked() {
        if (getActivity() == null || checkboxIcon == null) {
            return;
        }
        checkboxIcon.setTag(1);
        checkboxBg.setVisibility(View.VISIBLE);
        checkboxIcon.setImageResource(R.drawable.tt_cj_pay_icon_agreement_check_box_pressed);
        if (!TextUtils.isEmpty(codeBuffer) && codeBuffer.length() >= 6 && !codeBuffer.contains(PLACEHOLDER) && !isSubmitting)  {
            if (codeEditText != null)  {
                codeEditText.setInputCompleted(true);
            }
            isSubmitting = true;
            this.submitCode();
        }
    }
    private void showErrorDialog(ResultAction resultAction) {
        if(resultAction == null)
            return;
        if(getActivity() == null)
            return;

        // errorMsg becomes the dialog's button label, and errorCode its text.
        String message = resultAction.errorMsg;
        // The extra tip line is built only for codes that isUlErrorCode accepts, with the code
        // placed into the tip string.
        String tips =
                CJPayCommonUtils.isUlErrorCode(resultAction.redirectType) ? getString(R.string.tt_cj_pay_ul_error_code_tips, resultAction.redirectType) : "";
        // The single confirm listener dismisses the dialog through the field and closes the
        // activity if it is still running.
        dialog = CJPayCommonUtils.createCommonDialog(getActivity(),
                resultAction.errorCode, tips, "", "", message, null, null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if(getActivity() != null && !getActivity().isFinishing()) {
                            getActivity().finish();
                        }
                    }
                }, 0, 0, getResources().getColor(R.color.tt_cj_pay_color_new_blue), false, getResources().getColor(R.color.tt_cj_pay_color_new_blue), false, getResources().getColor(R.color.tt_cj_pay_color_new_blue), false, R.style.TT_CJ_Pay_Dialog_With_Layer, getResources().getColor(R.color.tt_cj_pay_color_gray_202));
        dialog.show();
    }
    /**
     * Loads the entry mode, reset-password flag and SMS token from the fragment params, and the
     * two serializable objects from the host intent.
     */
    private void loadIntentArgs() {
        if (getActivity() == null || getActivity().getIntent() == null) {
            return;
        }

        enterFrom = getIntParam("param_verify_code_enter_from", 0);
        isResetPassword = getBooleanParam("param_is_reset_password", false);
        sendSmsToken = getStringParam("param_ul_pay_send_sms_token");
        // The extras are read only when present, so without them bindCardData and realNameInfo
        // stay null and sendSms returns early.
        if(getActivity().getIntent().hasExtra("param_ul_pay_sms_need_params")) {
            bindCardData = (BindCardData) getActivity().getIntent().getSerializableExtra("param_ul_pay_sms_need_params");
        }
        if(getActivity() == null || getActivity().getIntent() == null) {
            return;
        }
        if(getActivity().getIntent().hasExtra("param_ul_pay_sms_real_name")) {
            realNameInfo = (CardHolderInfo) getActivity().getIntent().getSerializableExtra("param_ul_pay_sms_real_name");
        }

    }
}
