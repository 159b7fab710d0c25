/*
 * Drives a form where the user types their real name and an identity document number, checks them
 * with the server and, on success, opens the activity built by
 * PasswordSetPasswordActivity.buildResetPasswordIntent. On start it requests an authorization URL
 * and keeps that URL's query parameters in queryParams, which are later merged into the check
 * request. Typing in either field runs validators and TextWatchers that call refreshNextButton to
 * gate the next button. The click re-validates and submits, and handleCheckResponse then either
 * launches the next activity or shows an error dialog or toast. The document type chosen in a
 * separate selector activity decides which watcher, input filter, keyboard helper and window soft
 * input mode the ID field uses.
 */
package com.android.ttcjpaysdk.paymanager.realname.fragment;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.model.CardHolderInfo;
import com.android.ttcjpaysdk.base.CashDeskManager;
import com.android.ttcjpaysdk.base.TTCJPayV4BaseFragment;
import com.android.ttcjpaysdk.util.CJPayAnimationUtils;
import com.android.ttcjpaysdk.util.CJPayCommonUtils;
import com.android.ttcjpaysdk.util.KeyboardHelper;
import com.android.ttcjpaysdk.util.CJPayBasicUtils;
import com.android.ttcjpaysdk.paymanager.utils.BindPhoneEventTracker;
import com.android.ttcjpaysdk.paymanager.utils.CardInputRules;
import com.android.ttcjpaysdk.paymanager.helper.EventTracker;
import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardIdSelectorActivity;
import com.android.ttcjpaysdk.paymanager.bindcard.input.InputFieldHolder;
import com.android.ttcjpaysdk.paymanager.password.model.PasswordParams;
import com.android.ttcjpaysdk.paymanager.password.activity.PasswordSetPasswordActivity;
import com.android.ttcjpaysdk.paymanager.realname.model.RealNameAuthParser;
import com.android.ttcjpaysdk.paymanager.realname.model.RealNameAuthRequest;
import com.android.ttcjpaysdk.paymanager.realname.model.RealNameAuthResponse;
import com.android.ttcjpaysdk.network.NetworkCall;
import com.android.ttcjpaysdk.network.NetworkCallback;
import com.android.ttcjpaysdk.network.NetworkClient;
import com.android.ttcjpaysdk.theme.widget.TTCJPayCustomButton;
import com.android.ttcjpaysdk.view.CustomDialog;
import com.android.ttcjpaysdk.view.ThrottledClickListener;
import com.android.ttcjpaysdk.view.TTCJPayKeyboardView;
import com.android.ttcjpaysdk.view.TTCJPayObservableStateScrollView;
import com.android.ttcjpaysdk.view.TTCJPayPasteAwareEditText;
import com.android.ttcjpaysdk.view.TTCJPayTextLoadingView;
import com.android.ttcjpaywithdraw.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证验证页
 */
public class TTCJPayRealNameVerificationFragment extends TTCJPayV4BaseFragment {

    /**
     * Request code for the document type selector, matched in onActivityResult to pick up the
     * chosen type.
     */
    private static final int REQUEST_CODE_ID_SELECT = 1001;
    /**
     * Argument key for the masked name that initData inserts into the tips text and highlights.
     */
    public static final String PARAM_NAME_MASK = "param_name_mask";

    //header
    private ImageView backView;

    //Info
    private TextView infoView;

    //Name
    private InputFieldHolder nameInput;

    //ID
    private InputFieldHolder idInput;
    private RelativeLayout idSelectorLayout;
    private TextView idTypeView;

    // Keyboard
    private FrameLayout rootView;
    private TTCJPayKeyboardView keyboardView;
    private View fakeKeyboardPlaceholder;
    /**
     * Shows the placeholder view whenever a keyboard opens so the form can scroll above it, and
     * hides it when the keyboard closes; hideKeyboard also calls this directly with false.
     */
    private KeyboardHelper.KeyboardListener keyboardListener = new KeyboardHelper.KeyboardListener() {
        @Override
        public void onVisibilityChanged(boolean show) {
            if (show) {
                fakeKeyboardPlaceholder.setVisibility(View.VISIBLE);
                scrollToKeyboard();
            } else {
                fakeKeyboardPlaceholder.setVisibility(View.GONE);
            }
        }
    };

    /**
     * One validator per document type, built once; the matching watcher is created from the same
     * instance in initIdInput, so currentRule and the active watcher stay paired.
     */
    private InputFieldHolder.Validator mainlandRule = CardInputRules.getMainlandIdRule();
    private InputFieldHolder.Validator hkMacauRule = CardInputRules.getHkMacauIdRule();
    private InputFieldHolder.Validator taiwanRule = CardInputRules.getTaiwanIdRule();
    /**
     * Only the ID paste listener reads this; each switchTo...Rules method updates it together with
     * the watcher it installs.
     */
    private InputFieldHolder.Validator currentRule = mainlandRule;
    /**
     * Kept in step with idTypeView by onActivityResult; isIdValid and isMainland branch on it.
     */
    private CardHolderInfo.IdType idType = CardHolderInfo.IdType.MAINLAND;

    /**
     * Exactly one of these three watchers is attached to the ID field at a time; the
     * switchTo...Rules methods detach the other two before adding theirs.
     */
    private TextWatcher mainlandWatcher;
    private TextWatcher hkMacauWatcher;
    private TextWatcher taiwanWatcher;

    //footer
    private TTCJPayCustomButton nextButton;

    /**
     * Passed to every ID watcher so that any ID edit re-evaluates the next button.
     */
    private CardInputRules.CardInputRuleCallback cardRuleCallback = new CardInputRules.CardInputRuleCallback() {
        @Override
        public void onInputChanged() {
            refreshNextButton();
        }
    };

    //Loading
    private TTCJPayTextLoadingView loadingView;
    private ImageView loadingImage;
    private RotateAnimation rotateAnimation;

    private TTCJPayObservableStateScrollView scrollView;

    private CustomDialog dialog;

    /**
     * Stays null until parseQueryParams gets a non-empty authUrl; while null, submitUserInfo sends
     * only name, number and type.
     */
    private HashMap<String, String> queryParams;

    /**
     * The click handler checks this flag rather than the view's state; setNextEnabled always
     * writes both together.
     */
    private boolean nextButtonEnabled = false;

    /**
     * One-shot guards so the first-input events fire at most once per fragment instance.
     */
    private boolean nameInputTracked = false;

    private boolean idInputTracked = false;

    /**
     * Kept so onDestroyView can cancel the requests if they are still running.
     */
    private NetworkCall authUrlRequest;

    private NetworkCall checkUserInfoRequest;

    @Override
    protected int getLayoutId() {
        return R.layout.tt_cj_pay_fragment_real_name_verification_layout;
    }

    @Override
    protected void setupContentView(View view) {
        scrollView = view.findViewById(R.id.scroll_view);
        backView = view.findViewById(R.id.tt_cj_pay_back_view);
        keyboardView = view.findViewById(R.id.tt_cj_pay_keyboard_view);
        rootView = view.findViewById(R.id.tt_cj_pay_real_name_verification_root_view);
        nextButton = view.findViewById(R.id.tv_next_step);
        loadingView = view.findViewById(R.id.tt_cj_pay_loading_view);
        idSelectorLayout = view.findViewById(R.id.rl_id_selector);
        idTypeView = view.findViewById(R.id.tv_id_type);
        infoView = view.findViewById(R.id.tt_cj_pay_real_name_verification_info);
        fakeKeyboardPlaceholder = view.findViewById(R.id.fake_keyboard_placeholder);
        loadingImage = view.findViewById(R.id.iv_loading);
    }

    @Override
    protected void initData() {
        String nameMask = getStringParam(PARAM_NAME_MASK);

        // The masked name is formatted into the tips string and then looked up again so it alone
        // can be colored.
        String infoTips = getString(R.string.tt_cj_pay_real_name_verification_tips, nameMask);
        SpannableString builder = new SpannableString(infoTips);
        int nameIndex = builder.toString().indexOf(nameMask);
        // If the mask is not found in the formatted text, infoView keeps its layout text and no
        // span is applied.
        if (nameIndex >= 0) {
            ForegroundColorSpan span = new ForegroundColorSpan(mContext.getResources().getColor(R.color.tt_cj_pay_color_black_34));
            builder.setSpan(span, nameIndex, nameIndex + nameMask.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            infoView.setText(builder);
        }

        // The auth URL request is started here, and its callbacks hide the loading view shown in
        // setupViews whether it succeeds or fails.
        requestUlpayAuthUrl();
        trackPageImpression();
    }

    @Override
    protected void setupViews(View view, Bundle savedInstanceState) {
        initNameInput(view);
        initIdInput(view);
        initIdSelector();
        setNextEnabled(false);

        // Stays visible until requestUlpayAuthUrl gets a response, so the form is covered while
        // queryParams is being fetched.
        loadingView.show();
    }

    @Override
    protected void setupDataView(View view) {
        setupNextButton();
        backView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        keyboardView.setupDoneButton();
        keyboardView.setOnDoneListener(new TTCJPayKeyboardView.KeyboardDoneListener() {
            @Override
            public void onDone() {
                hideKeyboard();
            }
        });
        // Tapping empty space closes both the system keyboard on the name field and the in-page
        // keyboard.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideNameKeyboard();
            }
        });

        scrollView.setOnScrollListener(new TTCJPayObservableStateScrollView.OnScrollListener() {
            @Override
            public void onScrolled(TTCJPayObservableStateScrollView scrollView, boolean isScrolledToBottom, int scrollY, int scrollOldY, int scrollX, int scrollOldX) {
                // Any scroll movement closes the keyboard; hideKeyboard runs only when
                // KeyboardHelper.hideKeyboard returns true.
                if (KeyboardHelper.hideKeyboard(mContext, keyboardView, keyboardListener)) {
                    hideKeyboard();
                }

            }

            @Override
            public void onScrollStateChanged(TTCJPayObservableStateScrollView scrollView, int state) {

            }
        });



    }

    /**
     * The rotation is created lazily and reused, turning 360 degrees every 500 ms on the button's
     * spinner image.
     */
    private void startLoadingAnimation() {
        if (rotateAnimation == null) {
            rotateAnimation = CJPayAnimationUtils.createRotateAnimation(500L, 360.0f);
        }
        loadingImage.startAnimation(rotateAnimation);
    }

    //设置按钮loading状态
    private void setLoading(boolean isLoading) {
        // While loading, the button text is blanked and the spinner shown; turning it off cancels
        // and clears the rotation and restores the next-step text. Any exception thrown here is
        // swallowed.
        try {
            if (isLoading) {
                loadingImage.setVisibility(View.VISIBLE);
                nextButton.setText("");
                startLoadingAnimation();
            } else {
                if (rotateAnimation != null) {
                    rotateAnimation.cancel();
                }
                loadingImage.setVisibility(View.GONE);
                nextButton.setText(getString(R.string.tt_cj_pay_next_btn_text));
                loadingImage.clearAnimation();
            }
        } catch (Exception e) {

        }
    }

    private void setupNextButton() {
        // Throttled to one click per 1000 ms, which guards against a double submit before
        // setLoading takes effect.
        nextButton.setOnClickListener(new ThrottledClickListener(1000L) {
            @Override
            public void onThrottledClick(View v) {
                // The click is tracked before the enabled check, so taps while the button is
                // disabled are still counted.
                trackNextClick();
                if (!nextButtonEnabled) {
                    return;
                }
                // Uses the stricter check with stripSpace true. For example, an 18-character
                // mainland entry passes refreshNextButton's looser check and enables the button,
                // but fails here, so the dialog opens and its button focuses the ID field and
                // shows the inline error.
                if (!isIdValid(true)) {
                    showErrorDialog(
                            "",
                            getString(R.string.tt_cj_pay_add_new_bank_card_input_id_error),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    idInput.getInputView().requestFocus();
                                    idInput.showError(
                                            getString(R.string.tt_cj_pay_add_new_bank_card_input_id_error));
                                }
                            });
                    return;
                }
                if (!CJPayBasicUtils.isNetworkAvailable(mContext)) {
                    showNetworkError();
                    return;
                }
                // The spinner stays on until handleCheckResponse calls setLoading(false) on every
                // branch.
                setLoading(true);
                submitUserInfo();
            }
        });
    }


    /**
     * Closes the system keyboard opened on the name field as well as the in-page keyboard.
     */
    private void hideNameKeyboard() {
        KeyboardHelper.hideSystemKeyboard(mContext, nameInput.getInputView());
        hideKeyboard();
    }

    private void scrollToKeyboard() {
        // Animates from 0 to 220 dp over 450 ms. Each update scrolls by the current animated
        // value, so the steps add up instead of being applied once.
        int keyboardHeight = CJPayBasicUtils.dpToPx(getActivity(), 220.0f);

        ValueAnimator anim = ValueAnimator.ofInt(0, keyboardHeight);
        anim.setDuration(450L);
        anim.start();
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int currentValue = (Integer) valueAnimator.getAnimatedValue();
                scrollView.scrollBy(0, currentValue);
            }
        });
    }

    public void hideKeyboard() {
        KeyboardHelper.hideKeyboard(mContext, keyboardView, keyboardListener);
        // The focus changes are posted so they run after the keyboard hide call. Focus goes to the
        // root first, so clearing focus from either field does not hand it to the other field.
        nameInput.getRootView().post(new Runnable() {
            @Override
            public void run() {
                rootView.requestFocus();
                nameInput.getInputView().clearFocus();
                idInput.getInputView().clearFocus();
            }
        });
        // Notifies the listener directly, so the placeholder is removed even if KeyboardHelper
        // does not report the change.
        keyboardListener.onVisibilityChanged(false);
    }

    /**
     * Cancels both network calls so that neither callback touches views after they are torn down.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (authUrlRequest != null) {
            authUrlRequest.cancel();
        }
        if (checkUserInfoRequest != null) {
            checkUserInfoRequest.cancel();
        }
    }

    private void initNameInput(View rootView) {
        // Built with false, the same setting used later for the HK/Macau and Taiwan ID keyboards;
        // the name field gets the system keyboard shown below.
        KeyboardHelper nameKeyboardHelper = new KeyboardHelper(false, keyboardView);
        nameKeyboardHelper.setKeyboardListener(keyboardListener);
        nameInput =
                new InputFieldHolder(
                        rootView.findViewById(R.id.rl_name_container), nameKeyboardHelper);
        nameInput.bindData(
                new InputFieldHolder.InputModel(
                        mContext.getString(R.string.tt_cj_pay_input_real_name),
                        mContext.getString(R.string.tt_cj_pay_add_new_bank_card_input_name_label)));

        nameInput.getInputView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only non-empty text counts as input, so clearing the field does not fire the
                // one-shot event.
                if(!TextUtils.isEmpty(s.toString())) {
                    trackNameInput();
                }
                refreshNextButton();
                // An error is shown when the validator from CardInputRules.getNameRule returns
                // true for the current text, and cleared otherwise.
                if (nameInput.validate(s.toString())) {
                    nameInput.showError(
                            getString(R.string.tt_cj_pay_add_new_bank_card_input_name_error));
                } else {
                    nameInput.clearError();
                }
            }
        });
        nameInput.setValidator(CardInputRules.getNameRule());
        nameInput.getInputView().setOnPasteListener(new TTCJPayPasteAwareEditText.OnPasteListener() {
            @Override
            public boolean shouldAllowPaste(String input) {
                // The validator is read the same way as in the watcher: a true result shows the
                // invalid-paste toast and blocks the paste, and a false result lets it through.
                if (nameInput.validate(input)) {
                    CJPayBasicUtils.displayToast(
                            mContext, getString(R.string.tt_cj_pay_invalid_paste));
                }
                return !nameInput.validate(input);
            }
        });

        nameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Checked only when focus leaves. A name ending in a middle dot, a bullet or a
                // space gets the name error even though typing did not flag it.
                if (!hasFocus && nameInput.getInputView().getText() != null) {
                    String nameStr = nameInput.getInputView().getText().toString();
                    if (nameStr.length() > 0) {
                        char lastStr = nameStr.charAt(nameStr.length() - 1);
                        if (lastStr == '·' || lastStr == '•' || lastStr == ' ') {
                            nameInput.showError(getString(R.string.tt_cj_pay_add_new_bank_card_input_name_error));
                        }
                    }
                }
            }
        });
        // Focus and the system keyboard go to the name field on entry. The keyboard opens after
        // 300 ms and is skipped if the activity is gone or finishing by then.
        nameInput.getInputView().requestFocus();
        nameInput.getInputView().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                KeyboardHelper.showSystemKeyboard(mContext, nameInput.getInputView());
            }
        }, 300);
    }

    private void initIdSelector() {
        idSelectorLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getActivity() != null) {
                            hideNameKeyboard();
                            // The selector is given the label of the type currently shown in
                            // idTypeView so it can mark the current choice; the result returns
                            // through onActivityResult.
                            startActivityForResult(
                                    BindCardIdSelectorActivity.createIntent(
                                            getActivity(),
                                            CardHolderInfo.IdType.getTypeFromIdName(
                                                    mContext, idTypeView.getText().toString())
                                                    .label),
                                    REQUEST_CODE_ID_SELECT);
                            CJPayCommonUtils.overrideActivityAddRemoveAnimation(getActivity());
                            trackCardTypeClick();
                        }
                    }
                });
    }

    private void initIdInput(View rootView) {
        // The ID field starts with the three-argument helper that switchToMainlandRules also
        // installs; each rule switch replaces it.
        KeyboardHelper idKeyboardHelper = new KeyboardHelper(true, keyboardView, true);
        idKeyboardHelper.setKeyboardListener(keyboardListener);

        idInput =
                new InputFieldHolder(
                        rootView.findViewById(R.id.rl_id_container), idKeyboardHelper);
        idInput.bindData(
                new InputFieldHolder.InputModel(
                        mContext.getString(R.string.tt_cj_pay_add_new_bank_card_input_id),
                        mContext.getString(R.string.tt_cj_pay_add_new_bank_card_input_id_label)));

        // All three watchers are created up front from the matching rule; switching types only
        // attaches and detaches them.
        mainlandWatcher =
                CardInputRules.createMainlandWatcher(mContext, idInput, cardRuleCallback, mainlandRule);
        hkMacauWatcher =
                CardInputRules.createHkMacauWatcher(mContext, idInput, cardRuleCallback, hkMacauRule);
        taiwanWatcher =
                CardInputRules.createTaiwanWatcher(mContext, idInput, cardRuleCallback, taiwanRule);

        // This tracking watcher stays attached across all type switches, unlike the rule watchers.
        idInput.getInputView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(!TextUtils.isEmpty(editable.toString())) {
                    trackIdInput();
                }
            }
        });

        idInput.setOnFocusChangeListener(
                new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean isFocused) {
                        // On blur, a non-empty ID that fails the loose length check gets the
                        // inline error. On focus for mainland, the placeholder is shown and the
                        // view scrolls up for the in-page keyboard.
                        if (!isFocused) {
                            Editable text = idInput.getInputView().getText();
                            if (text != null
                                    && text.length() != 0
                                    && !isIdValid(false)) {
                                idInput.showError(
                                        getString(R.string.tt_cj_pay_add_new_bank_card_input_id_error));
                            }
                        } else {
                            if (isMainland()) {
                                fakeKeyboardPlaceholder.setVisibility(View.VISIBLE);
                                scrollToKeyboard();
                            }
                        }
                    }
                });

        idInput.getInputView().setOnPasteListener(
                new TTCJPayPasteAwareEditText.OnPasteListener() {
                    @Override
                    public boolean shouldAllowPaste(String s) {
                        // Spaces are stripped before validation. Every branch returns false, so
                        // the raw paste is never inserted. When currentRule.validate returns
                        // false, the cleaned text replaces the field contents with the cursor at
                        // the end; otherwise only the toast is shown.
                        String clearedText = s.replace(" ", "");
                        if (!currentRule.validate(clearedText)) {
                            EditText input = idInput.getInputView();
                            input.setText(clearedText);
                            input.setSelection(input.getText().length());

                            return false;
                        } else {
                            CJPayBasicUtils.displayToast(
                                    mContext, getString(R.string.tt_cj_pay_invalid_paste));
                            return false;
                        }
                    }
                });

        // Applies the default mainland setup: filter, watcher, keyboard helper and soft input
        // mode.
        switchToMainlandRules();
    }

    /**
     * Checks length only and counts every character in the field. Mainland needs exactly 17 or 20
     * characters when stripSpace is true, or 17 or more when it is false; HK/Macau needs at least
     * 9 and Taiwan at least 8. For example, 18 mainland characters pass with false and fail with
     * true.
     */
    private boolean isIdValid(boolean stripSpace) {
        int idLength = idInput.getInputView().length();
        boolean idTypeMainlandValid =
                idType.equals(CardHolderInfo.IdType.MAINLAND)
                        && (stripSpace ? ((idLength == 20) || (idLength == 17)) : (idLength >= 17));
        boolean idTypeHkValid = idType.equals(CardHolderInfo.IdType.HK_MACAU) && idLength >= 9;
        boolean idTypeTaiwanValid = idType.equals(CardHolderInfo.IdType.TAIWAN) && idLength >= 8;

        return idTypeMainlandValid || idTypeHkValid || idTypeTaiwanValid;
    }

    /**
     * The variable named phoneInputed holds the ID length check. The button is enabled only when
     * that check passes, the name is non-empty and the ID field shows no error.
     */
    private void refreshNextButton() {
        boolean phoneInputed = isIdValid(false);
        boolean nameInputed = (nameInput.getInputView().length() != 0);

        if (phoneInputed && nameInputed && !idInput.hasError()) {
            setNextEnabled(true);
        } else {
            setNextEnabled(false);
        }
    }

    private boolean isMainland() {
        return idType.equals(CardHolderInfo.IdType.MAINLAND);
    }

    private void setNextEnabled(boolean btnEnabled) {
        nextButtonEnabled = btnEnabled;
        nextButton.setEnabled(btnEnabled);
        // The button is made visible on every call, whether it is being enabled or disabled.
        nextButton.setVisibility(View.VISIBLE);
    }

    private void parseQueryParams(JSONObject response) {
        // Skips parsing if the fragment is detached. A null parse result or an empty authUrl
        // leaves queryParams unchanged, which is null on the first call.
        if (getActivity() == null) {
            return;
        }
        RealNameAuthResponse parsedResponse = RealNameAuthParser.parse(response);
        if (parsedResponse == null || TextUtils.isEmpty(parsedResponse.authUrl)) {
            return;
        }

        Uri uri = Uri.parse(parsedResponse.authUrl);
        queryParams = new HashMap<>();
        // Each query parameter name maps to getQueryParameter's value for it, so for a repeated
        // name only the first value is kept.
        for (String key : uri.getQueryParameterNames()) {
            queryParams.put(key, uri.getQueryParameter(key));
        }
    }

    private void handleCheckResponse(JSONObject response) {
        // A null response, whether from success or failure, or a detached fragment is reported as
        // a network error.
        if (response == null || getActivity() == null) {
            showNetworkError();
        } else {
            try {
                // Success is recognized only by retCode equal to "0000". Every top-level key is
                // then copied as a string into the params handed to the next activity, and
                // getString throws for null values, which falls into the catch below.
                if (response.has("retCode") && "0000".equals(response.getString("retCode"))) {
                    HashMap<String, String> queryParamsMap = new HashMap<>();
                    Iterator iterator = response.keys();
                    while(iterator.hasNext()) {
                        String key = (String)iterator.next();
                        queryParamsMap.put(key, response.getString(key));
                    }

                    PasswordParams passwordParams = new PasswordParams();
                    passwordParams.setParams(queryParamsMap);
                    getActivity().startActivity(PasswordSetPasswordActivity.buildResetPasswordIntent(mContext, 9, "", passwordParams));
                    getActivity().overridePendingTransition(R.anim.tt_cj_pay_activity_add_in_animation, 0);
                } else {
                    // A non-success response with a non-empty retMsg opens the error dialog with
                    // retCode and retMsg; a missing or empty retMsg gives the generic network
                    // toast.
                    if (response.has("retMsg")) {
                        String errorMsg = response.getString("retMsg");
                        String errorCode = response.optString("retCode");
                        if (!TextUtils.isEmpty(errorMsg)) {
                            showErrorDialog(errorCode, errorMsg, null);
                        } else {
                            showNetworkError();
                        }
                    } else {
                        showNetworkError();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showNetworkError();
            }
        }
        // Runs on every path through the method, so the spinner always stops once a check response
        // arrives.
        setLoading(false);
    }

    private void showErrorDialog(
            String errorCode, String errorMsg, final View.OnClickListener onClickListener) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // The code line under the message appears only when CJPayCommonUtils.isUlErrorCode accepts
        // the code; empty codes from local validation pass an empty string.
        String errorCodeTips =
                (CJPayCommonUtils.isUlErrorCode(errorCode))
                        ? getString(R.string.tt_cj_pay_ul_error_code_tips, errorCode)
                        : "";
        if (getActivity() != null) {
            dialog =
                    CJPayCommonUtils.createCommonDialog(
                            getActivity(),
                            errorMsg,
                            errorCodeTips,
                            "",
                            "",
                            getString(R.string.tt_cj_pay_i_know),
                            null,
                            null,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                        if (onClickListener != null) {
                                            onClickListener.onClick(view);
                                        }
                                        trackErrorClick();
                                    }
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
                            getResources().getColor(R.color.tt_cj_pay_color_gray_202));
        }
        // The error event is tracked only when the dialog is actually shown, not when it is
        // already on screen.
        if (!dialog.isShowing()) {
            trackError(errorCode, errorMsg);
            dialog.show();
        }
    }

    /**
     * A toast only; it does nothing if the fragment is detached.
     */
    private void showNetworkError() {
        if (getActivity() == null) {
            return;
        }
        CJPayBasicUtils.displayToast(mContext, getString(R.string.tt_cj_pay_network_error));
    }

    private void submitUserInfo() {
        String userName = "";
        if (nameInput.getInputView().getText() != null) {
            userName = nameInput.getInputView().getText().toString();
        }
        String idNo = "";
        if (idInput.getInputView().getText() != null) {
            // Spaces are stripped from the ID before sending, matching the stripped form that the
            // paste listener writes.
            idNo = idInput.getInputView().getText().toString().replaceAll(" ", "");
        }
        JSONObject checkParams = new JSONObject();
        try {
            checkParams.put("userName", userName);
            checkParams.put("idNo", idNo);
            // The type label is derived from the text shown in idTypeView, not from the idType
            // field.
            checkParams.put(
                    "idType",
                    CardHolderInfo.IdType.getTypeFromIdName(mContext, idTypeView.getText().toString())
                            .label);
            // These entries are written after the three form fields, and JSONObject.put replaces
            // an existing key, so a query parameter named userName, idNo or idType overrides the
            // typed value.
            if (queryParams != null) {
                for (Map.Entry<String, String> entry : queryParams.entrySet()) {
                    checkParams.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = CashDeskManager.getInstance().getServerDomain() + "/merc-front-web/agreementpay/checkuserinfo";

        // Both callbacks go to handleCheckResponse, so the failure body goes through the same
        // retCode/retMsg handling as a success body.
        checkUserInfoRequest = NetworkClient.postJson(
                url,
                null,
                CJPayCommonUtils.buildRequestHeaders(url, "tp.cashdesk.user_info"),
                checkParams.toString(),
                new NetworkCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        handleCheckResponse(response);
                    }

                    @Override
                    public void onFailure(JSONObject error) {
                        handleCheckResponse(error);
                    }
                });
    }

    /**
     * Parses the text and passes it to handleCheckResponse. Invalid JSON is only printed, so
     * neither the error handling nor setLoading(false) runs for it.
     */
    private void handleCheckResponseString(String response) {
        try {
            handleCheckResponse(new JSONObject(response));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void requestUlpayAuthUrl() {
        String url = CJPayCommonUtils.buildGatewayUrl(true);

        RealNameAuthRequest requestParams = new RealNameAuthRequest();
        requestParams.merchantId = CashDeskManager.getInstance().getMerchantId();
        requestParams.method = "cashdesk.wap.user.ulpayauthurl";
        // Risk info comes from the current activity, so this must run while the fragment is
        // attached.
        requestParams.riskInfo = CJPayCommonUtils.buildOrderInfo(getActivity(), false);

        authUrlRequest = NetworkClient.post(
                url,
                CJPayCommonUtils.buildRequestParams("tp.cashdesk.ulpay_auth_url", requestParams.toJsonString(), CashDeskManager.getInstance().getAppId()),
                CJPayCommonUtils.buildRequestHeaders(url, "tp.cashdesk.ulpay_auth_url"),
                new NetworkCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        // On success the overlay is hidden before the URL parameters are stored;
                        // on failure queryParams stays as it was.
                        loadingView.hide();
                        parseQueryParams(response);
                    }

                    @Override
                    public void onFailure(JSONObject error) {
                        loadingView.hide();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled selections leave the type and the typed number unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == REQUEST_CODE_ID_SELECT) {
            CardHolderInfo.IdType newIdType = CardHolderInfo.IdType.getTypeFromIdCode(data.getStringExtra("param_current_id"));
            // Choosing the same type again returns early, so the typed number is not cleared.
            if (newIdType == idType) {
                return;
            }

            idType = newIdType;
            idTypeView.setText(CardHolderInfo.IdType.getIdNameFromType(mContext, newIdType));

            // Any type other than HK_MACAU or TAIWAN falls back to the mainland rules.
            switch (newIdType) {
                case HK_MACAU:
                    switchToHkMacauRules();
                    break;
                case TAIWAN:
                    switchToTaiwanRules();
                    break;
                default:
                    switchToMainlandRules();
            }
        }
    }

    private void switchToMainlandRules() {
        // Each switch clears the ID field before changing currentRule and the watchers, so the
        // watcher still attached sees the clear. The new watcher is then run once on the empty
        // text to reset its own state.
        idInput.setInputHelper(new KeyboardHelper(true, keyboardView, true));

        EditText input = idInput.getInputView();
        input.getText().clear();

        currentRule = mainlandRule;

        mainlandWatcher.afterTextChanged(input.getText());
        // Mainland numbers are capped at 20 characters, the longest length isIdValid(true)
        // accepts.
        input.setFilters(new InputFilter[] {new InputFilter.LengthFilter(20)});
        // Removing a watcher that is not attached does nothing, which makes the first call from
        // initIdInput safe.
        input.removeTextChangedListener(hkMacauWatcher);
        input.removeTextChangedListener(taiwanWatcher);
        input.addTextChangedListener(mainlandWatcher);

        // Only the mainland switch resets both holders; the other two switches install info click
        // handlers instead.
        nameInput.reset();
        idInput.reset();

        refreshNextButton();

        // Mainland uses the in-page keyboard, so the window does not resize or pan; the other
        // types use the system keyboard with SOFT_INPUT_ADJUST_PAN.
        if (getActivity() != null) {
            getActivity()
                    .getWindow()
                    .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
    }

    private void switchToHkMacauRules() {
        // HK/Macau and Taiwan use the two-argument helper, like the name field.
        idInput.setInputHelper(new KeyboardHelper(false, keyboardView));

        EditText input = idInput.getInputView();
        input.getText().clear();

        currentRule = hkMacauRule;

        hkMacauWatcher.afterTextChanged(input.getText());
        // Letters are forced to upper case with no length cap; the Taiwan switch clears all
        // filters instead.
        input.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
        input.removeTextChangedListener(mainlandWatcher);
        input.removeTextChangedListener(taiwanWatcher);
        input.addTextChangedListener(hkMacauWatcher);

        // The info icons open explanations in the shared error dialog with an empty code, so no
        // code line is shown.
        nameInput.setInfoClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                trackInfoClick("姓名");
                showErrorDialog(
                        "",
                        getString(R.string.tt_cj_pay_add_new_bank_card_name_info),
                        null);
            }
        });

        idInput.setInfoClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                trackInfoClick("证件号码");
                showErrorDialog(
                        "",
                        getString(R.string.tt_cj_pay_add_new_bank_card_id_hk_macau_info),
                        null);
            }
        });

        refreshNextButton();

        if (getActivity() != null) {
            getActivity()
                    .getWindow()
                    .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }

    private void switchToTaiwanRules() {
        idInput.setInputHelper(new KeyboardHelper(false, keyboardView));

        EditText input = idInput.getInputView();
        input.getText().clear();

        currentRule = taiwanRule;

        taiwanWatcher.afterTextChanged(input.getText());
        // An empty filter array removes the mainland length cap and the HK/Macau upper-casing.
        input.setFilters(new InputFilter[]{});
        input.removeTextChangedListener(mainlandWatcher);
        input.removeTextChangedListener(hkMacauWatcher);
        input.addTextChangedListener(taiwanWatcher);

        nameInput.setInfoClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                trackInfoClick("姓名");
                showErrorDialog(
                        "",
                        getString(R.string.tt_cj_pay_add_new_bank_card_name_info),
                        null);
            }
        });

        idInput.setInfoClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                trackInfoClick("证件号码");
                showErrorDialog(
                        "",
                        getString(R.string.tt_cj_pay_add_new_bank_card_id_taiwan_info),
                        null);
            }
        });

        refreshNextButton();

        if (getActivity() != null) {
            getActivity()
                    .getWindow()
                    .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }

    /**
     * Every event in this page shares the base parameters built from the current activity.
     */
    private void trackPageImpression() {
        EventTracker.onEvent("wallet_modify_password_check_page_imp", CJPayCommonUtils.buildBaseParams(getActivity(), null));
    }

    private void trackCardTypeClick() {
        EventTracker.onEvent("wallet_modify_password_check_page_cardtype_click", CJPayCommonUtils.buildBaseParams(getActivity(), null));
    }

    /**
     * Fires only on the first non-empty name edit for the life of this fragment.
     */
    private void trackNameInput() {
        if(!nameInputTracked) {
            EventTracker.onEvent("wallet_modify_password_check_page_name_input", CJPayCommonUtils.buildBaseParams(getActivity(), null));
            nameInputTracked = true;
        }
    }

    private void trackIdInput() {
        if(!idInputTracked) {
            EventTracker.onEvent("wallet_modify_password_check_page_idnumber_input", CJPayCommonUtils.buildBaseParams(getActivity(), null));
            idInputTracked = true;
        }
    }

    private void trackNextClick() {
        EventTracker.onEvent("wallet_modify_password_check_page_next_click", CJPayCommonUtils.buildBaseParams(getActivity(), null));
    }

    /**
     * Records the dialog's single button together with the code and message shown.
     */
    private void trackError(String errorCode, String errorMsg) {
        Map<String,String> params = CJPayCommonUtils.buildBaseParams(getActivity(), null);
        params.put("button_number", "1");                          //错误提示按钮数
        params.put("errorCode", errorCode);
        params.put("errorMsg", errorMsg);

        EventTracker.onEvent("wallet_modify_password_check_page_error_info", params);
    }

    private void trackErrorClick() {
        Map<String,String> params = CJPayCommonUtils.buildBaseParams(getActivity(), null);
        params.put("button_name", "2");

        EventTracker.onEvent("wallet_modify_password_check_page_error_click", params);
    }

    /**
     * Info-icon clicks go through BindPhoneEventTracker with the context, unlike the other events
     * on this page, which use EventTracker.
     */
    private void trackInfoClick(String type) {
        Map<String,String> params = CJPayCommonUtils.buildBaseParams(getActivity(), null);
        params.put("type", type);

        BindPhoneEventTracker.uploadBindPhoneEvent(getContext(), "wallet_addbcard_page_info_check", params);
    }
}
