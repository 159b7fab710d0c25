/*
 * Collects the cardholder's name, ID document number, bank-reserved mobile number and agreement
 * consent for a bank card handed over in the hosting activity's intent, then asks the backend for
 * an SMS code and, on a "0000" result, opens the password/SMS check screen with the returned
 * token. Users whose authStatus is "1" count as verified and only enter the mobile number, since
 * the name and ID rows are hidden. The selected ID type decides which validator, text watcher,
 * keyboard helper and input filter sit on the ID field, and the switchTo methods keep these in
 * step. updateNextButtonState turns every input change into nextEnabled. The loading spinner's
 * visibility doubles as the in-flight flag that blocks repeat taps, back presses and focus.
 */
package com.android.ttcjpaysdk.paymanager.bindcard.fragment;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.AgreementScene;
import com.android.ttcjpaysdk.base.TTCJPayV4BaseFragment;
import com.android.ttcjpaysdk.confirm.WithdrawAgreementListFragment;
import com.android.ttcjpaysdk.model.AgreementItem;
import com.android.ttcjpaysdk.model.CardHolderInfo;
import com.android.ttcjpaysdk.model.CardHolderInfo.IdType;
import com.android.ttcjpaysdk.model.ResultAction;
import com.android.ttcjpaysdk.model.UserInfo;
import com.android.ttcjpaysdk.network.NetworkCallback;
import com.android.ttcjpaysdk.paymanager.utils.BindPhoneEventTracker;
import com.android.ttcjpaysdk.paymanager.utils.CardInputRules;
import com.android.ttcjpaysdk.paymanager.bindcard.model.BankCardInfo;
import com.android.ttcjpaysdk.paymanager.bindcard.model.BindCardData;
import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardActivateCardActivity;
import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardIdSelectorActivity;
import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardVerifyIDActivity;
import com.android.ttcjpaysdk.paymanager.bindcard.input.AgreementHolder;
import com.android.ttcjpaysdk.paymanager.bindcard.input.InputFieldHolder;
import com.android.ttcjpaysdk.paymanager.bindcard.input.MobileInputHolder;
import com.android.ttcjpaysdk.paymanager.bindcard.request.BindCardRequest;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawAgreementActivity;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawPwdOrSmsCodeCheckActivity;
import com.android.ttcjpaysdk.theme.widget.TTCJPayCustomButton;
import com.android.ttcjpaysdk.util.CJPayAnimationUtils;
import com.android.ttcjpaysdk.util.CJPayCommonUtils;
import com.android.ttcjpaysdk.util.KeyboardHelper;
import com.android.ttcjpaysdk.util.CJPayBasicUtils;
import com.android.ttcjpaysdk.view.CustomDialog;
import com.android.ttcjpaysdk.view.ThrottledClickListener;
import com.android.ttcjpaysdk.view.TTCJPayKeyboardView;
import com.android.ttcjpaysdk.view.TTCJPayObservableStateScrollView;
import com.android.ttcjpaysdk.view.TTCJPayPasteAwareEditText;
import com.android.ttcjpaywithdraw.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TTCJPayBindCardVerifyIDFragment extends TTCJPayV4BaseFragment {

    /**
     * Length of the displayed mobile text the Next button requires. It is compared against the
     * field as shown, which can hold spaces, because submitBindCard strips spaces before sending.
     */
    private static final int MOBILE_LENGTH = 13;
    /**
     * Request codes that onActivityResult uses to tell the ID type picker result from the
     * agreement page result.
     */
    private static final int REQUEST_ID_SELECTOR = 42;
    private static final int REQUEST_AGREEMENT = 43;

    private RelativeLayout mRootView;
    private FrameLayout rootFrame;
    private ImageView backView4;
    private TextView addCardLabel;
    private TextView cardTypeText;
    private TTCJPayCustomButton nextButton;
    private TextView safetyHintText;

    private TextView idTypeText;
    private RelativeLayout idSelectorContainer;
    private RelativeLayout nameContainer;
    private RelativeLayout idContainer;
    private RelativeLayout reservedMobileContainer;
    private LinearLayout agreementContainer;

    private TTCJPayKeyboardView keyboardView;
    private TTCJPayObservableStateScrollView scrollView;
    private View fakeKeyboardPlaceholder;
    private ProgressBar loadingView;

    private InputFieldHolder nameInputView;
    private InputFieldHolder idInputView;
    private MobileInputHolder reservedMobileInput;
    private AgreementHolder agreementView;

    /**
     * Mirrors the enabled state last set through setNextEnabled. The Next click handler checks it
     * again and ignores taps while it is false.
     */
    private boolean nextEnabled;
    private boolean isFromResetPassword = false;
    /**
     * Set in initData for "cmb_debit" or "cmb_credit" cards, in any letter case. It adds an extra
     * agreement to the default list.
     */
    private boolean isCmbCard = false;
    /**
     * Timestamp taken just before each submit. trackSubmitTime subtracts it to report how long the
     * check took.
     */
    private long requestStartTime;
    private BindCardRequest bindCardPresenter;
    /**
     * Agreements supplied through the intent. When this list is non-empty it replaces the whole
     * default list built in buildAgreementList.
     */
    private ArrayList<AgreementItem> bankAgreements;
    private ArrayList<AgreementItem> agreementList;

    private UserInfo userInfo = null;

    /**
     * One validator per ID type. currentIdFormat always points at the one matching currentIdType,
     * and paste handling reads it. In this code, a validate call that returns true is treated as a
     * rule violation.
     */
    private InputFieldHolder.Validator mainlandFormat = CardInputRules.getMainlandIdRule();
    private InputFieldHolder.Validator hkMacauFormat = CardInputRules.getHkMacauIdRule();
    private InputFieldHolder.Validator taiwanFormat = CardInputRules.getTaiwanIdRule();
    private InputFieldHolder.Validator currentIdFormat = mainlandFormat;
    private IdType currentIdType = IdType.MAINLAND;

    private CustomDialog dialog;

    /**
     * Shows the placeholder under the form and scrolls it into view when a keyboard opens for an
     * unverified user. Any other visibility change, including the direct call in hideKeyboard,
     * hides the placeholder again.
     */
    private KeyboardHelper.KeyboardListener keyboardListener = new KeyboardHelper.KeyboardListener() {
        @Override
        public void onVisibilityChanged(boolean show) {
            if (show && !isVerifiedUser()) {
                fakeKeyboardPlaceholder.setVisibility(View.VISIBLE);
                scrollToKeyboard();
            } else {
                fakeKeyboardPlaceholder.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Passed to every ID-type watcher. Each formatted edit re-evaluates the Next button and
     * reports the first non-empty ID input once.
     */
    private CardInputRules.CardInputRuleCallback idInputCallback = new CardInputRules.CardInputRuleCallback() {
        @Override
        public void onInputChanged() {
            updateNextButtonState();

            if (idInputView.getInputView().getText().length() != 0) {
                trackInputEvent(InputType.ID_CARD);
            }
        }
    };

    /**
     * Built once in initIdInput. At most one of these watchers is attached to the ID field at a
     * time, as chosen by the current switchTo method.
     */
    private TextWatcher mainlandWatcher;
    private TextWatcher hkMacauWatcher;
    private TextWatcher taiwanWatcher;

    /**
     * The name string of each input kind is the "input_type" value sent by trackInputEvent.
     */
    private enum InputType {
        ID_CARD("idCard"),
        USERNAME("userName"),
        MOBILE("mobile");
        private String mName;
        private InputType(String name) {
            mName = name;
        }
        public String getName() {
            return mName;
        }
    }
    /**
     * Records which inputs have already sent their first-input event, so each kind is reported at
     * most once per fragment instance.
     */
    private Map<InputType, Boolean> inputFilled = new HashMap<InputType, Boolean>() {{
        put(InputType.ID_CARD, false);
        put(InputType.USERNAME, false);
        put(InputType.MOBILE, false);
    }};

    @Override
    protected int getLayoutId() {
        return R.layout.tt_cj_pay_fragment_bind_card_verify_id;
    }

    @Override
    protected void setupContentView(View view) {
        scrollView = view.findViewById(R.id.scroll_view);
        mRootView = view.findViewById(R.id.layout_root_view);
        rootFrame = view.findViewById(R.id.fl_root);

        backView4 = view.findViewById(R.id.tt_cj_pay_back_view);
        cardTypeText = view.findViewById(R.id.tv_add_bank_card_card_type);
        nextButton = view.findViewById(R.id.tv_next_step);
        idTypeText = view.findViewById(R.id.tv_id_type);
        idSelectorContainer = view.findViewById(R.id.rl_id_selector);
        nameContainer = view.findViewById(R.id.rl_name_container);
        idContainer = view.findViewById(R.id.rl_id_container);
        reservedMobileContainer = view.findViewById(R.id.rl_reserved_mobile_container);
        agreementContainer = view.findViewById(R.id.ll_agreement_container);
        keyboardView = view.findViewById(R.id.tt_cj_pay_keyboard_view);
        fakeKeyboardPlaceholder = view.findViewById(R.id.fake_keyboard_placeholder);
        loadingView = view.findViewById(R.id.iv_loading);
        addCardLabel = view.findViewById(R.id.label_add_bank_card);
        safetyHintText = view.findViewById(R.id.tv_safety_hint);

    }

    @Override
    protected void initData() {
        if (getActivity() != null) {
            BankCardInfo bankCardInfo = (BankCardInfo) getActivity().getIntent().getSerializableExtra(
                    "param_bank_card_info");
            if (bankCardInfo != null && (bankCardInfo.bankCardType.toLowerCase().equals("cmb_debit")
                    || bankCardInfo.bankCardType.toLowerCase().equals("cmb_credit"))) {
                isCmbCard = true;
            }
        }
        bindCardPresenter = new BindCardRequest();
        isFromResetPassword = getBooleanParam(
                "param_is_from_reset_password", false);
        userInfo = (UserInfo) getSerializableParam(
                "param_user_info");

        if (getActivity() != null && getActivity().getIntent() != null) {
            bankAgreements = getActivity().getIntent().getParcelableArrayListExtra(
                    "param_bank_agreements");
        }

        agreementList = buildAgreementList();
    }

    @Override
    protected void setupViews(View view, Bundle savedInstanceState) {
        backView4.setImageResource(R.drawable.tt_cj_pay_icon_titlebar_left_arrow);
        initTitle();
        setCardTypeText();
        initIdSelector();
        initNameInput();
        initIdInput();
        initMobileInput();
        initAgreement();
        initNextButton();
        trackPageImpression();
    }

    private void setBackClickListener() {
        // Ignores taps while a submit holds the back-press lock. Otherwise it closes the keyboards
        // first and finishes the activity 300 ms later, skipping the finish if the activity is
        // already finishing by then.
        backView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final BindCardVerifyIDActivity activity = (BindCardVerifyIDActivity)getActivity();
                if (activity != null) {
                    if (activity.backPressLocked) {
                        return;
                    }
                    dismissKeyboard();
                    backView4.postDelayed(new Runnable() {
                        public void run() {
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                activity.finish();
                            }
                        }
                    }, 300);

                }
            }
        });
    }

    @Override
    protected void setupDataView(View view) {
        setBackClickListener();
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissKeyboard();
            }
        });


        keyboardView.setupKeyboard();
        keyboardView.setOnDoneListener(new TTCJPayKeyboardView.KeyboardDoneListener() {
            @Override
            public void onDone() {
                hideKeyboard();
            }
        });
        scrollView.setOnScrollListener(new TTCJPayObservableStateScrollView.OnScrollListener() {
            @Override
            public void onScrolled(TTCJPayObservableStateScrollView view, boolean userInput, int scrollX, int scrollY, int oldX, int oldY) {
                // 软键盘弹起情况下，滑动页面，自动关闭软键盘logic
                if (KeyboardHelper.hideKeyboard(mContext, keyboardView, keyboardListener)) {
                    hideKeyboard();
                }
            }

            @Override
            public void onScrollStateChanged(TTCJPayObservableStateScrollView view, int scrollState) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (bindCardPresenter != null) {
            bindCardPresenter.cancelAll();
        }
    }

    /**
     * The system keyboard is hidden through the mobile field's view, then the custom keyboard is
     * hidden through hideKeyboard.
     */
    private void dismissKeyboard() {
        KeyboardHelper.hideSystemKeyboard(mContext, reservedMobileInput.getInputView());
        hideKeyboard();
    }

    /**
     * Returns what KeyboardHelper reports for the custom keyboard. Focus is moved to the root
     * frame and cleared from all three fields in a posted runnable, so the change happens after
     * the current event finishes. The listener is then called directly so the placeholder hides
     * even when no visibility callback arrives.
     */
    public boolean hideKeyboard() {
        boolean result = KeyboardHelper.hideKeyboard(mContext, keyboardView, keyboardListener);
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                rootFrame.requestFocus();
                reservedMobileInput.getInputView().clearFocus();
                nameInputView.getInputView().clearFocus();
                idInputView.getInputView().clearFocus();
            }
        });
        keyboardListener.onVisibilityChanged(false);
        return result;
    }

    /**
     * Shows bank name, card type and the last four characters of cardNo; for example,
     * "6222000011112222" shows "2222". The substring needs cardNo to be at least four characters
     * long.
     */
    private void setCardTypeText() {
        if (getActivity() != null) {
            BankCardInfo bankCardInfo = (BankCardInfo) getActivity().getIntent().getSerializableExtra(
                    "param_bank_card_info");
            if (bankCardInfo != null) {
                String cardName = bankCardInfo.bankName;
                String cardType = bankCardInfo.getCardTypeName(mContext);
                String cardId = bankCardInfo.cardNo.substring(bankCardInfo.cardNo.length() - 4);
                cardTypeText.setText(getString(
                        R.string.tt_cj_pay_add_new_bank_card_id_type_template, cardName, cardType, cardId));
            }
        }
    }

    private void initIdSelector() {
        // Verified users never see the ID type row. The click handler stays attached but cannot be
        // reached.
        if (isVerifiedUser()) {
            idSelectorContainer.setVisibility(View.GONE);
        }

        idSelectorContainer.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                // Skipped while a submit is loading. The picker is opened with the label of the
                // currently shown type, and its answer comes back in onActivityResult under
                // REQUEST_ID_SELECTOR.
                if (getActivity() != null && !isLoading()) {
                    trackCardTypeClick();
                    dismissKeyboard();
                    Intent intent =  BindCardIdSelectorActivity.createIntent(
                            getContext(),
                            IdType.getTypeFromIdName(mContext, idTypeText.getText().toString()).label
                    );
                    startActivityForResult(intent, REQUEST_ID_SELECTOR);
                    CJPayCommonUtils.overrideActivityFadeAnimation((Activity) getContext());
                    trackCardTypePageImp();
                }
            }
        });
    }

    private void scrollToKeyboard() {
        // Scrolls the page down by the animated value on each frame over 800 ms, which lifts the
        // fields above the keyboard placeholder.
        ValueAnimator anim = ValueAnimator.ofInt(0, CJPayBasicUtils.dpToPx(getActivity(), 800.0F));
        anim.setDuration(800L);
        anim.start();
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();//获取当前进度ValueAnimator
                scrollView.scrollBy(0, value);//取到每次变化的值后进行赋值
            }
        });
    }

    private void initTitle() {
        // The phone number is padded with spaces, and the highlight range runs from the first to
        // the last space in the formatted text. That range covers exactly the number only when the
        // template itself has no other spaces. A null userInfo leaves the number empty.
        String phoneNumber = "";
        if (userInfo != null) {
            phoneNumber = userInfo.mobile;
        }

        if (this.isFromResetPassword) {
            addCardLabel.setText(R.string.tt_cj_pay_verify_or_add_bank_card);
            String boldAgreement = " " + phoneNumber + " ";
            String simpleText =
                    getString(R.string.tt_cj_pay_verify_or_add_bank_card_tips, boldAgreement);
            safetyHintText.setText(CJPayAnimationUtils.highlight(
                    simpleText, simpleText.indexOf(" "), simpleText.lastIndexOf(" ")));

        } else if (!isVerifiedUser()) {
            safetyHintText.setText(R.string.tt_cj_pay_add_new_bank_card_verify_id_warning);
        } else {
            String boldAgreement = " " + phoneNumber + " ";
            String simpleText =
                    getString(R.string.tt_cj_pay_bind_card_add_card_tips, boldAgreement);
            safetyHintText.setText(CJPayAnimationUtils.highlight(
                    simpleText, simpleText.indexOf(" "), simpleText.lastIndexOf(" ")));
        }
    }


    private void initNameInput() {
        // The name field uses a KeyboardHelper whose first argument is false; the ID field differs
        // in this.
        KeyboardHelper keyboardHelper = new KeyboardHelper(false, keyboardView);
        keyboardHelper.setKeyboardListener(keyboardListener);
        nameInputView = new InputFieldHolder(nameContainer, keyboardHelper);

        nameInputView.bindData(new InputFieldHolder.InputModel(
                getString(R.string.tt_cj_pay_add_new_bank_card_input_name),
                getString(R.string.tt_cj_pay_add_new_bank_card_input_name_label)));
        nameInputView.setValidator(CardInputRules.getNameRule());
        nameInputView.getInputView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                updateNextButtonState();
                if (nameInputView.validate(s.toString())) {
                    nameInputView.showError(getString(R.string.tt_cj_pay_add_new_bank_card_input_name_error));
                } else {
                    nameInputView.clearError();
                }

                if (nameInputView.getInputView().getText().length() != 0) {
                    trackInputEvent(InputType.USERNAME);
                }
            }
        });
        nameInputView.getInputView().setOnPasteListener(new TTCJPayPasteAwareEditText.OnPasteListener() {
            @Override
            public boolean shouldAllowPaste(String content) {
                if (nameInputView.validate(content)) {
                    CJPayBasicUtils.displayToast(getContext(), getString(R.string.tt_cj_pay_invalid_paste));
                }
                return !nameInputView.validate(content);
            }
        });
        nameInputView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On losing focus, a name ending in '·', '•' or a space is marked as an error,
                // even if the rule passed while typing. Gaining focus under a non-mainland ID type
                // hides the placeholder.
                if (!hasFocus) { // focus changes from focused(true) to non-focused
                    String content = nameInputView.getInputView().getText().toString();
                    if (content.length() > 0) {
                        final char lastChar = content.charAt(content.length() -1);
                        if (lastChar == '·' || lastChar == '•' || lastChar == ' ') {
                            nameInputView.showError(getString(R.string.tt_cj_pay_add_new_bank_card_input_name_error));
                        }
                    }
                } else if (currentIdType != IdType.MAINLAND) {
                    fakeKeyboardPlaceholder.setVisibility(View.GONE); // usually hidden expect when clicking id input
                }
            }
        });

        // Verified users skip the name. Otherwise the field takes focus at once, and the system
        // keyboard opens 300 ms later if the activity is still alive.
        if (isVerifiedUser()) {
            nameInputView.hide();
        } else {
            nameInputView.getInputView().requestFocus();

            nameInputView.getInputView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getContext() != null) {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        KeyboardHelper.showSystemKeyboard(getContext(), nameInputView.getInputView());
                    }
                }
            }, 300);
        }
    }

    private void initIdInput() {
        KeyboardHelper keyboardHelper = new KeyboardHelper(true, keyboardView, true);
        keyboardHelper.setKeyboardListener(keyboardListener);
        idInputView = new InputFieldHolder(idContainer, keyboardHelper);

        idInputView.bindData(new InputFieldHolder.InputModel(
                getString(R.string.tt_cj_pay_add_new_bank_card_input_id),
                getString(R.string.tt_cj_pay_add_new_bank_card_input_id_label)));


        // The watchers share the same field holder and callback but apply different formats.
        // switchToMainland below attaches the mainland one as the starting state.
        mainlandWatcher = CardInputRules.createMainlandWatcher(mContext, idInputView, idInputCallback, mainlandFormat);
        hkMacauWatcher = CardInputRules.createHkMacauWatcher(mContext, idInputView, idInputCallback, hkMacauFormat);
        taiwanWatcher = CardInputRules.createTaiwanWatcher(mContext, idInputView, idInputCallback, taiwanFormat);


        idInputView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Leaving the field with non-empty text that fails the typing-time length check
                // shows an ID error. Gaining focus under a non-mainland type shows the placeholder
                // and scrolls, as the keyboard listener does for other inputs.
                if (!hasFocus) { // focus changes from focused(true) to non-focused
                    Editable id = idInputView.getInputView().getText();
                    if (id != null && id.length() !=0 && !isIdValid(false)) {
                        idInputView.showError(getString(R.string.tt_cj_pay_add_new_bank_card_input_id_error));
                    }
                } else if (currentIdType != IdType.MAINLAND) {
                    fakeKeyboardPlaceholder.setVisibility(View.VISIBLE); // usually hidden expect when clicking id input
                    scrollToKeyboard();
                }
            }
        });

        idInputView.getInputView().setOnPasteListener(new TTCJPayPasteAwareEditText.OnPasteListener() {
            @Override
            public boolean shouldAllowPaste(String content) {
                String contentWithoutGaps = content.replace(" ", "");
                if (!currentIdFormat.validate(contentWithoutGaps)) {
                    EditText editText = idInputView.getInputView();
                    editText.setText(contentWithoutGaps);
                    editText.setSelection(editText.getText().length());
                } else {
                    CJPayBasicUtils.displayToast(getContext(), getString(R.string.tt_cj_pay_invalid_paste));
                }
                return false; // manually change text
            }
        });

        switchToMainland();
        if (isVerifiedUser()) {
            idInputView.hide();
        }
    }

    private void initMobileInput() {
       // Reads the bank-reserved masked mobile from the card-add extras, if present. That masked
       // value is shown as the preset number only for verified users.
       if (getActivity() == null) {
           return;
       }
       String displayMobile  = null;
       BindCardData cardAddInfo = (BindCardData)getActivity().getIntent().getSerializableExtra(
               "param_card_add_info");
       HashMap<String, String> popInfo = cardAddInfo.extraInfo;
       if (popInfo != null && !TextUtils.isEmpty(popInfo.get("bankMobileNoMask"))) {
           displayMobile = popInfo.get("bankMobileNoMask");
       }

        KeyboardHelper keyboardHelper = new KeyboardHelper(true, keyboardView);
        keyboardHelper.setKeyboardListener(keyboardListener);
        reservedMobileInput = new MobileInputHolder(reservedMobileContainer, keyboardHelper, displayMobile);
        reservedMobileInput.bindData(
                new InputFieldHolder.InputModel(
                        getString(R.string.tt_cj_pay_add_new_bank_card_input_reserved_mobile),
                        getString(R.string.tt_cj_pay_add_new_bank_card_input_reserved_mobile_label)));


        final TTCJPayPasteAwareEditText reservedMobileText = reservedMobileInput.getInputView();
        reservedMobileText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reports first input only when no reserved number is preset. While the mobile
                // holder shows an error, the Next button keeps whatever state it last had.
                if (reservedMobileInput.getReservedMobile() == null && reservedMobileText.getText().length() != 0) {
                    trackInputEvent(InputType.MOBILE);
                }
                if (reservedMobileInput.hasError()) {
                    return;
                }
                updateNextButtonState();
            }
        });

        // When the keyboard helper signals that input is complete, the mobile holder runs its own
        // check.
        keyboardHelper.setInputCompleteListener(new KeyboardHelper.InputCompleteListener() {
            @Override
            public void onInputComplete() {
                reservedMobileInput.checkMobile();
            }
        });

        if (displayMobile != null && isVerifiedUser()) {
            reservedMobileInput.setReservedMobile(displayMobile);
        }
    }

    private void initAgreement() {
        agreementView = new AgreementHolder(agreementContainer, agreementList, "", false);
        agreementView.setListener(new AgreementHolder.AgreementListener() {
            @Override
            public void onAgreementChecked(boolean isChecked) {
                updateNextButtonState();
                trackAgreementChoose(isChecked ? "1" : "0");
            }

            @Override
            public void onAgreementClick() {
                if(!isLoading()) {
                    openAgreementPage(false);
                    trackAgreementClick();
                }
            }
        });
    }

    private void initNextButton() {
        nextButton.setOnClickListener(new ThrottledClickListener() {
            // Checks run in this order: enabled and not loading, keyboard hidden, click tracked,
            // agreement accepted (otherwise the agreement page opens with the tip), then the final
            // ID length check for unverified users, then network availability. Only when all pass
            // is requestStartTime set and the submit started.
            @Override
            public void onThrottledClick(View view) {
                if (!nextEnabled) {
                    return;
                }

                if (isLoading()) {
                    return;
                }

                hideKeyboard();

                trackNextClick();

                if (!agreementView.isChecked()) {
                    openAgreementPage(true);
                    return;
                }

                if (!isVerifiedUser() && !isIdValid(true)) {
                    // Clicking this notice dialog's button returns focus to the ID field and marks
                    // it with the ID error.
                    showNoticeDialog( getString(R.string.tt_cj_pay_add_new_bank_card_input_id_error),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    idInputView.getInputView().requestFocus();
                                    idInputView.showError(getString(R.string.tt_cj_pay_add_new_bank_card_input_id_error));
                                }
                            }
                    );
                    return;
                }
                if (CJPayBasicUtils.isNetworkAvailable(mContext)) {
                    requestStartTime = System.currentTimeMillis();
                    submitBindCard();
                } else {
                    CJPayBasicUtils.displayToast(getActivity(), getActivity().getResources().getString(R.string.tt_cj_pay_network_error));
                }
            }
        });
    }

    /**
     * Resets the ID field to mainland mode. Text is cleared while the previous watcher is still
     * attached, and the mainland watcher is then fed the empty text by hand because it is not
     * listening yet. Only after that are the filters and watchers swapped. Input is capped at 20
     * characters, and the info icons are hidden because only the other ID types offer info
     * dialogs.
     */
    private void switchToMainland() {
        KeyboardHelper keyboardHelper = new KeyboardHelper(true, keyboardView, true);
        keyboardHelper.setKeyboardListener(keyboardListener);
        idInputView.setInputHelper(keyboardHelper);

        EditText editText = idInputView.getInputView();
        editText.clearFocus();
        editText.getText().clear();
        currentIdFormat = mainlandFormat;
        mainlandWatcher.afterTextChanged(editText.getText());

        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        editText.removeTextChangedListener(hkMacauWatcher);
        editText.removeTextChangedListener(taiwanWatcher);
        editText.addTextChangedListener(mainlandWatcher);

        nameInputView.hideInfoIcon();
        idInputView.hideInfoIcon();
        updateNextButtonState();
    }

    /**
     * Same reset sequence for Hong Kong and Macau. The filter list is replaced with AllCaps alone,
     * which removes the mainland 20-character cap. Info icons open explanation dialogs and report
     * which field was checked.
     */
    private void switchToHkMacau() {
        KeyboardHelper keyboardHelper = new KeyboardHelper(false, keyboardView);
        keyboardHelper.setKeyboardListener(keyboardListener);
        idInputView.setInputHelper(keyboardHelper);

        EditText editText = idInputView.getInputView();
        editText.clearFocus();
        editText.getText().clear();
        currentIdFormat = hkMacauFormat;
        hkMacauWatcher.afterTextChanged(editText.getText());

        editText.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        editText.removeTextChangedListener(mainlandWatcher);
        editText.removeTextChangedListener(taiwanWatcher);
        editText.addTextChangedListener(hkMacauWatcher);

        nameInputView.setInfoClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                trackInfoCheck("姓名");
                showNoticeDialog(getString(R.string.tt_cj_pay_add_new_bank_card_name_info), null);
            }
        });
        idInputView.setInfoClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                trackInfoCheck("证件号码");
                showNoticeDialog(getString(R.string.tt_cj_pay_add_new_bank_card_id_hk_macau_info), null);
            }
        });

        updateNextButtonState();
    }

    /**
     * Same reset sequence for Taiwan. The empty filter array removes both the length cap and
     * forced capitals.
     */
    private void switchToTaiwan() {
        KeyboardHelper keyboardHelper = new KeyboardHelper(false, keyboardView);
        keyboardHelper.setKeyboardListener(keyboardListener);
        idInputView.setInputHelper(keyboardHelper);

        EditText editText = idInputView.getInputView();
        editText.clearFocus();
        editText.getText().clear();
        currentIdFormat = taiwanFormat;
        taiwanWatcher.afterTextChanged(editText.getText());

        editText.setFilters(new InputFilter[]{});
        editText.removeTextChangedListener(mainlandWatcher);
        editText.removeTextChangedListener(hkMacauWatcher);
        editText.addTextChangedListener(taiwanWatcher);

        nameInputView.setInfoClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                trackInfoCheck("姓名");
                showNoticeDialog(getString(R.string.tt_cj_pay_add_new_bank_card_name_info), null);
            }
        });
        idInputView.setInfoClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                trackInfoCheck("证件号码");
                showNoticeDialog(getString(R.string.tt_cj_pay_add_new_bank_card_id_taiwan_info), null);
            }
        });

        updateNextButtonState();
    }


    /**
     * The card data is read again from the intent. If either extra is missing, the method returns
     * before loading starts, so the UI never gets stuck loading. Mobile and ID numbers are sent
     * without the display spaces. Name, ID number and ID type are sent only for unverified users,
     * with the type taken from the label currently shown.
     */
    private void submitBindCard() {
        if (getActivity() == null) {
            return;
        }
        final BindCardData cardAddInfo = (BindCardData)getActivity().getIntent().getSerializableExtra(
                "param_card_add_info");
        final BankCardInfo bankCardInfo = (BankCardInfo) getActivity().getIntent().getSerializableExtra(
                "param_bank_card_info");

        if (cardAddInfo == null || bankCardInfo == null) return;

        setLoading(true);

        final CardHolderInfo sendMessageInfo = new CardHolderInfo();
        sendMessageInfo.bankName = bankCardInfo.bankName;
        sendMessageInfo.uid = bankCardInfo.uid;
        sendMessageInfo.cardNo = bankCardInfo.cardNo;
        sendMessageInfo.mobile = reservedMobileInput.getInputText().replaceAll(" ", "");
        if (!isVerifiedUser()) {
            sendMessageInfo.realName = nameInputView.getInputText();
            sendMessageInfo.idCode = idInputView.getInputText().replaceAll(" ", "");
            sendMessageInfo.idType = IdType.getTypeFromIdName(mContext, idTypeText.getText().toString());
        }

        // Success and failure callbacks run the same handler, which reads retCode itself to decide
        // the outcome.
        NetworkCallback networkCallback = new NetworkCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                handleSubmitResult(response, cardAddInfo, sendMessageInfo);
            }

            @Override
            public void onFailure(JSONObject response) {
                handleSubmitResult(response, cardAddInfo, sendMessageInfo);
            }
        };
        if (bindCardPresenter != null) {
            bindCardPresenter.requestSmsCode(cardAddInfo, sendMessageInfo, networkCallback);
        }
    }

    private void handleSubmitResult(
            JSONObject response,
            final BindCardData cardAddInfo,
            final CardHolderInfo sendMessageInfo) {

        // Loading is cleared 400 ms after any response, including a null one, and the step is
        // skipped if the activity is finishing.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                setLoading(false);
            }
        }, 400);

        if (response == null) {
            return;
        }

        // A response holding "error_code" gets a network-error toast. Handling then continues, and
        // a dialog appears only if retMsg is also non-empty.
        if (response.has("error_code") && getActivity() != null) {
            CJPayBasicUtils.displayToast(getActivity(), getActivity().getResources().getString(R.string.tt_cj_pay_network_error));
        }

        String errorCode = response.optString("retCode");
        String errorMsg = response.optString("retMsg");
        trackSubmitTime();

        try {
            // A missing "token" on a "0000" result throws JSONException, which is caught below, so
            // no navigation happens. The secondary intent is used while the activate-card page is
            // alive; otherwise the normal intent is used.
            if ("0000".equals(errorCode)) {
                final String token = response.getString("token");

                if (BindCardActivateCardActivity.isPageAlive) {
                    mContext.startActivity(WithdrawPwdOrSmsCodeCheckActivity.createSecondaryIntent(
                            mContext, cardAddInfo, sendMessageInfo, token, isFromResetPassword));
                } else {
                    mContext.startActivity(WithdrawPwdOrSmsCodeCheckActivity.createIntent(
                            mContext, cardAddInfo, sendMessageInfo, token, isFromResetPassword));
                }
                CJPayCommonUtils.overrideActivityFadeAnimation((Activity) mContext);
            } else {
                if (!TextUtils.isEmpty(errorMsg) && isAdded()) {
                    showErrorDialog(errorMsg, errorCode);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void updateNextButtonState() {
        // For verified users the name and ID checks are forced true, but an error shown on the ID
        // holder still blocks the button. The mobile field must show exactly 13 characters and no
        // error.
        boolean idEnabled = isIdValid(false);
        boolean nameEnabled = nameInputView.getInputView().length() != 0;
        if (isVerifiedUser()) {
            idEnabled = true;
            nameEnabled = true;
        }

        boolean inputsValid = idEnabled
                && nameEnabled
                && !idInputView.hasError()
                && reservedMobileInput != null
                && reservedMobileInput.getInputView().length() == MOBILE_LENGTH
                && !reservedMobileInput.hasError();

        if (inputsValid) {
            setNextEnabled(true);
        } else {
            setNextEnabled(false);
        }
    }

    /**
     * Also forces the button visible, so every state update leaves it shown, enabled or disabled.
     */
    private void setNextEnabled(boolean enabled) {
        nextEnabled = enabled;
        nextButton.setEnabled(enabled);
        nextButton.setVisibility(View.VISIBLE);
    }

    /**
     * Lengths are of the displayed text. A mainland ID passes while typing at 17 or more
     * characters, but at Next it must be exactly 17 or 20. So an 18-character entry enables the
     * button and then gets the error dialog on click. Hong Kong/Macau needs at least 9 and Taiwan
     * at least 8, with no separate final rule.
     */
    private boolean isIdValid(boolean isFinal) {
        int length = this.idInputView.getInputView().length();
        boolean isMainlandIdValid = currentIdType == IdType.MAINLAND && (isFinal ? length == 20 || length == 17 : length >= 17);

        boolean isHongKongIdValid = currentIdType == IdType.HK_MACAU && length >= 9;
        boolean isTaiwanIdValid = currentIdType == IdType.TAIWAN && length >= 8;
        return isMainlandIdValid || isHongKongIdValid || isTaiwanIdValid;
    }

    /**
     * With more than one agreement, the list page opens without a checkbox. With a single
     * agreement, that agreement's page opens and shows a checkbox only when coming from Next; for
     * example, a verified user on a non-CMB card has one item. A RESULT_OK return checks the box
     * and submits straight away.
     */
    private void openAgreementPage(boolean showTip) {
        if (getActivity() != null) {
            int pageType;
            boolean needCheckBox;

            if (agreementList.size() > 1) {
                pageType = 0;
                needCheckBox = false;
            } else {
                pageType = 1;
                needCheckBox = showTip;
            }

            Intent intent = WithdrawAgreementActivity.buildIntent(
                    getActivity(),
                    pageType,
                    agreementList,
                    showTip,
                    needCheckBox,
                    true,
                    !showTip,
                    AgreementScene.AgreementSceneType.BIND_CARD
            );
            startActivityForResult(intent, REQUEST_AGREEMENT);

            CJPayCommonUtils.overrideActivityFadeAnimation(getActivity());
        }
    }

    /**
     * A null userInfo counts as unverified. Only authStatus "1" counts as verified.
     */
    private boolean isVerifiedUser() {
        if (userInfo == null) {
            return false;
        }

        return userInfo.authStatus.equals("1");
    }

    private boolean isLoading() {
        return loadingView.getVisibility() == View.VISIBLE;
    }

    /**
     * The loading view's visibility is the state isLoading reads. While loading, the button text
     * is blanked, the fields cannot take focus, and the hosting activity's back press is locked.
     * Leaving loading restores the confirm label and undoes each of these.
     */
    private void setLoading(boolean isLoading) {
        if (isLoading) {
            loadingView.setVisibility(View.VISIBLE);
            nextButton.setText("");

            setInputsFocusable(false);

            if (getActivity() != null) {
                ((BindCardVerifyIDActivity) getActivity()).setBackPressLocked(true);
            }
        } else {
            loadingView.setVisibility(View.GONE);
            nextButton.setText(getString(R.string.tt_cj_pay_pay_agree_protocol_and_confirm));

            setInputsFocusable(true);

            if (getActivity() != null) {
                ((BindCardVerifyIDActivity) getActivity()).setBackPressLocked(false);
            }
        }
    }

    private void setInputsFocusable(boolean isFocusable) {
        nameInputView.getInputView().setFocusable(isFocusable);
        nameInputView.getInputView().setFocusableInTouchMode(isFocusable);

        idInputView.getInputView().setFocusable(isFocusable);
        idInputView.getInputView().setFocusableInTouchMode(isFocusable);

        reservedMobileInput.getInputView().setFocusable(isFocusable);
        reservedMobileInput.getInputView().setFocusableInTouchMode(isFocusable);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results from either page are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == REQUEST_ID_SELECTOR) {
            IdType inputType = IdType.getTypeFromIdCode(
                    data.getStringExtra("param_current_id"));
            // Picking the type already in use returns early, so the typed ID is kept. Any other
            // choice updates the label and resets the field through the matching switchTo method,
            // with mainland as the fallback.
            if (inputType == currentIdType) {
                return;
            }

            currentIdType = inputType;
            idTypeText.setText(IdType.getIdNameFromType(mContext, currentIdType));

            switch (currentIdType) {
                case HK_MACAU:
                    switchToHkMacau();
                    break;
                case TAIWAN:
                    switchToTaiwan();
                    break;
                default:
                    switchToMainland();
                    break;
            }

            trackCardTypePageClick();
        } else if (requestCode == REQUEST_AGREEMENT) {
            agreementView.check();
            requestStartTime = System.currentTimeMillis();
            submitBindCard();
        }
    }

    private ArrayList<AgreementItem> buildAgreementList() {
        // A non-empty intent list is copied as is. The default list is otherwise built in a fixed
        // order: service and privacy agreements for unverified users only, the CMB notice for CMB
        // cards, and the instant-pay agreement always. For example, an unverified user on a CMB
        // card gets four items, and a verified user on another card gets one. Only the service
        // item is marked default-chosen.
        ArrayList<AgreementItem> modelList = new ArrayList<>();
        if (bankAgreements != null && !bankAgreements.isEmpty()) {
            modelList.addAll(bankAgreements);
            return modelList;
        }

        AgreementItem serviceItem = new AgreementItem();
        serviceItem.title = getString(R.string.tt_cj_pay_add_new_bank_card_agreement_service);
        serviceItem.contentUrl = "https://agreement.example/activity/protocol/hzAccount";
        serviceItem.defaultChoose = true;

        AgreementItem privacyItem = new AgreementItem();
        privacyItem.title = getString(R.string.tt_cj_pay_add_new_bank_card_agreement_privacy);
        privacyItem.contentUrl = "https://agreement.example/activity/protocol/privacy";

        AgreementItem notificationItem = new AgreementItem();
        notificationItem.title = getString(R.string.tt_cj_pay_add_new_bank_card_agreement_cmb);
        notificationItem.contentUrl = "https://agreement.example/activity/protocol/CMB";

        AgreementItem instantPayItem = new AgreementItem();
        instantPayItem.title = getString(R.string.tt_cj_pay_add_new_bank_card_agreement_instant_pay);
        instantPayItem.contentUrl = "https://agreement.example/activity/protocol/quickpay";


        if (!isVerifiedUser()) {
            modelList.add(serviceItem);
            modelList.add(privacyItem);
        }

        if (isCmbCard) {
            modelList.add(notificationItem);
        }

        modelList.add(instantPayItem);

        return modelList;
    }

    private void showErrorDialog(String msg, String event) {
        ResultAction action = new ResultAction();
        action.message = msg;
        // These two codes switch to a two-button dialog ("2") and replace the server message with
        // the wrong-mobile text. Every other code gets a single acknowledge button ("3") showing
        // the server message.
        if (event.equals("40091409")
                || event.equals("40090067")) {
            action.buttonType = "2";
            action.message = getString(R.string.tt_cj_pay_add_new_bank_card_error_wrong_mobile);
        } else {
            action.buttonType = "3";
        }
        action.code = event;
        action.singleButtonText = getString(R.string.tt_cj_pay_add_new_bank_card_error_dialog_acknowledge);
        action.leftButtonText = getString(R.string.tt_cj_pay_common_dialog_cancel);
        action.leftButtonAction = 1;
        action.rightButtonText = getString(R.string.tt_cj_pay_add_new_bank_card_go_change);
        action.rightButtonAction = 2;
        showDialog(action, null);
        // The reported button count is "2" for the two-button dialog and "1" otherwise.
        trackErrorImpression(event, action.message, "2".equals(action.buttonType) ? "2" : "1");
    }

    private void showNoticeDialog(String msg, View.OnClickListener rightClickListener) {
        // A single-button dialog with no error code. The optional listener runs after the dialog
        // is dismissed.
        ResultAction action = new ResultAction();
        action.message = msg;
        action.buttonType = "3";
        action.singleButtonText = getString(R.string.tt_cj_pay_add_new_bank_card_error_dialog_acknowledge);
        showDialog(action, rightClickListener);

        trackErrorImpression("", action.message, "1");
    }

    private void showDialog(final ResultAction action, View.OnClickListener rightClickListener) {
        if (action == null) {
            return;
        }

        if (getActivity() == null) {
            return;
        }

        String leftBtnText = action.leftButtonText;
        String rightBtnText = action.rightButtonText;
        String singleBtnText = action.singleButtonText;
        // The error-code tip is added as a description only when CJPayCommonUtils flags the code.
        String desc = CJPayCommonUtils.isBlockedKey(action.code) ?
                getString(R.string.tt_cj_pay_ul_error_code_tips, action.code) :
                "";

        // Blanking texts decides which buttons the dialog shows. Type "2" keeps the left and right
        // texts, and every other type keeps only the single text.
        if ("2".equals(action.buttonType)) {
            singleBtnText = "";
        } else {
            leftBtnText = "";
            rightBtnText = "";
        }
        final View.OnClickListener finalRightClickListener = rightClickListener;
        // Stored in a field so the click listeners below can dismiss it. Each call replaces the
        // previous dialog reference.
        dialog =
                CJPayCommonUtils.createCommonDialog(
                        getActivity(),
                        action.message,
                        desc,
                        leftBtnText,
                        rightBtnText,
                        singleBtnText,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                trackErrorClick("1");
                            }
                        },
                        new View.OnClickListener() {
                            // This listener returns focus to the mobile field and marks it with
                            // the wrong-mobile error, matching the code-specific message set in
                            // showErrorDialog.
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                reservedMobileInput.getInputView().requestFocus();
                                reservedMobileInput.showError(getString(R.string.tt_cj_pay_add_new_bank_card_error_wrong_mobile));
                                trackErrorClick("0");
                            }
                        },
                        new View.OnClickListener() {
                            // This is the only listener that forwards the caller's listener, which
                            // it does after dismissing the dialog.
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                if (finalRightClickListener != null) {
                                    finalRightClickListener.onClick(v);
                                }
                                trackErrorClick("2");
                            }
                        },
                        0,
                        0,
                        getResources().getColor(R.color.tt_cj_pay_color_new_blue),
                        false,
                        getResources().getColor(R.color.tt_cj_pay_color_new_blue),
                        false,
                        getResources().getColor(R.color.tt_cj_pay_color_new_blue),
                        false,
                        R.style.TT_CJ_Pay_Dialog_With_Layer,
                        getResources().getColor(R.color.tt_cj_pay_color_gray_202)
                );
        dialog.show();
    }

    private void trackPageImpression() {
        BindPhoneEventTracker.uploadBindPhoneEvent(
                getContext(),
                "wallet_addbcard_page_imp",
                buildTrackParams());
    }

    private void trackInputEvent(InputType input) {
        // Sends the input event only the first time each kind gets non-empty text. The ID type
        // label is added for unverified users. The flag is set either way.
        if (inputFilled.containsKey(input) && !inputFilled.get(input)) {
            // if has input not tracked
            final Map<String, String> params = buildTrackParams();
            params.put("input_type", input.getName());
            if (!isVerifiedUser()) {
                params.put("type", IdType.getIdNameFromType(getContext(), currentIdType));
            }

            BindPhoneEventTracker.uploadBindPhoneEvent(
                    getContext(),
                    "wallet_addbcard_page_input",
                    params
            );
        }
        inputFilled.put(input, true);
    }

    private void trackNextClick() {
        final Map<String, String> params = buildTrackParams();
        if (!isVerifiedUser()) {
            params.put("type", IdType.getIdNameFromType(getContext(), currentIdType));
        }
        BindPhoneEventTracker.uploadBindPhoneEvent(
                getContext(),
                "wallet_addbcard_page_next_click",
                params
        );
    }

    private void trackSubmitTime() {
        // Loading time is the milliseconds since requestStartTime; for example, a submit started
        // 1500 ms before the response reports "1500".
        Map<String, String> params = buildTrackParams();

        if (!isVerifiedUser()) {
            params.put("type", IdType.getIdNameFromType(getContext(), currentIdType));
        }

        params.put("loading_time", String.valueOf(System.currentTimeMillis() - requestStartTime));
        BindPhoneEventTracker.uploadBindPhoneEvent(
                getContext(),
                "wallet_bcard_yaosu_check_time",
                params);
    }

    private void trackErrorImpression(String errorCode, String errorMsg, String buttonNum) {
        // Error events use a fresh map without the common needIdentify/haspass parameters.
        Map<String, String> params = new HashMap<>();
        params.put("errorCode", errorCode);
        params.put("errorDesc", errorMsg);
        params.put("button_number", buttonNum);

        BindPhoneEventTracker.uploadBindPhoneEvent(
                getContext(),
                "wallet_addbcard_page_error_imp",
                params
        );
    }

    private void trackErrorClick(String buttonName) {
        Map<String, String> params = new HashMap<>();
        params.put("button_name", buttonName);

        BindPhoneEventTracker.uploadBindPhoneEvent(
                getContext(),
                "wallet_addbcard_page_error_click",
                params
        );
    }

    private void trackAgreementChoose(String isChecked) {
        Map<String, String> params = buildTrackParams();
        params.put("status", isChecked);
        params.put("source", AgreementScene.AgreementSceneType.BIND_CARD.getName());

        BindPhoneEventTracker.uploadBindPhoneEvent(
                getContext(),
                "wallet_agreement_choose",
                params
        );
    }

    private void trackAgreementClick() {
        Map<String, String> params = buildTrackParams();
        params.put("source", AgreementScene.AgreementSceneType.BIND_CARD.getName());
        params.put("agreement_type", WithdrawAgreementListFragment.getAgreementType(agreementList));

        BindPhoneEventTracker.uploadBindPhoneEvent(
                getContext(),
                "wallet_agreement_click",
                params
        );
    }

    private void trackCardTypeClick() {
        Map<String, String> params = buildTrackParams();

        BindPhoneEventTracker.uploadBindPhoneEvent(
                getContext(),
                "wallet_addbcard_page_cardtype_click",
                params
        );
    }

    private void trackCardTypePageImp() {
        Map<String, String> params = buildTrackParams();

        BindPhoneEventTracker.uploadBindPhoneEvent(
                getContext(),
                "wallet_addbcard_page_cardtype_page_imp",
                params
        );
    }

    private void trackCardTypePageClick() {
        Map<String, String> params = buildTrackParams();
        if (!isVerifiedUser()) {
            params.put("type", IdType.getIdNameFromType(getContext(), currentIdType));
        }
        BindPhoneEventTracker.uploadBindPhoneEvent(
                getContext(),
                "wallet_addbcard_page_cardtype_page_click",
                params
        );
    }

    private void trackInfoCheck(String type) {
        Map<String, String> params = buildTrackParams();
        params.put("type", type);

        BindPhoneEventTracker.uploadBindPhoneEvent(
                getContext(),
                "wallet_addbcard_page_info_check",
                params
        );
    }

    private Map<String, String> buildTrackParams() {
        // Common tracking parameters: needIdentify is "0" for verified users and "1" otherwise,
        // and haspass is "0" only when pwdStatus is "0". pwdStatus is read from userInfo without a
        // null check.
        Map<String, String> params = new HashMap<>();
        params.put("needIdentify", isVerifiedUser() ? "0" : "1");
        params.put("haspass", userInfo.pwdStatus.equals("0") ? "0" : "1");

        return params;
    }

}
