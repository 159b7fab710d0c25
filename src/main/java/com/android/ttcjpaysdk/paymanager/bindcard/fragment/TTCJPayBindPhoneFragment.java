/*
 * Runs the phone-binding step of the card-binding flow: it collects a phone number and an SMS
 * code, makes the user accept the agreements, submits both, and then routes to the next activity
 * based on the response code. It has two modes, chosen by whether a new phone number was passed
 * in. If one was, the phone field is hidden and a dialog offers to use that number; otherwise the
 * user types a number. The text watchers keep phoneNumber, newPhoneNumber and nextEnabled current.
 * The SMS label calls requestSmsCode, which starts the countdown, and Next leads to
 * submitBindPhone and then handleBindResponse. setupViews depends on the views bound in
 * setupContentView and on newPhoneNumber read in initData.
 */
package com.android.ttcjpaysdk.paymanager.bindcard.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.AgreementScene;
import com.android.ttcjpaysdk.base.TTCJPayV4BaseFragment;
import com.android.ttcjpaysdk.confirm.WithdrawAgreementListFragment;
import com.android.ttcjpaysdk.model.AgreementItem;
import com.android.ttcjpaysdk.model.UserInfo;
import com.android.ttcjpaysdk.network.NetworkCallback;
import com.android.ttcjpaysdk.paymanager.utils.BindPhoneEventTracker;
import com.android.ttcjpaysdk.paymanager.bindcard.model.BindCardData;
import com.android.ttcjpaysdk.paymanager.bindcard.model.BindCardResponse;
import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardBaseActivity;
import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardFirstStepActivity;
import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardWelcomeBackActivity;
import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindPhoneActivity;
import com.android.ttcjpaysdk.paymanager.bindcard.input.AgreementHolder;
import com.android.ttcjpaysdk.paymanager.bindcard.input.InputFieldHolder;
import com.android.ttcjpaysdk.paymanager.bindcard.input.MobileInputHolder;
import com.android.ttcjpaysdk.paymanager.bindcard.request.BindCardRequest;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawAgreementActivity;
import com.android.ttcjpaysdk.theme.widget.TTCJPayCustomButton;
import com.android.ttcjpaysdk.util.CJPayAnimationUtils;
import com.android.ttcjpaysdk.util.CJPayCommonUtils;
import com.android.ttcjpaysdk.util.KeyboardHelper;
import com.android.ttcjpaysdk.util.CJPayBasicUtils;
import com.android.ttcjpaysdk.view.TTCJPayKeyboardView;
import com.android.ttcjpaysdk.view.TTCJPayObservableStateScrollView;
import com.android.ttcjpaysdk.view.TTCJPayPasteAwareEditText;
import com.android.ttcjpaywithdraw.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class TTCJPayBindPhoneFragment extends TTCJPayV4BaseFragment implements View.OnClickListener {
    /**
     * Request code used to start the agreement page; onActivityResult acts only on results
     * carrying this code.
     */
    private static final int REQUEST_CODE_AGREEMENT = 1000;
    private static final int MAX_INPUT_LENGTH = 13;
    private static final int SMS_CODE_LENGTH = 6;
    /**
     * Multiplied by 1000 to give a 60000 ms countdown that ticks every 1000 ms.
     */
    private static final int COUNT_DOWN_SECONDS = 60;
    /**
     * Caps the SMS field through a LengthFilter; when the text reaches exactly this length, the
     * input-complete event fires.
     */
    private static final int SMS_CODE_MAX_LENGTH = 6;
    /**
     * Length compared after spaces are stripped, so "138 0000 0000" becomes "13800000000" (11
     * characters) and counts as a complete number.
     */
    private static final int PHONE_NUMBER_LENGTH = 11;
    private RelativeLayout phoneContainer;
    private RelativeLayout smsContainer;
    private RotateAnimation loadingAnimation;
    /**
     * Shared by the phone and SMS holders; initPhoneInput creates it and initSmsInput creates one
     * only if it is still null.
     */
    private KeyboardHelper keyboardHelper;
    private TTCJPayKeyboardView keyboardView;
    private MobileInputHolder phoneInputView;
    private InputFieldHolder smsInputView;
    private LinearLayout agreementContainer;
    private ArrayList<AgreementItem> agreementList;//协议列表
    private AgreementHolder agreementView;
    private TextView titleView; //标题
    private TextView subTitleView; //副标题
    private ImageView loadingView;
    private ViewStub dialogStub;
    /**
     * Read from the host intent and may stay null; it is passed unchanged to every activity
     * started from here.
     */
    private BindCardData bindCardData;
    /**
     * This and the next three dialog views are bound only by initDialog, that is, only in the
     * prefilled-number mode; otherwise they stay null.
     */
    private FrameLayout dialogRoot;
    private TTCJPayCustomButton dialogAuthoriseButton;
    private TextView dialogManualText; //更换其它手机号
    private ImageView dialogCloseView;//关闭对话框
    private TextView manualInputText;//手动更改手机号
    private TextView getSmsCodeButton;
    private LinearLayout rootLayout;
    private TTCJPayCustomButton nextButton; //下一步按钮
    private TTCJPayObservableStateScrollView scrollView;

    private UserInfo uiParams;

    private BindCardRequest bindPhoneApi;

    /**
     * Cached result of updateNextButtonState, read by onClick and onActivityResult to decide
     * whether to submit.
     */
    private boolean nextEnabled;

    /**
     * Non-empty means the prefilled mode. The manual-entry dialog buttons clear it, after which
     * SMS requests, the Next state and the event source tag all switch to the typed phoneNumber.
     */
    private String newPhoneNumber = ""; //从上一页传递过来的新手机号
    /**
     * Typed digits with spaces removed, or "" once the field is emptied. It stays null until the
     * phone field first changes, so in the prefilled mode it reaches repairMobile as null.
     */
    private String phoneNumber;

    /**
     * Makes the phone-entered event fire at most once per fragment instance, even if the number is
     * edited and completed again.
     */
    private boolean phoneTracked = false;//判断是否已经上报了输手机号事件

    @Override
    protected int getLayoutId() {
        return R.layout.tt_cj_pay_fragment_bind_phone;
    }

    @Override
    protected void setupContentView(View contentView) {
        scrollView = (TTCJPayObservableStateScrollView) contentView.findViewById(R.id.scroll_view);
        rootLayout = (LinearLayout) contentView.findViewById(R.id.layout_root_view);
        nextButton = (TTCJPayCustomButton) contentView.findViewById(R.id.tv_next_step);
        phoneContainer = (RelativeLayout) contentView.findViewById(R.id.ll_phone_container);
        smsContainer = (RelativeLayout) contentView.findViewById(R.id.ll_sms_code_container);
        // Looked up inside smsContainer, so this is the SMS field's right-hand label, which acts
        // as the get-code button.
        getSmsCodeButton = (TextView) smsContainer.findViewById(R.id.tv_right_label);

        agreementContainer = (LinearLayout) contentView.findViewById(R.id.ll_agreement_container);
        keyboardView = (TTCJPayKeyboardView) contentView.findViewById(R.id.tt_cj_pay_keyboard_view);
        loadingView = (ImageView) contentView.findViewById(R.id.iv_loading);

        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        subTitleView = (TextView) contentView.findViewById(R.id.tv_sub_title);

        // Left uninflated here; initDialog inflates it only when a prefilled number exists.
        dialogStub = (ViewStub) contentView.findViewById(R.id.view_stub_dialog);
        manualInputText = (TextView) contentView.findViewById(R.id.tv_phone_manual);
    }

    @Override
    protected void initData() {
        bindPhoneApi = new BindCardRequest();

        newPhoneNumber = getStringParam("param_new_phone_num");

        // The extra is read only when the host activity's intent carries it; otherwise
        // bindCardData and uiParams stay null.
        if (getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().hasExtra("param_ul_params")) {
            bindCardData = (BindCardData) getSerializableParam("param_ul_params");
            if (bindCardData != null) {
                uiParams = bindCardData.userInfo;
            }
        }
    }

    @Override
    protected void setupViews(View contentView, Bundle savedInstanceState) {
        // The input holders are created before the mode branch, because both branches call
        // phoneInputView.
        initPhoneInput();
        initSmsInput();
        initAgreement();
        // An empty prefilled number means manual mode: the phone field is shown and gets focus,
        // and no dialog is inflated.
        if (TextUtils.isEmpty(newPhoneNumber)) {
            //展示手机号
            phoneInputView.show();
            subTitleView.setText(R.string.tt_cj_pay_bind_phone_self_info);
            manualInputText.setVisibility(View.GONE);//隐藏手动修改的文案
            focusInputDelayed(phoneInputView.getInputView());
            getSmsCodeButton.setTextColor(getResources().getColor(R.color.tt_cj_pay_color_black));
            // Because newPhoneNumber is empty here, buildEventParams("1", "source", false) yields
            // {source: "1"}, with no tab_name.
            BindPhoneEventTracker.uploadBindPhoneEvent(getContext(), "wallet_add_phone_page_imp", buildEventParams("1", "source", false));
        } else {
            //不展示手机号
            phoneInputView.hide();
            String mobileText = getString(R.string.tt_cj_pay_bind_phone_info, newPhoneNumber);
            // The highlight span runs from the first space in the formatted text to its end.
            int startIndex = mobileText.indexOf(" ");
            int endIndex = mobileText.length();
            subTitleView.setText(CJPayAnimationUtils.highlight(mobileText, startIndex, endIndex));
            // Only the prefilled mode inflates the dialog and shows the manual-change link.
            initDialog(contentView);
            manualInputText.setVisibility(View.VISIBLE);
        }
    }

    private void initDialog(View contentView) {
        if (dialogStub != null) {
            // Making a ViewStub visible inflates its layout, so this must run before the lookups
            // below or they would return null.
            dialogStub.setVisibility(View.VISIBLE);
        }
        dialogRoot = (FrameLayout) contentView.findViewById(R.id.root_view_dialog);
        dialogAuthoriseButton = (TTCJPayCustomButton) contentView.findViewById(R.id.tv_dialog_authorise);
        dialogManualText = (TextView) contentView.findViewById(R.id.tv_dialog_phone_manual);
        dialogCloseView = (ImageView) contentView.findViewById(R.id.iv_dialog_close);

        dialogAuthoriseButton.setEnabled(true);
        dialogAuthoriseButton.setOnClickListener(this);
        dialogCloseView.setOnClickListener(this);
        dialogManualText.setOnClickListener(this);
        // Registering a listener on the dialog root makes it consume taps on its backdrop;
        // onClick's root_view_dialog branch ignores them.
        dialogRoot.setOnClickListener(this);

        BindPhoneEventTracker.uploadBindPhoneEvent(getActivity(), "wallet_add_phone_page_authorize_imp", null);
    }

    private void focusInputDelayed(final EditText editText) {
        // Focus is requested after 300 ms. The runnable does nothing if the activity is gone or
        // finishing by then, and it shows the custom keyboard through keyboardHelper.
        rootLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                editText.requestFocus();
                if (keyboardHelper != null) {
                    keyboardHelper.showKeyboard(getContext(), editText);
                }
            }
        }, 300);
    }

    @Override
    protected void setupDataView(View contentView) {
        // Listeners are attached here rather than in setupViews. The dialog's listeners are
        // attached separately in initDialog.
        manualInputText.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        rootLayout.setOnClickListener(this);

        scrollView.setOnScrollListener(new TTCJPayObservableStateScrollView.OnScrollListener() {
            @Override
            public void onScrolled(TTCJPayObservableStateScrollView scrollView, boolean isTouched, int l, int t, int oldl, int oldt) {
                // 如果键盘打开，则隐藏键盘
                if (KeyboardHelper.isKeyboardShown(mContext, keyboardView, null)) {
                    hideKeyboard();
                }
            }

            @Override
            public void onScrollStateChanged(TTCJPayObservableStateScrollView scrollView, int newState) {

            }
        });
    }

    /**
     * Returns without creating the holder when the fragment has no activity, which leaves
     * phoneInputView null.
     */
    private void initPhoneInput() {
        if (getActivity() == null) {
            return;
        }

        keyboardHelper = new KeyboardHelper(true, keyboardView);

        phoneInputView = new MobileInputHolder(phoneContainer, keyboardHelper);
        InputFieldHolder.InputModel inputModel = new InputFieldHolder.InputModel(getString(R.string.tt_cj_pay_input_phone_num_pls), getString(R.string.tt_cj_pay_phone_num));
        phoneInputView.bindData(inputModel);
        phoneInputView.getInputView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // While the holder reports an error, edits neither update phoneNumber nor
                // recompute the Next state, so the previous values stay in effect.
                if (phoneInputView.hasError()) {
                    return;
                }
                if (!TextUtils.isEmpty(editable.toString())) {
                    // For example, "138 0000 0000" becomes "13800000000", which matches
                    // PHONE_NUMBER_LENGTH and fires the tracking event the first time.
                    phoneNumber = editable.toString().replace(" ", "");
                    if (phoneNumber.length() == PHONE_NUMBER_LENGTH && !phoneTracked) {
                        phoneTracked = true;//已经输入完手机号了
                        //输手机号事件
                        BindPhoneEventTracker.uploadBindPhoneEvent(getContext(), "wallet_add_phone_page_phonenumber_input", null);
                    }
                } else {
                    phoneNumber = "";
                }
                updateNextButtonState();
            }
        });
    }

    private void initSmsInput() {
        if (getActivity() == null) {
            return;
        }

        if (keyboardHelper == null) {
            keyboardHelper = new KeyboardHelper(true, keyboardView);
        }

        smsInputView = new InputFieldHolder(smsContainer, keyboardHelper);
        smsInputView.setRightLabelListener(new InputFieldHolder.OnRightLabelClickListener() {
            @Override
            public void onRightLabelClick() {
                if (!TextUtils.isEmpty(newPhoneNumber)) {
                    requestSmsCode("");
                } else if (!TextUtils.isEmpty(phoneNumber)) {
                    requestSmsCode(phoneNumber);
                } else {
                    CJPayBasicUtils.displayToast(getActivity(), "手机号不能为空");
                }

                //点击【获取验证码】事件
                HashMap<String, String> params = new HashMap<>();
                params.put("button_name", "1");
                BindPhoneEventTracker.uploadBindPhoneEvent(getContext(), "wallet_add_phone_page_getmessage_click", params);
            }
        });
        InputFieldHolder.InputModel inputModel = new InputFieldHolder.InputModel(getString(R.string.tt_cj_pay_input_sms_code_pls),
                getString(R.string.tt_cj_pay_sms_verification_code_tip), getString(R.string.tt_cj_pay_get_sms_verification_code_enable));
        smsInputView.bindData(inputModel);
        final TTCJPayPasteAwareEditText smsInput = smsInputView.getInputView();
        // Because setText also applies filters, text set programmatically is cut to 6 characters
        // too.
        smsInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(SMS_CODE_MAX_LENGTH)});
        smsInputView.setValidator(new InputFieldHolder.Validator() {
            @Override
            public boolean validate(String content) {
                for (char c : content.toCharArray()) {
                    if (!Character.isDigit(c) && !Character.isSpaceChar(c)) {
                        return true;
                    }
                }
                return false;
            }
        });
        smsInput.setOnPasteListener(new TTCJPayPasteAwareEditText.OnPasteListener() {
            @Override
            public boolean shouldAllowPaste(String content) {
                content = content.replace(" ", "");
                // 验证码校验不通过返回true,校验规则看public boolean validate(String content);
                if (!smsInputView.validate(content)) {
                    smsInput.setText(content);
                    smsInput.setSelection(smsInput.getText().length());
                    return false;
                }
                CJPayBasicUtils.displayToast(getContext(), getString(R.string.tt_cj_pay_invalid_paste));
                return false;
            }
        });
        smsInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateNextButtonState();
                if (editable.toString().length() == SMS_CODE_MAX_LENGTH) {
                    //输入完验证码
                    BindPhoneEventTracker.uploadBindPhoneEvent(getContext(), "wallet_add_phone_page_message_input", null);
                }
            }
        });
        smsInputView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    Editable mobile = phoneInputView.getInputView().getText();
                    if (mobile != null) {
                        String phoneNum = mobile.toString();
                        if (phoneNum.length() != 0) {
                            if (smsInputView.validate(phoneNum)) {
                                phoneInputView.showError(getString(R.string.tt_cj_pay_add_new_bank_card_input_reserved_mobile_error));
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 根据输入内容更新下一步按钮状态
     */
    private void updateNextButtonState() {
        // Needs a non-empty SMS code and at least one non-empty phone source. For example, SMS
        // "12" with newPhoneNumber "" and phoneNumber "" is disabled. The agreement checkbox is
        // not part of this check; onClick handles it separately.
        if (!TextUtils.isEmpty(smsInputView.getInputText()) && (!TextUtils.isEmpty(phoneNumber) || !TextUtils.isEmpty(newPhoneNumber))) {
            nextEnabled = true;
        } else {
            nextEnabled = false;
        }

        nextButton.setEnabled(nextEnabled);
    }

    /**
     * 启动加载条的动画
     */
    private void startLoadingAnimation() {
        if (loadingAnimation == null) {
            // Created on first use and reused on later loading cycles.
            loadingAnimation = CJPayAnimationUtils.createRotateAnimation(500, 360);
        }
        loadingView.startAnimation(loadingAnimation);
    }

    /**
     * 设置加载状态
     */
    private void setLoading(boolean loading) {
        try {
            if (loading) {
                loadingView.setVisibility(View.VISIBLE);
                // Clearing the button label leaves room for the spinning loading image. Turning
                // loading off restores the label from a string resource rather than the previous
                // text.
                nextButton.setText("");
                startLoadingAnimation();
            } else {
                if (loadingAnimation != null) {
                    loadingAnimation.cancel();
                }
                loadingView.setVisibility(View.GONE);
                nextButton.setText(getString(R.string.tt_cj_pay_pay_agree_protocol_and_continue));
                loadingView.clearAnimation();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 请求短信验证码
     */
    private void requestSmsCode(String mobile) {
        // When the network is down, only a toast is shown and the countdown is not started.
        if (CJPayBasicUtils.isNetworkAvailable(getContext())) {
            NetworkCallback callback = new NetworkCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    handleSmsResponse(response);
                }

                @Override
                public void onFailure(JSONObject exception) {
                    handleSmsResponse(exception);
                }
            };
            // After onDestroy, countDownTimer is null, so no request is sent and no toast appears.
            // Otherwise the label is disabled and the countdown starts as soon as the request is
            // issued, without waiting for the reply.
            if (bindPhoneApi != null && countDownTimer != null) {
                bindPhoneApi.verifyUser(getActivity(), mobile, callback);
                setCountDown(false);
                countDownTimer.start();
            }
        } else {
            CJPayBasicUtils.displayToast(getActivity(), getString(R.string.tt_cj_pay_network_error));
        }
    }

    private void handleSmsResponse(JSONObject response) {
        BindCardResponse responseData = new BindCardResponse(response);
        // A failed reply leaves the countdown running, so a retry waits for onFinish. An error
        // reply with an empty msg shows nothing.
        if (responseData.isCodeOk("CD0000")) {
            CJPayBasicUtils.displayToast(getActivity(), "验证码已发送");
        } else {
            if (!TextUtils.isEmpty(responseData.msg)) {
                CJPayBasicUtils.displayToast(getActivity(), responseData.msg);
            }
        }
    }

    /**
     * 提交手机号
     */
    private void submitBindPhone() {
        if (CJPayBasicUtils.isNetworkAvailable(getContext())) {
            NetworkCallback callback = new NetworkCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    handleBindResponse(response);
                }

                @Override
                public void onFailure(JSONObject exception) {
                    handleBindResponse(exception);
                }
            };
            if (bindPhoneApi != null) {
                // Sends the current SMS text and the typed phoneNumber. The caller has already
                // switched the button to loading.
                bindPhoneApi.repairMobile(getActivity(), smsInputView.getInputText(), phoneNumber, callback);
            }
        } else {
            CJPayBasicUtils.displayToast(getActivity(), getString(R.string.tt_cj_pay_network_error));
        }
    }

    private void handleBindResponse(JSONObject response) {
        // Loading is cleared first, so the button label comes back for every outcome before
        // navigation or toasts.
        setLoading(false);
        BindCardResponse responseData = new BindCardResponse(response);
        HashMap<String, String> params = new HashMap<>();
        // CD0000 opens the first card-binding step with the same bindCardData and finishes this
        // activity immediately.
        if (responseData.isCodeOk("CD0000")) {
            params.put("result", "0");//绑定成功
            if (getActivity() != null) {
                //直接进入第一步绑定银行卡页
                getActivity().startActivity(BindCardFirstStepActivity.buildIntent(getActivity(), bindCardData));
                CJPayCommonUtils.overrideActivityAddRemoveAnimation(getActivity());
                getActivity().finish();
            }
        } else if (TextUtils.equals("CD1819", responseData.code)) {
            if (getActivity() != null) {
                //跳转到绑卡欢迎回来页
                params.put("result", "1");//绑定失败
                startActivity(BindCardWelcomeBackActivity.buildIntent(getActivity(), bindCardData));
                //过场动画
                getActivity().overridePendingTransition(R.anim.tt_cj_pay_activity_add_in_animation, 0);
                rootLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null && getActivity() instanceof BindCardBaseActivity) {
                            BindCardBaseActivity activity = (BindCardBaseActivity)getActivity();
                            if (activity.isFinishing()) {
                                return;
                            }

                            // 结束添加银行卡的绑卡链路
                            activity.setFinishAfterSuccess(true);
                            activity.finish();
                        }
                    }
                }, 500);
            }
        } else {
            // Any other code reports result "1" and shows the server message, or a generic
            // empty-data string when there is none.
            params.put("result", "1");//绑定失败
            if (!TextUtils.isEmpty(responseData.msg)) {
                CJPayBasicUtils.displayToast(getActivity(), responseData.msg);
            } else {
                CJPayBasicUtils.displayToast(getActivity(), getString(R.string.tt_cj_pay_data_empty));
            }
        }
        //输完验证码提交结果
        BindPhoneEventTracker.uploadBindPhoneEvent(getContext(), "wallet_add_phone_page_verify_message_result", params);
    }

    //当前是否可以获取验证码
    private void setCountDown(boolean isOk) {
        // true restores the clickable black "get code" label, and false makes it unclickable and
        // gray; the countdown ticks then append the remaining seconds.
        if (isOk) {
            getSmsCodeButton.setClickable(true);
            getSmsCodeButton.setTextColor(getResources().getColor(R.color.tt_cj_pay_color_black));
            getSmsCodeButton.setText(R.string.tt_cj_pay_get_sms_verification_code_enable);
        } else {
            getSmsCodeButton.setClickable(false);
            getSmsCodeButton.setTextColor(getResources().getColor(R.color.tt_cj_pay_color_gray_202));
            getSmsCodeButton.setText(R.string.tt_cj_pay_get_sms_verification_code);
        }
    }

    /**
     * 倒计时60s
     */
    private CountDownTimer countDownTimer = new CountDownTimer((long) COUNT_DOWN_SECONDS * 1000, 1000) {
        @Override
        public void onTick(long l) {
            // 周期性回调：剩余时间
            getSmsCodeButton.setText(String.format("%s%s", getString(R.string.tt_cj_pay_get_sms_verification_code), getString(R.string.tt_cj_pay_sms_code_count_down_time, String.valueOf(l / 1000))));
        }

        @Override
        public void onFinish() {
            // 倒计时结束回调
            setCountDown(true);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels this request object's outstanding calls so their callbacks do not run after
        // destroy.
        if (bindPhoneApi != null) {
            bindPhoneApi.cancelAll();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Nulling the timer is what makes requestSmsCode skip any later request.
            countDownTimer = null;
        }
    }

    /**
     * 如果键盘是打开的话,则隐藏键盘
     *
     * @return 键盘是否打开, true: 已打开, false: 未打开
     */
    public boolean hideKeyboard() {
        // Clearing focus from the SMS field also runs its focus listener, which can flag the phone
        // field. The return value reflects only the custom keyboard.
        phoneInputView.getInputView().clearFocus();
        smsInputView.getInputView().clearFocus();
        return KeyboardHelper.hideKeyboard(mContext, keyboardView);
    }

    /**
     * 初始化协议
     */
    private void initAgreement() {
        // Built from the lazily created list; its listener recomputes the Next state and tracks
        // taps on the agreement text.
        agreementView = new AgreementHolder(agreementContainer, getAgreementList(), getString(R.string.tt_cj_pay_pay_read_protocol), true);
        agreementView.setListener(new AgreementHolder.AgreementListener() {
            @Override
            public void onAgreementChecked(boolean selected) {
                updateNextButtonState();
                HashMap<String, String> params = new HashMap<>();
                params.put("source", AgreementScene.AgreementSceneType.BIND_PHONE.getName());
                // "1" means the box became checked and "0" means it was cleared.
                params.put("status", selected ? "1" : "0");
                BindPhoneEventTracker.uploadBindPhoneEvent(getContext(), "wallet_agreement_choose", params);
            }

            @Override
            public void onAgreementClick() {
                // Opened with agreed=false, so a result from this path only checks the box;
                // submission also requires nextEnabled in onActivityResult.
                openAgreementPage(false);
                //埋点
                HashMap<String, String> params = new HashMap<>();
                params.put("source", AgreementScene.AgreementSceneType.BIND_PHONE.getName());
                params.put("agreement_type", WithdrawAgreementListFragment.getAgreementType(getAgreementList()));
                BindPhoneEventTracker.uploadBindPhoneEvent(getContext(), "wallet_agreement_click", params);
            }
        });
    }

    private ArrayList<AgreementItem> getAgreementList() {
        // Built once and then reused, so every caller gets the same instance.
        if (agreementList == null) {
            //用户协议和隐私权协议
            agreementList = new ArrayList<>();
            AgreementItem item0 = new AgreementItem();
            item0.title = getString(R.string.tt_cj_pay_add_new_bank_card_agreement_service);
            item0.contentUrl = "https://protocol.example/activity/protocol/hzAccount";
            // Only the first item is marked as chosen by default.
            item0.defaultChoose = true;
            AgreementItem item1 = new AgreementItem();
            item1.title = getString(R.string.tt_cj_pay_add_new_bank_card_agreement_privacy);
            item1.contentUrl = "https://protocol.example/activity/protocol/privacy";
            agreementList.add(item0);
            agreementList.add(item1);
            return agreementList;
        } else {
            return agreementList;
        }
    }

    /**
     * 打开协议列表/单个协议
     */
    private void openAgreementPage(boolean agreed) {
        if (getActivity() != null) {
            int openType = 0;
            boolean isAgree = agreed;
            // As built here the list holds two items, so the list view (openType 0) is used and
            // isAgree is forced to false. Only a single-item list would use openType 1 and keep
            // agreed.
            if (getAgreementList().size() > 1) {
                openType = 0;
                isAgree = false;
            } else {
                openType = 1;
            }
            // agreed is passed directly and also negated, so the Next-button path (true) and the
            // text-tap path (false) configure the page in opposite ways.
            Intent intent = WithdrawAgreementActivity.buildIntent(getActivity(), openType, getAgreementList(), agreed, isAgree, true, !agreed, AgreementScene.AgreementSceneType.BIND_PHONE);
            startActivityForResult(intent, REQUEST_CODE_AGREEMENT);
            CJPayCommonUtils.overrideActivityAddRemoveAnimation(getActivity());
        }
    }

    /**
     * 新手机号为空时返回1，否则返回0
     */
    private String getSourceTag() {
        // Tied to the current mode, so it returns "1" once manual entry clears newPhoneNumber.
        return TextUtils.isEmpty(newPhoneNumber) ? "1" : "0";
    }

    /**
     * 处理event参数
     *
     * @param tabNameValue  tab_name的值
     * @param typeKey       为空时不添加，否则以该key添加来源标记
     * @param isNeedTypeKey 是否添加tab_name
     */
    private HashMap<String, String> buildEventParams(String tabNameValue, String typeKey, boolean isNeedTypeKey) {
        HashMap<String, String> paramMap = new HashMap<>();
        // For example, buildEventParams("0", "type", true) in the prefilled mode yields {tab_name:
        // "0", type: "0"}.
        if (isNeedTypeKey) {
            paramMap.put("tab_name", tabNameValue);
        }
        if (!TextUtils.isEmpty(typeKey)) {
            paramMap.put(typeKey, getSourceTag());
        }
        return paramMap;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or otherwise non-OK result leaves the checkbox as it was and submits
        // nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == REQUEST_CODE_AGREEMENT) {
            // Agreeing on the agreement page checks the box and, when Next is enabled, submits
            // right away, continuing the Next tap that opened the page.
            agreementView.check();
            if (nextEnabled) {
                setLoading(true);
                submitBindPhone();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the system IME for both fields on each resume, because input goes through
        // keyboardView via keyboardHelper.
        if (phoneInputView != null) {
            KeyboardHelper.hideSystemKeyboard(getActivity(), phoneInputView.getInputView());
        }
        if (smsInputView != null) {
            KeyboardHelper.hideSystemKeyboard(getActivity(), smsInputView.getInputView());
        }
    }

    @Override
    public void onClick(View v) {
        // Drops the click when isClickValid reports false.
        if (!CJPayBasicUtils.isClickValid()) {
            return;
        }
        if (v.getId() == R.id.tv_next_step) {
            hideKeyboard();
            // With the box unchecked, Next only opens the agreement page with agreed=true; the
            // submission resumes in onActivityResult.
            if (!agreementView.isChecked()) {
                openAgreementPage(true);
                return;
            }
            if (nextEnabled) {
                setLoading(true);
                submitBindPhone();
                // The click event is uploaded only when a submission actually starts.
                BindPhoneEventTracker.uploadBindPhoneEvent(getContext(), "wallet_add_phone_page_click", buildEventParams("0", "type", true));
            }
        } else if (v.getId() == R.id.tv_dialog_authorise) {
            //显示输验证码页面
            dialogRoot.setVisibility(View.GONE);
            focusInputDelayed(smsInputView.getInputView());
            requestSmsCode("");

            //获取验证码
            HashMap<String, String> params = new HashMap<>();
            params.put("button_name", "1");
            BindPhoneEventTracker.uploadBindPhoneEvent(getContext(), "wallet_add_phone_page_getmessage_click", params);

            //用原来的手机号
            BindPhoneEventTracker.uploadBindPhoneEvent(getContext(), "wallet_add_phone_page_authorize_click", buildEventParams("0", "type", true));

            BindPhoneEventTracker.uploadBindPhoneEvent(getContext(), "wallet_add_phone_page_imp", buildEventParams("0", "source", false));

        } else if ((v.getId() == R.id.tv_dialog_phone_manual) || (v.getId() == R.id.iv_dialog_close)) {
            //手动更正手机号
            newPhoneNumber = "";
            phoneInputView.show();
            getSmsCodeButton.setTextColor(getResources().getColor(R.color.tt_cj_pay_color_black));
            dialogRoot.setVisibility(View.GONE);
            manualInputText.setVisibility(View.GONE);
            focusInputDelayed(phoneInputView.getInputView());
            subTitleView.setText(R.string.tt_cj_pay_bind_phone_self_info);

            //手动输入手机号
            BindPhoneEventTracker.uploadBindPhoneEvent(getContext(), "wallet_add_phone_page_authorize_click", buildEventParams("1", "type", true));

            BindPhoneEventTracker.uploadBindPhoneEvent(getContext(), "wallet_add_phone_page_imp", buildEventParams("1", "source", false));
        } else if (v.getId() == R.id.tv_phone_manual) {
            //输验证码过程中手动更正手机号,直接进入更换手机号页面
            if (getActivity() != null) {
                // Opens the phone-binding activity again with an empty string as its third
                // argument. As on the CD1819 path, the host is finished after 500 ms if it is a
                // BindCardBaseActivity that is not already finishing.
                startActivity(BindPhoneActivity.buildIntent(getActivity(), bindCardData, ""));
                getActivity().overridePendingTransition(R.anim.tt_cj_pay_activity_add_in_animation, 0);
                BindPhoneEventTracker.uploadBindPhoneEvent(getContext(), "wallet_add_phone_page_phonenumber_change_click", null);

                rootLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null && getActivity() instanceof BindCardBaseActivity) {
                            BindCardBaseActivity activity = (BindCardBaseActivity)getActivity();
                            if (activity.isFinishing()) {
                                return;
                            }

                            // 结束添加银行卡的绑卡链路
                            activity.setFinishAfterSuccess(true);
                            activity.finish();
                        }
                    }
                }, 500);
            }
        } else if (v.getId() == R.id.root_view_dialog) {
            //空实现，拦截对话框的点击事件

        } else if (v.getId() == R.id.layout_root_view) {
            // Tapping empty space in the layout hides the keyboard and clears focus from both
            // fields.
            hideKeyboard();
        }
    }


}
