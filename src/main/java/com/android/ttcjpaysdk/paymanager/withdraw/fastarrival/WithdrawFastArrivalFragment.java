/*
 * Drives a screen where the user enters a real name plus either a TYPE_ALIPAY account (phone
 * number or email) or a bank card number for fast arrival, accepts an agreement page, and submits
 * both to the withdraw gateway. The withdrawType read in initView picks the texts, input rules,
 * agreement page, account type string and event names used everywhere else. Text watchers on both
 * fields store actualName and account and call updateNextButtonState, which enables the next
 * button only when both are filled and the account passes its rule. Pressing next submits at once
 * when the checkbox tag is 1; otherwise it opens the agreement activity, whose OK result ticks the
 * box and submits. handleSubmitResponse turns the gateway reply into toasts, dialogs or a refresh
 * broadcast followed by finishing the activity, and EmailSuffixMenu offers address completions
 * once the account ends with '@'.
 */
package com.android.ttcjpaysdk.paymanager.withdraw.fastarrival;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.ttcjpaysdk.base.AgreementScene;
import com.android.ttcjpaysdk.base.BaseFragment;
import com.android.ttcjpaysdk.base.CashDeskManager;
import com.android.ttcjpaysdk.model.AccountInfo;
import com.android.ttcjpaysdk.model.AgreementItem;
import com.android.ttcjpaysdk.network.NetworkCall;
import com.android.ttcjpaysdk.network.NetworkCallback;
import com.android.ttcjpaysdk.network.NetworkClient;
import com.android.ttcjpaysdk.paymanager.utils.CardInputRules;
import com.android.ttcjpaysdk.paymanager.bindcard.input.InputFieldHolder;
import com.android.ttcjpaysdk.paymanager.withdraw.model.WithdrawAccountInfoRequest;
import com.android.ttcjpaysdk.paymanager.withdraw.model.WithdrawResponseParser;
import com.android.ttcjpaysdk.paymanager.withdraw.model.WithdrawResultInfo;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawAgreementActivity;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawBaseActivity;
import com.android.ttcjpaysdk.util.CJPayCommonUtils;
import com.android.ttcjpaysdk.util.KeyboardHelper;
import com.android.ttcjpaysdk.util.CJPayBasicUtils;
import com.android.ttcjpaysdk.util.WithdrawUtils;
import com.android.ttcjpaysdk.view.CardNumberFormatWatcher;
import com.android.ttcjpaysdk.view.CustomDialog;
import com.android.ttcjpaysdk.view.ShadowDrawable;
import com.android.ttcjpaysdk.view.ThrottledClickListener;
import com.android.ttcjpaysdk.view.TTCJPayKeyboardView;
import com.android.ttcjpaysdk.view.TTCJPayPasteAwareEditText;
import com.android.ttcjpaysdk.view.TTCJPayTextLoadingView;
import com.android.ttcjpaywithdraw.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 极速到账添加账号页面
 */
public class WithdrawFastArrivalFragment extends BaseFragment {

    /**
     * Key of the int argument that selects TYPE_ALIPAY or TYPE_FAST_ARRIVAL; a missing value reads
     * as 0, so the TYPE_ALIPAY layout is the default.
     */
    public static final String TYPE_PARAMS_KEY = "TTCJPayKeyWithdrawFastArrivalTypeParams";
    /**
     * Request code passed by openAgreement and matched in onActivityResult; only an OK result
     * carrying this code ticks the checkbox and submits.
     */
    public static final int REQUEST_CODE_AGREEMENT = 1000;

    /**
     * The two values withdrawType is compared against; any other value leaves the tips, account
     * field, agreement item and account type unset, because every branch tests these two
     * explicitly.
     */
    public static final int TYPE_ALIPAY = 0;
    public static final int TYPE_FAST_ARRIVAL = 1;

    /**
     * Kept GONE until initData shows it; it also serves as the handler for posted and delayed work
     * and as the parent searched for the email menu view.
     */
    private RelativeLayout mRootView;//最外层布局
    private ImageView backView;
    private TTCJPayTextLoadingView loadingView;//加载页
    private TextView tipOne;
    private TextView tipTwo;

    private InputFieldHolder actualNameInput;//真实姓名输入框
    private InputFieldHolder accountInput;//支付宝账号/银行卡账号输入框
    private EmailSuffixMenu emailSuffixMenu;//邮箱后缀提示框
    private LinearLayout agreementLayout;//协议布局
    private FrameLayout checkboxLayout;//协议区域
    private ImageView checkboxIcon;//协议勾选图标
    private TextView checkboxBg;//协议勾选框背景
    private TextView checkboxTip;//协议前文字描述
    private TextView checkboxNotice;//协议方文字描述
    private TextView nextButton;//下一步按钮
    private TTCJPayKeyboardView keyboardView;//自定义键盘布局
    private CustomDialog aliTipDialog;//支付宝提示框
    /**
     * Soft keyboard height in pixels, recomputed on every global layout pass; showEmailMenu
     * subtracts it when deciding whether the menu fits.
     */
    private int keyboardHeight;

    private int withdrawType;//0为支付宝，1为极速到账
    private String actualName;//真实姓名
    /**
     * For bank cards this holds the digits with spaces stripped; for TYPE_ALIPAY it holds the raw
     * text as typed.
     */
    private String account;//账号
    /**
     * Handle of the latest submit call, kept so onDestroyView can cancel it; each submission
     * replaces it.
     */
    private NetworkCall accountRequest;
    /**
     * Once true, later keystrokes in either field send no further input event for this fragment
     * instance.
     */
    private boolean inputEventReported;//提现页面input事件是否已上报

    @Override
    protected int getLayoutId() {
        return R.layout.tt_cj_pay_fragment_withdraw_fast_arrival_layout;
    }

    @Override
    protected void onViewReady(View contentView, Bundle savedInstanceState) {

    }

    @Override
    protected void initView(View contentView) {
        // Must be read before any setup below, since the tips, the account field and the button
        // rule all branch on it.
        withdrawType = getIntParam(TYPE_PARAMS_KEY, 0);
        mRootView = contentView.findViewById(R.id.tt_cj_pay_withdraw_fast_arrival_root_view);
        // Hidden here; initData makes it visible through setRootViewVisible.
        mRootView.setVisibility(View.GONE);
        backView = contentView.findViewById(R.id.tt_cj_pay_back_view);
        loadingView = contentView.findViewById(R.id.tt_cj_pay_loading_view);
        tipOne = contentView.findViewById(R.id.tt_cj_pay_tip_one);
        tipTwo = contentView.findViewById(R.id.tt_cj_pay_tip_two);
        agreementLayout = contentView.findViewById(R.id.tt_cj_pay_agreement);
        checkboxLayout = contentView.findViewById(R.id.tt_cj_pay_pay_checkbox_layout);
        checkboxIcon = contentView.findViewById(R.id.tt_cj_pay_checkbox);
        checkboxBg = contentView.findViewById(R.id.tt_cj_pay_checkbox_bg);
        checkboxTip = contentView.findViewById(R.id.tt_cj_pay_checkbox_tip);
        // Tag 0 means the agreement is not accepted and 1 means accepted; several handlers cast
        // this tag to Integer, so it has to be set before any listener or updateNextButtonState
        // reads it.
        checkboxIcon.setTag(0);
        checkboxNotice = contentView.findViewById(R.id.tt_cj_pay_checkbox_notice);
        nextButton = contentView.findViewById(R.id.tt_cj_pay_next_btn);
        keyboardView = contentView.findViewById(R.id.tt_cj_pay_keyboard_view);
        //根据参数进行样式调整
        if (withdrawType == TYPE_ALIPAY) {
            String addAlipayAccountTip = getActivity().getResources().getString(R.string.tt_cj_pay_withdraw_add_ali_account);
            tipOne.setText(addAlipayAccountTip);
            tipTwo.setText(getActivity().getResources().getString(R.string.tt_cj_pay_withdraw_input_alipay_account));
        } else if (withdrawType == TYPE_FAST_ARRIVAL) {
            String addFastArrivalTip = getActivity().getResources().getString(R.string.tt_cj_pay_withdraw_add_fast_arrival_method);
            tipOne.setText(addFastArrivalTip);
            tipTwo.setText(getActivity().getResources().getString(R.string.tt_cj_pay_withdraw_input_bank_card_information));
        }

        // Both setups need keyboardView, found above, to build their KeyboardHelper; the account
        // setup also needs withdrawType to choose between the two input styles.
        setupActualNameInput(contentView);
        setupAccountInput(contentView);

        // Runs with actualName and account still null, so the button starts in its disabled state.
        updateNextButtonState();
        reportPageImpression();
    }


    @Override
    protected void initData() {
        // isShow false takes the immediate branch: the status bar style is applied and the root
        // view becomes visible without the slide animation.
        setRootViewVisible(false, true);
    }

    @Override
    protected void bindListeners(View contentView) {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    // Both keyboards are hidden before the back press so none stays on screen over
                    // the previous page.
                    KeyboardHelper.hideAllKeyboards(mContext);
                    getActivity().onBackPressed();
                }
            }
        });

        checkboxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the tag between 0 and 1, swaps the icon and background to match, and
                // re-evaluates the button.
                if ((Integer) checkboxIcon.getTag() == 1) {
                    checkboxIcon.setTag(0);
                    checkboxBg.setVisibility(View.GONE);
                    checkboxIcon.setImageResource(R.drawable.tt_cj_pay_icon_agreement_check_box_normal);
                    updateNextButtonState();
                } else {
                    checkboxIcon.setTag(1);
                    checkboxBg.setVisibility(View.VISIBLE);
                    checkboxIcon.setImageResource(R.drawable.tt_cj_pay_icon_agreement_check_box_pressed);
                    updateNextButtonState();
                }
            }
        });

        checkboxTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkboxLayout != null) {
                    // Sends taps on the leading text through the checkbox handler so both areas
                    // share one toggle.
                    checkboxLayout.performClick();
                }
            }
        });

        checkboxNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes true so openAgreement marks this as opened from the notice text rather
                // than from the next button.
                openAgreement(true);
            }
        });
        keyboardView.setOnKeyListener(new TTCJPayKeyboardView.KeyboardInputListener() {
            @Override
            public void onInput(String number) {
                // The custom keyboard hands over the whole text, so the field content is replaced
                // rather than appended to.
                accountInput.getInputView().setText(number);
            }

            @Override
            public void onDelete() {

            }
        });
        keyboardView.hideExtraKey();
        keyboardView.setOnDoneListener(new TTCJPayKeyboardView.KeyboardDoneListener() {
            @Override
            public void onDone() {
                // Done both clears focus from the account field and hides the custom keyboard
                // through hideKeyboard.
                hideKeyboard();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() == null) {
                    return;
                }

                //验证支付宝账号格式
                if (withdrawType == TYPE_ALIPAY && !isAccountValid()) {
                    String reminderAccount = getActivity().getResources().getString(R.string.tt_cj_pay_withdraw_input_legal_alipay_account);
                    CJPayBasicUtils.displayToast(getActivity(), reminderAccount);
                    return;
                }

                // System keyboards are hidden before either a network call or a new activity
                // starts.
                hideInputKeyboards();
                // With the box ticked the request goes out at once; otherwise the agreement page
                // opens and its OK result submits through onActivityResult.
                if ((Integer) checkboxIcon.getTag() == 1) {
                    submitAccountInfo();
                } else {
                    openAgreement(false);
                }

            }
        });

        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (getActivity() != null) {
                    // The soft input mode is reapplied on every layout pass, before the keyboard
                    // height is measured.
                    getActivity().getWindow().setSoftInputMode(50);
                    //计算键盘的高度
                    Rect rect = new Rect();
                    getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                    // Example: screen height 2000 px and visible frame bottom 1200 px give
                    // keyboardHeight 800; with no keyboard the two values match and the result is
                    // 0.
                    keyboardHeight = CJPayBasicUtils.getScreenHeight(getActivity()) - rect.bottom;
                }
            }
        });
    }


    //与数字键盘逻辑相关操作
    private void hideKeyboard() {
        // Focus is cleared first so the account field does not keep the custom keyboard attached
        // after it hides.
        accountInput.getInputView().clearFocus();
        KeyboardHelper.hideKeyboard(mContext, keyboardView);
    }

    @Override
    public void setRootViewVisible(boolean isShow, final boolean visible) {
        // Without an activity nothing happens, since both branches need it for the status bar or
        // the animation.
        if (getActivity() != null) {
            if (isShow) {
                // Posting delays the slide until the view is attached and laid out, so the
                // animation sees real sizes.
                mRootView.post(new Runnable() {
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
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cancelling stops the callback from reaching handleSubmitResponse after the views are
        // gone.
        if (accountRequest != null) {
            accountRequest.cancel();
        }
        // The dialog is created lazily, so it may still be null here.
        if (aliTipDialog != null) {
            aliTipDialog.dismiss();
        }
    }

    private void setupActualNameInput(View rootView) {
        if (rootView == null) {
            return;
        }

        // The holder is created only once and reused if setup runs again.
        if (actualNameInput == null) {
            actualNameInput = new InputFieldHolder(rootView.findViewById(R.id.tt_cj_pay_input_element_one_layout),
                    new KeyboardHelper(false, keyboardView));
        }
        String title = getActivity().getResources().getString(R.string.tt_cj_pay_withdraw_input_actual_name);
        String hint = getActivity().getResources().getString(R.string.tt_cj_pay_withdraw_actual_name);
        actualNameInput.bindData(new InputFieldHolder.InputModel(title, hint));
        actualNameInput.setValidator(CardInputRules.getNameRule());
        actualNameInput.getInputView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The raw text is stored before updating the button, so updateNextButtonState
                // reads the new value.
                actualName = s.toString();
                updateNextButtonState();
                // A true result from validate is treated as a rule failure and shows the name
                // error; false clears it.
                if (actualNameInput.validate(s.toString())) {
                    String hint = getString(R.string.tt_cj_pay_add_new_bank_card_input_name_error);
                    actualNameInput.showError(hint);
                } else {
                    actualNameInput.clearError();
                }
                // Only the first call per fragment reports; see inputEventReported.
                reportInputEvent();
            }
        });
        actualNameInput.getInputView().setOnPasteListener(new TTCJPayPasteAwareEditText.OnPasteListener() {
            @Override
            public boolean shouldAllowPaste(String filtered) {
                // Paste goes through only when validate returns false, the same outcome that
                // clears the error in the watcher above.
                if (actualNameInput.validate(filtered) == false) {
                    return true;
                }
                return false;
            }
        });

        actualNameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs only when focus leaves; a name ending in a middle dot, bullet or space then
                // gets the error, so a trailing separator is flagged once editing ends.
                if (hasFocus == false) {
                    String inputWithdrawActualName = actualNameInput.getInputView().getText().toString();
                    if (inputWithdrawActualName.length() > 0) {
                        char lastChar = inputWithdrawActualName.charAt(inputWithdrawActualName.length() - 1);
                        if (lastChar == '·' || lastChar == '•' || lastChar == ' ') {
                            String hint = getString(R.string.tt_cj_pay_add_new_bank_card_input_name_error);
                            actualNameInput.showError(hint);
                        }
                    }
                }
            }
        });
    }

    private void setupAccountInput(View rootView) {
        if (rootView == null) {
            return;
        }
        // Any withdrawType other than the two known values leaves accountInput null.
        if (withdrawType == TYPE_ALIPAY) {
            setupAliAccountInput(rootView);
        } else if (withdrawType == TYPE_FAST_ARRIVAL) {
            setupBankCardInput(rootView);
        }
    }

    //支付宝账号输入框处理
    private void setupAliAccountInput(View rootView) {
        // No validator is set on this holder; account checks for this type go through
        // isAccountValid instead.
        if (accountInput == null) {
            accountInput = new InputFieldHolder(rootView.findViewById(R.id.tt_cj_pay_input_element_two_layout),
                    new KeyboardHelper(false, keyboardView));
        }
        String title = getActivity().getResources().getString(R.string.tt_cj_pay_withdraw_input_ali_account);
        String hint = getActivity().getResources().getString(R.string.tt_cj_pay_withdraw_ali_account);
        accountInput.bindData(new InputFieldHolder.InputModel(title, hint));
        accountInput.setInfoClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                showAliTip();
            }
        });
        final TTCJPayPasteAwareEditText editText = accountInput.getInputView();
        // Plain text input so letters, digits and '@' can all be typed for email accounts.
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                account = s.toString();
                // Errors are cleared once the text is empty or valid but are never shown while
                // typing; an invalid value is only flagged when focus leaves.
                if (TextUtils.isEmpty(account) || isAccountValid()) {
                    accountInput.clearError();
                }
                updateNextButtonState();
                // The menu appears only while the last character is '@', so "ab@" shows it and
                // "ab@x" dismisses it; the empty check keeps substring from indexing -1.
                if (withdrawType == TYPE_ALIPAY && !TextUtils.isEmpty(account) &&
                        "@".equals(account.substring(account.length() - 1))) {
                    showEmailMenu();
                } else {
                    dismissEmailMenu();
                }
                reportInputEvent();
            }
        });

        accountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    return;
                }
                // On losing focus a non-empty invalid account shows the error; an empty field
                // stays quiet.
                if (!TextUtils.isEmpty(account) && !isAccountValid()) {
                    String hint = getString(R.string.tt_cj_pay_withdraw_add_ali_account_error);
                    accountInput.showError(hint);
                }
                updateNextButtonState();
            }
        });
    }

    //银行卡输入框处理
    private void setupBankCardInput(View rootView) {
        if (accountInput == null) {
            // Passing true here differs from the name and TYPE_ALIPAY fields, which pass false to
            // KeyboardHelper.
            accountInput = new InputFieldHolder(rootView.findViewById(R.id.tt_cj_pay_input_element_two_layout),
                    new KeyboardHelper(true, keyboardView));
        }
        // The bank card rule is used by validate in both the paste listener and the watcher below.
        accountInput.setValidator(CardInputRules.getBankCardRule());
        String title = getActivity().getResources().getString(R.string.tt_cj_pay_withdraw_input_bank_card_code);
        String hint = getActivity().getResources().getString(R.string.tt_cj_pay_withdraw_bank_card_code);
        accountInput.bindData(new InputFieldHolder.InputModel(title, hint));
        final TTCJPayPasteAwareEditText editText = accountInput.getInputView();
        // Phone input type brings up a numeric keypad for card digits.
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        // 26 characters leave room for 21 digits, the most the button accepts, plus five
        // separators, one per position listed in the watcher below.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(26)});
        editText.setOnPasteListener(new TTCJPayPasteAwareEditText.OnPasteListener() {
            @Override
            public boolean shouldAllowPaste(String filtered) {
                // Spaces are removed before checking, so a pasted "1234 5678" is validated and
                // inserted as "12345678".
                String temp = filtered.replace(" ", "");
                if (accountInput.validate(temp)) {
                    CJPayBasicUtils.displayToast(getActivity(), getString(R.string.tt_cj_pay_invalid_paste));
                } else {
                    // The stripped text is inserted here directly and the cursor moved to its end.
                    editText.setText(temp);
                    editText.setSelection(editText.getText().length());
                }
                // Always false, so the default paste never runs; the text is either inserted above
                // or refused with a toast.
                return false;
            }
        });
        // The positions 4, 8, 12, 16 and 20 and the limit 26 are given to the formatting watcher
        // that spaces out the number.
        editText.addTextChangedListener(new CardNumberFormatWatcher(editText, 26,
                Arrays.asList(new Integer[]{4, 8, 12, 16, 20})) {
            @Override
            public void afterTextChanged(Editable s) {
                // The parent formatting runs first, so the text read below already carries its
                // separators.
                super.afterTextChanged(s);
                if (accountInput.validate(s.toString())) {
                    String hint = getString(R.string.tt_cj_pay_add_new_bank_card_can_not_support_bank_card);
                    accountInput.showError(hint);
                }
                // Spaces are stripped, so a field showing "1234 5678 9012 34" stores 14 digits in
                // account.
                account = s.toString().replaceAll(" ", "");
                updateNextButtonState();
                reportInputEvent();
            }
        });
    }

    private void submitAccountInfo() {
        // Nothing is sent without both values and a pending config, whose merchant and pay type
        // data fill the request below.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(actualName) || CashDeskManager.pendingConfig == null) {
            return;
        }
        WithdrawAccountInfoRequest withdrawAccountInfoRequest = new WithdrawAccountInfoRequest();
        withdrawAccountInfoRequest.merchantId = CashDeskManager.pendingConfig.merchantInfo.merchantId;
        withdrawAccountInfoRequest.riskInfo = CJPayCommonUtils.buildOrderInfo(getActivity(), false);
        withdrawAccountInfoRequest.accountInfo = new AccountInfo();
        withdrawAccountInfoRequest.uid = CashDeskManager.pendingConfig.payTypeInfo.uid;
        // The account type string sent to the gateway follows withdrawType.
        if (withdrawType == TYPE_ALIPAY) {
            withdrawAccountInfoRequest.accountInfo.accountType = "alipay";
        } else if (withdrawType == TYPE_FAST_ARRIVAL) {
            withdrawAccountInfoRequest.accountInfo.accountType = "quickwithdraw";
        }
        withdrawAccountInfoRequest.accountInfo.account = account;
        withdrawAccountInfoRequest.accountInfo.accountName = actualName;

        // Success and failure both go to handleSubmitResponse, which tells them apart by the keys
        // in the JSON.
        accountRequest = NetworkClient.postRequest(CJPayCommonUtils.buildGatewayUrl(true),
                "tp.cashdesk.with_draw_set_account_info", "tp.cashdesk.with_draw_set_account_info",
                withdrawAccountInfoRequest.toJsonString(), new NetworkCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        handleSubmitResponse(response);
                    }

                    @Override
                    public void onFailure(JSONObject error) {
                        handleSubmitResponse(error);
                    }
                });
        if (getActivity() != null) {
            ((WithdrawBaseActivity) getActivity()).setProcessing(true);
        }
        if (loadingView != null) {
            loadingView.show();
        }
    }

    //处理提交账号返回体
    private void handleSubmitResponse(JSONObject response) {
        // The callback may arrive after the fragment is detached, in which case the reply is
        // ignored.
        if (getActivity() == null) {
            return;
        }

        // Hiding the loader and refreshing the button are posted to the UI thread because this
        // method runs on the callback's thread.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                if (loadingView != null) {
                    loadingView.hide();
                }
                updateNextButtonState();
            }
        });
        // An error_code key counts as a network failure: a failed save click is reported and a
        // generic network toast shown.
        if (response.has("error_code")) {
            if (getActivity() != null) {
                reportSaveClick("0");
                CJPayBasicUtils.showToast(getActivity(),
                        getActivity().getResources().getString(R.string.tt_cj_pay_network_error), 1);
            }
        } else if (response.has("response")) {
            JSONObject jsonObject = response.optJSONObject("response");
            if (jsonObject != null) {
                // Parsing happens on the callback thread; only the UI reaction is posted.
                final WithdrawResultInfo resultInfo = WithdrawResponseParser.parseResultInfo(jsonObject);
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        // "CD0000" takes the success path; every other code reports a failed save
                        // click.
                        if ("CD0000".equals(resultInfo.code)) {
                            if (getActivity() != null) {
                                reportSaveClick("1");
                                ((WithdrawBaseActivity) getActivity()).setProcessing(false);
                                // Asks listeners to reload withdraw data with a loading indicator
                                // before this page closes.
                                Intent intent = new Intent("com.android.ttcjpaysdk.withdraw.start.query.data.action");
                                intent.putExtra("is_show_loading", true);
                                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

                                if (mRootView != null) {
                                    // Waits 500 ms before finishing with RESULT_OK, and skips
                                    // finishing if the activity is already finishing or is not a
                                    // WithdrawBaseActivity.
                                    mRootView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (getActivity() != null && getActivity() instanceof WithdrawBaseActivity) {
                                                WithdrawBaseActivity activity = (WithdrawBaseActivity) getActivity();
                                                if (!activity.isFinishing()) {
                                                    activity.setResult(android.app.Activity.RESULT_OK);
                                                    activity.finish();
                                                }
                                            }
                                        }
                                    }, 500);
                                }
                            }

                        } else {
                            reportSaveClick("0");
                            // A buttonInfo with buttonStatus "1" takes priority over the code
                            // checks below and is shown as a dialog by the activity.
                            if (resultInfo.buttonInfo != null && "1".equals(resultInfo.buttonInfo.buttonStatus)) {
                                if (getActivity() != null) {
                                    ((WithdrawBaseActivity) getActivity()).setProcessing(false);
                                    ((WithdrawBaseActivity) getActivity()).showPayDialog(resultInfo.buttonInfo);
                                }
                            } else if ("CD0001".equals(resultInfo.code)) {
                                // For "CD0001" the cash desk result code is set to 108 and
                                // reported, then finish broadcasts are sent.
                                if (CashDeskManager.getInstance() != null) {
                                    CashDeskManager.getInstance().setResultCode(108).notifyPayResult();
                                }
                                CJPayCommonUtils.sendFinishBroadcasts(getActivity());
                            } else if (!TextUtils.isEmpty(resultInfo.msg)) {
                                CJPayBasicUtils.showToast(mContext, resultInfo.msg, 1);
                            }
                        }
                    }
                });
            } else {
                reportSaveClick("0");
            }
        } else {
            reportSaveClick("0");
        }
        // Runs on the callback thread right after the branches, so the busy state ends even when
        // nothing could be parsed; the success runnable also clears it.
        if (getActivity() != null) {
            ((WithdrawBaseActivity) getActivity()).setProcessing(false);
        }
    }

    //更新底部按钮是否可被点击和文案
    private void updateNextButtonState() {
        // Called from text watchers possibly before the button is bound or after detach, so both
        // are checked.
        if (getActivity() == null || nextButton == null) {
            return;
        }

        if ((Integer) checkboxIcon.getTag() == 0 && !TextUtils.isEmpty(actualName) && !TextUtils.isEmpty(account)) {
            nextButton.setText(getActivity().getResources().getString(R.string.tt_cj_pay_agree_and_continue));
        } else {
            nextButton.setText(getActivity().getResources().getString(R.string.tt_cj_pay_agree_and_continue));
        }

        //实际姓名和输入框不能为空
        boolean isAccountValid;
        // Fast arrival counts an empty account as passing here, but the check below still needs it
        // non-empty; a 13-digit number fails and 14 to 21 digits pass.
        if (withdrawType == TYPE_FAST_ARRIVAL) {
            isAccountValid = TextUtils.isEmpty(account) || ((account.length() >= 14
                    && account.length() <= 21));
        } else {
            isAccountValid = isAccountValid();
        }

        // All three conditions are needed; for example a valid name with an 11-digit account that
        // fails isAccountValid keeps the button disabled.
        if (!TextUtils.isEmpty(actualName) && !TextUtils.isEmpty(account) && isAccountValid) {
            CJPayBasicUtils.setConfirmButtonState(nextButton, true, true, 5);
        } else {
            CJPayBasicUtils.setConfirmButtonState(nextButton, false, true, 5);
        }
    }

    private boolean isAccountValid() {
        // Either format is enough; account is read from the field, so this reflects the latest
        // stored text.
        return isPhoneNumber(account) || isEmailAddress(account);
    }

    private boolean isPhoneNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            return false;
        }
        // Matches exactly 11 digits starting with 1 and a second digit of 3, 5, 7 or 8;
        // "17012345678" passes, "16012345678" and "1701234567" fail.
        String regex = "[1][3578]\\d{9}";
        return number.matches(regex);
    }

    private boolean isEmailAddress(String address) {
        if (TextUtils.isEmpty(address) || address.contains("@") == false) {
            return false;
        }
        // Split drops trailing empty parts: "a@b" gives two parts and passes, "a@" gives one and
        // fails, "@b" has an empty first part and fails, and "a@@b" passes since only the first
        // and last parts are checked.
        String[] addresses = address.split("@");
        if (addresses == null || addresses.length <= 1 || TextUtils.isEmpty(addresses[0])
                || TextUtils.isEmpty(addresses[addresses.length - 1])) {
            return false;
        }
        return true;
    }

    //显示支付宝提示框
    private void showAliTip() {
        if (getActivity() == null) {
            return;
        }
        // Built once and reused; its single button only dismisses it.
        if (aliTipDialog == null) {
            aliTipDialog = CJPayCommonUtils.createDefaultCommonDialog(getActivity(),
                    getActivity().getResources().getString(R.string.tt_cj_pay_withdraw_ali_account_tip),
                    "", "", "", getActivity().getResources().getString(R.string.tt_cj_pay_i_know),
                    null, null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (aliTipDialog != null) {
                                aliTipDialog.dismiss();
                            }
                        }
                    }, 0, 0, getResources().getColor(R.color.tt_cj_pay_color_new_blue), false, getResources().getColor(R.color.tt_cj_pay_color_new_blue), false, getResources().getColor(R.color.tt_cj_pay_color_new_blue), false, R.style.TT_CJ_Pay_Dialog_With_Layer);
        }
        // Guard against showing the same dialog twice on repeated taps.
        if (aliTipDialog.isShowing() == false) {
            aliTipDialog.show();
        }
    }

    private void hideInputKeyboards() {
        if (getActivity() == null) {
            return;
        }
        // Each field is checked for null since setup may not have created it for an unknown type.
        if (actualNameInput != null && actualNameInput.getInputView() != null) {
            KeyboardHelper.hideSystemKeyboard(getActivity(), actualNameInput.getInputView());
        }
        if (accountInput != null && accountInput.getInputView() != null) {
            KeyboardHelper.hideSystemKeyboard(getActivity(), accountInput.getInputView());
        }
    }

    @Override
    public void onUserVisible(boolean isVisible) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result for the agreement request counts as acceptance; cancelling leaves the
        // box as it was.
        if (requestCode == REQUEST_CODE_AGREEMENT && resultCode == Activity.RESULT_OK) {
            checkboxIcon.setTag(1);
            checkboxBg.setVisibility(View.VISIBLE);
            checkboxIcon.setImageResource(R.drawable.tt_cj_pay_icon_agreement_check_box_pressed);
            updateNextButtonState();

            // Submission follows at once, so accepting the agreement also sends the account info,
            // provided name and account are still non-empty.
            submitAccountInfo();
        }
    }

    private void openAgreement(boolean fromNoticeClick) {
        if (getActivity() == null) {
            return;
        }
        AgreementItem agreementItem = new AgreementItem();
        // Both types use the same title text and differ only in the content address.
        if (withdrawType == TYPE_ALIPAY) {
            agreementItem.title = getActivity().getResources().getString(R.string.tt_cj_pay_withdraw_user_services_agreement_without_quotation_marks);
            agreementItem.contentUrl = "https://withdraw.example/cashdesk_withdraw/faq?type=bindAlipay";
        } else if (withdrawType == TYPE_FAST_ARRIVAL) {
            agreementItem.title = getActivity().getResources().getString(R.string.tt_cj_pay_withdraw_user_services_agreement_without_quotation_marks);
            agreementItem.contentUrl = "https://withdraw.example/cashdesk_withdraw/faq?type=quickwithdraw";
        }

        ArrayList<AgreementItem> arrayList = new ArrayList<>();
        arrayList.add(agreementItem);
        // fromNoticeClick and its negation are passed as two of the builder flags, so the
        // agreement page opens differently for reading and for accepting before submit.
        Intent intent = WithdrawAgreementActivity.buildIntent(getActivity(), 1, arrayList,
                false, !fromNoticeClick, true, fromNoticeClick, AgreementScene.AgreementSceneType.WITHDRAW);
        startActivityForResult(intent, REQUEST_CODE_AGREEMENT);
        // The fade animation is applied after starting the activity so it overrides the default
        // transition.
        CJPayCommonUtils.overrideActivityFadeAnimation(getActivity());
    }

    private void reportPageImpression() {
        // Events are skipped without a pending config, matching the other report methods.
        if (getActivity() == null || CashDeskManager.pendingConfig == null) {
            return;
        }
        Map<String, String> params = WithdrawUtils.buildWithdrawParams(getActivity(), null);
        CashDeskManager cashDeskManager = CashDeskManager.getInstance();
        if (cashDeskManager.getObserver() != null) {
            // The event name follows withdrawType, so any non-TYPE_ALIPAY value reports under the
            // quick payment name.
            cashDeskManager.getObserver().onEvent(withdrawType == TYPE_ALIPAY ? "wallet_add_zhifubao_payment_page_imp" :
                    "wallet_add_quick_payment_page_imp", params);
        }
    }

    private void reportSaveClick(String result) {
        if (getActivity() == null || CashDeskManager.pendingConfig == null) {
            return;
        }
        Map<String, String> params = WithdrawUtils.buildWithdrawParams(getActivity(), null);
        // "1" is sent only on the success code, "0" for every failure path in
        // handleSubmitResponse.
        params.put("result", result);
        CashDeskManager cashDeskManager = CashDeskManager.getInstance();
        if (cashDeskManager.getObserver() != null) {
            cashDeskManager.getObserver().onEvent(withdrawType == TYPE_ALIPAY ? "wallet_add_zhifubao_payment_page_save_click" :
                    "wallet_add_quick_payment_page_save_click", params);
        }
    }

    private void reportInputEvent() {
        if (getActivity() == null || CashDeskManager.pendingConfig == null || inputEventReported) {
            return;
        }
        // The flag is set before sending, so even if no observer is registered the event is not
        // retried.
        inputEventReported = true;
        Map<String, String> params = WithdrawUtils.buildWithdrawParams(getActivity(), null);
        CashDeskManager cashDeskManager = CashDeskManager.getInstance();
        if (cashDeskManager.getObserver() != null) {
            cashDeskManager.getObserver().onEvent(withdrawType == TYPE_ALIPAY ? "wallet_add_zhifubao_payment_page_input" :
                    "wallet_add_quick_payment_page_input", params);
        }
    }

    //显示邮箱后缀提示列表
    private void showEmailMenu() {
        // Both the activity and the root view are needed because the measurement is posted on the
        // root view.
        if (getActivity() == null || mRootView == null) {
            return;
        }
        // Posted so agreementLayout's position is read after the layout caused by the latest
        // keystroke.
        mRootView.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                agreementLayout.getLocationOnScreen(location);
                // Needs 162 dp between the agreement layout and the keyboard: with screen 2000 px,
                // layout top 900 px and keyboard 800 px the space is 300 px, below 486 px at
                // density 3, so the menu is dismissed instead.
                if (CJPayBasicUtils.getScreenHeight(getActivity()) - location[1] - keyboardHeight <
                        CJPayBasicUtils.dpToPx(getActivity(), 162)) {
                    dismissEmailMenu();
                    return;
                }
                // A new menu is built on each show with the current account as prefix, replacing
                // any earlier instance.
                emailSuffixMenu = new EmailSuffixMenu(getActivity(), mRootView,
                        CJPayBasicUtils.dpToPx(getActivity(), 255), CJPayBasicUtils.dpToPx(getActivity(), 162), account);
                emailSuffixMenu.show();
            }
        });
    }

    private void dismissEmailMenu() {
        if (emailSuffixMenu != null) {
            emailSuffixMenu.dismiss();
        }
    }

    //邮箱后缀选择菜单
    public class EmailSuffixMenu {
        /**
         * Context used for building the row text views.
         */
        private Context context;
        private int width;
        private int height;
        private LinearLayout menuRoot;
        private ListView menuListView;
        private String content;
        private List<String> list;

        /**
         * Reuses a menu view already present in the parent layout instead of inflating one,
         * resizing it to the given width and height in pixels.
         */
        public EmailSuffixMenu(Context context, View parent, int width, int height, String content) {
            this.context = context;
            this.width = width;
            this.height = height;
            this.content = content;
            menuRoot = parent.findViewById(R.id.tt_cj_pay_mail_menu_root_view);
            RelativeLayout.LayoutParams rootLayoutParams = (RelativeLayout.LayoutParams) menuRoot.getLayoutParams();
            rootLayoutParams.width = width;
            rootLayoutParams.height = height;

            ShadowDrawable.applyShadowWithColor(menuRoot, Color.parseColor("#ffffff"),
                    CJPayBasicUtils.dpToPx(getActivity(), 4), Color.parseColor("#4cdedede"),
                    CJPayBasicUtils.dpToPx(getActivity(), 4), 0, 0);
            menuRoot.setVisibility(View.VISIBLE);
            // Fills the list as soon as the menu is built, so the suffixes reflect the content at
            // that moment.
            initData();
        }

        private void initData() {
            menuListView = menuRoot.findViewById(R.id.tt_cj_pay_mail_menu_listview);
            list = new ArrayList<>();
            // content already ends with '@' because the menu is shown only then, so each entry is
            // the typed name followed by a domain.
            list.add(content + "163.com");
            list.add(content + "qq.com");
            list.add(content + "126.com");
            list.add(content + "sina.com");
            list.add(content + "hotmail.com");
            list.add(content + "gmail.com");

            BaseAdapter baseAdapter = new BaseAdapter() {
                @Override
                public int getCount() {
                    return list.size();
                }

                @Override
                public Object getItem(int position) {
                    return getEmail(position);
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(final int position, View contentView, ViewGroup parent) {
                    TextView itemTextView;
                    // Rows are built once and recycled; click listeners are reset on every bind so
                    // a recycled row fills in its current position.
                    if (contentView == null) {
                        itemTextView = new TextView(context);
                        itemTextView.setTextColor(Color.parseColor("#222222"));
                        itemTextView.setTextSize(14);
                        itemTextView.setGravity(Gravity.CENTER_VERTICAL);
                        itemTextView.setPadding(CJPayBasicUtils.dpToPx(context, 20), CJPayBasicUtils.dpToPx(context, 10),
                                CJPayBasicUtils.dpToPx(context, 20), CJPayBasicUtils.dpToPx(context, 10));
                        itemTextView.setSingleLine(true);
                        itemTextView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                        // 40 dp are subtracted to match the 20 dp left and right padding, with
                        // long addresses ellipsized in the middle.
                        itemTextView.setMaxWidth(width - CJPayBasicUtils.dpToPx(context, 40));
                    } else {
                        itemTextView = (TextView) contentView;
                    }

                    String[] sections = getEmail(position).split("@");

                    int length;
                    if (sections != null && sections.length > 0) {
                        // The span starts after the part before the first '@': for "ab@" plus a
                        // suffix of length n, length is 2 and the colour covers '@' and the
                        // suffix, n+1 characters.
                        length = sections[0].length();
                        SpannableString spannableString = new SpannableString(getEmail(position));
                        if (spannableString.length() > 0) {
                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#f85959")), length,
                                    spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            itemTextView.setText(spannableString);
                        }
                    }
                    itemTextView.setBackgroundResource(R.drawable.tt_cj_pay_bg_mail_menu_item_selector);
                    itemTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Setting the text fires the account watcher, which stores the address
                            // and, since it no longer ends with '@', dismisses the menu again.
                            accountInput.getInputView().setText(getEmail(position));
                            accountInput.getInputView().setSelection(getEmail(position).length());
                            dismiss();
                        }
                    });
                    return itemTextView;
                }

                public String getEmail(int position) {
                    return list.get(position);
                }
            };

            menuListView.setAdapter(baseAdapter);
        }

        public void show() {
            // The constructor already makes the view visible; show repeats that for a menu that
            // was dismissed.
            if (menuRoot != null) {
                menuRoot.setVisibility(View.VISIBLE);
            }
        }

        public void dismiss() {
            // Hides the shared menu view; the list and adapter stay until the next menu replaces
            // them.
            if (menuRoot != null) {
                menuRoot.setVisibility(View.GONE);
            }
        }
    }
}
