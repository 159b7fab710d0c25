/*
 * Runs the first step of adding a bank card. It loads the bind-card data and the list of supported
 * banks, reads a card number from a custom keyboard, and queries the card's bin information as the
 * number grows. The next button then opens the identity-verification screen. Shared fields link
 * these steps: bankListResponse must have arrived before handleCardInfo acts, cardBinValid and
 * nextEnabled gate the next button, and bankCardInfo and agreementList carry the matched card into
 * goToVerifyId. All requests go through one BindCardRequest, created in initData and cancelled in
 * onDestroy.
 */
package com.android.ttcjpaysdk.paymanager.bindcard.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.CashDeskManager;
import com.android.ttcjpaysdk.base.TTCJPayV4BaseFragment;
import com.android.ttcjpaysdk.model.AgreementItem;
import com.android.ttcjpaysdk.model.UserInfo;
import com.android.ttcjpaysdk.paymanager.helper.BankCardPageHelper;
import com.android.ttcjpaysdk.paymanager.utils.BindPhoneEventTracker;
import com.android.ttcjpaysdk.paymanager.utils.CardInputRules;
import com.android.ttcjpaysdk.paymanager.bindcard.model.BankCardInfo;
import com.android.ttcjpaysdk.paymanager.bindcard.model.BankGroup;
import com.android.ttcjpaysdk.paymanager.bindcard.model.BankListResponse;
import com.android.ttcjpaysdk.paymanager.bindcard.model.BindCardData;
import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardFirstStepActivity;
import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardSupportedBankListActivity;
import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardVerifyIDActivity;
import com.android.ttcjpaysdk.paymanager.bindcard.request.BindCardRequest;
import com.android.ttcjpaysdk.paymanager.bindcard.input.InputFieldHolder;
import com.android.ttcjpaysdk.network.NetworkCallback;
import com.android.ttcjpaysdk.util.CJPayAnimationUtils;
import com.android.ttcjpaysdk.util.CJPayCommonUtils;
import com.android.ttcjpaysdk.util.KeyboardHelper;
import com.android.ttcjpaysdk.util.CJPayBasicUtils;
import com.android.ttcjpaysdk.theme.widget.TTCJPayCustomButton;
import com.android.ttcjpaysdk.view.CardNumberFormatWatcher;
import com.android.ttcjpaysdk.view.CustomDialog;
import com.android.ttcjpaysdk.view.TTCJPayKeyboardView;
import com.android.ttcjpaysdk.view.TTCJPayPasteAwareEditText;
import com.android.ttcjpaywithdraw.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONObject;

public class TTCJPayBindCardFirstStepFragment extends TTCJPayV4BaseFragment implements View.OnClickListener {
    private TextView titleTextView;
    private TextView subTitleView;
    private TextView discountInfoView;
    private TTCJPayCustomButton nextButton;
    private ProgressBar loadingView;
    private TextView supportedBankView;
    private RelativeLayout bankCardContainer;
    private TTCJPayKeyboardView keyboardView;
    private RelativeLayout rootView;
    /**
     * Stays null until the supported-bank query answers; a failure response is wrapped too.
     * handleCardInfo does nothing while it is null, and onNetworkStateChanged retries only while
     * it is null.
     */
    private BankListResponse bankListResponse;
    private BindCardRequest bindCardRequest;
    private InputFieldHolder inputFieldHolder;
    private String cardNumber;
    private String userName;
    private String identifyStatus;
    /**
     * Mirrors the next button's enabled state, and onClick checks this flag before acting on the
     * button.
     */
    private boolean nextEnabled = false;
    /**
     * Set to true once a card's bank code matches a supported bank, and cleared when the number
     * drops below 10 digits. While it is true, typing does not trigger another silent bin query.
     */
    private boolean cardBinValid = false;
    private BankCardInfo bankCardInfo;
    private BindCardData bindCardData;
    private UserInfo userInfo;
    /**
     * Guards against overlapping supported-bank queries; each callback clears it.
     */
    private boolean isRequesting = false;
    /**
     * These three flags make sure the input, bin-info and card-bin-verified tracking events are
     * each sent at most once per fragment instance.
     */
    private boolean inputReported;
    private boolean binInfoReported;
    private boolean verifiedReported;
    /**
     * Reused across lookups: loadAgreementList clears it before refilling it, and goToVerifyId
     * passes it on to the next screen.
     */
    private ArrayList<AgreementItem> agreementList = new ArrayList<>();
    private com.android.ttcjpaysdk.model.PayCampaignInfo activeCampaign;
    private CustomDialog dialog;
    private KeyboardHelper keyboardHelper;
    /**
     * Card-type strings compared in handleCardInfo and getCardTypeError, where "1" selects the
     * debit-card list.
     */
    public static final String VALUE_ZERO = "0";
    public static final String VALUE_ONE = "1";

    @Override
    protected int getLayoutId() {
        return R.layout.tt_cj_pay_fragment_bind_card_first_step_layout;
    }

    @Override
    protected void setupContentView(View rootView) {
        // Hides the base fragment's title, because this layout carries its own title and subtitle
        // views.
        titleView.setVisibility(View.GONE);
        this.rootView = (RelativeLayout) rootView.findViewById(R.id.layout_root_view);
        titleTextView = rootView.findViewById(R.id.tv_title);
        subTitleView = rootView.findViewById(R.id.tv_sub_title);
        discountInfoView = (TextView) rootView.findViewById(R.id.tv_discount_info);
        nextButton = (TTCJPayCustomButton) rootView.findViewById(R.id.tv_next_step);
        loadingView = (ProgressBar) rootView.findViewById(R.id.iv_loading);
        supportedBankView = (TextView) rootView.findViewById(R.id.tv_supported_bank);
        bankCardContainer = (RelativeLayout) rootView.findViewById(R.id.ll_bank_card_container);
        keyboardView = (TTCJPayKeyboardView) rootView.findViewById(R.id.tt_cj_pay_keyboard_view);
        // The button starts disabled but visible; setNextButtonEnabled always makes it visible.
        setNextButtonEnabled(false);
    }

    @Override
    protected void initData() {
        bindCardRequest = new BindCardRequest();
        // Takes the bind-card data passed in the activity intent. When it has no bizParams, the
        // data is fetched again through addCard, which replaces bindCardData asynchronously, and a
        // backup event is logged.
        if (getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().hasExtra("param_ul_params")) {
            bindCardData = (BindCardData) getSerializableParam("param_ul_params");
            if (bindCardData != null) {
                userInfo = bindCardData.userInfo;
                if (bindCardData.bizParams == null || bindCardData.bizParams.isEmpty()) {
                    requestBindCardData();
                    BindPhoneEventTracker.uploadBindPhoneEvent(getContext(), "wallet_bind_card_first_step_back_up", null);
                }
            }
        }

        if (userInfo != null && !TextUtils.isEmpty(userInfo.uid)) {
            CashDeskManager.getInstance().setUid(userInfo.uid);
        }

        // Must run after userInfo is assigned above, because it reads the user's name and auth
        // status from it.
        updateSubTitle();

        requestSupportBankList();
    }

    private void requestSupportBankList() {
        // When the network is down, no request is sent and nothing is retried here;
        // onNetworkStateChanged starts the query later.
        if (CJPayBasicUtils.isNetworkAvailable(getContext())) {
            if (bindCardRequest == null) {
                return;
            }

            if (isRequesting) {
                return;
            }

            NetworkCallback networkCallback = new NetworkCallback() {
                @Override
                public void onSuccess(JSONObject originJson) {
                    isRequesting = false;
                    bankListResponse = new BankListResponse(originJson);
                }

                @Override
                public void onFailure(JSONObject originJson) {
                    isRequesting = false;
                    bankListResponse = new BankListResponse(originJson);
                }
            };

            // The scene is "01" for page types 1001 and 1003, and an empty string for every other
            // page type.
            String scene = "";
            if (BankCardPageHelper.pageType == 1001 || BankCardPageHelper.pageType == 1003) {
                scene = "01";
            }

            bindCardRequest.querySupportBank(networkCallback, scene);
            // Set after the call is issued, so a second call made before a callback arrives
            // returns early.
            isRequesting = true;
        } else {
            isRequesting = false;
        }
    }

    private void requestBindCardData() {
        // Cleared first, so a failed or skipped request cannot leave an older order number in
        // place; only a successful response with bizParams sets it again.
        BankCardPageHelper.bizOrderNo = null;

        if (CJPayBasicUtils.isNetworkAvailable(getContext())) {

            if (bindCardRequest == null) {
                return;
            }

            NetworkCallback networkCallback = new NetworkCallback() {
                @Override
                public void onSuccess(JSONObject originJson) {
                    bindCardData = new BindCardData(originJson);
                    if (bindCardData.bizParams != null) {
                        BankCardPageHelper.bizOrderNo = bindCardData.bizParams.get("bizOrderNo");
                    }
                }

                @Override
                public void onFailure(JSONObject originJson) {
                    bindCardData = new BindCardData(originJson);
                }
            };

            bindCardRequest.addCard(getContext(), networkCallback);
        }
    }

    /**
     * silent is forwarded to queryCardInfo. showError decides whether failures show a toast, and
     * it is also passed to handleCardInfo as goToVerify, so a next-button query that matches a
     * supported bank moves on to verification.
     */
    private void requestCardInfo(final boolean silent, final boolean showError) {
        if (CJPayBasicUtils.isNetworkAvailable(getContext())) {
            NetworkCallback networkCallback = new NetworkCallback() {
                @Override
                public void onSuccess(JSONObject originJson) {
                    BankCardInfo info = new BankCardInfo(originJson);
                    handleCardInfo(info, showError);

                    if (!binInfoReported) {
                        binInfoReported = true;
                        BindPhoneEventTracker.uploadBindPhoneEvent(
                                getContext(),
                                "wallet_addbcard_first_page_bin_info",
                                buildEventParams());
                    }

                }

                @Override
                public void onFailure(JSONObject originJson) {
                    setLoadingState(false);
                    if (showError) {
                        if (getContext() != null) {
                            CJPayBasicUtils.displayToast(getContext(), getString(R.string.tt_cj_pay_network_error));
                        }
                    }
                }
            };

            // The request is only sent with at least 10 digits. Below that the method does
            // nothing, and no callback resets the loading state.
            if (bindCardRequest != null && !TextUtils.isEmpty(cardNumber) && cardNumber.length() >= 10) {
                bindCardRequest.queryCardInfo(getContext(), networkCallback, cardNumber, silent);
            }

        } else {
            // Offline, the loading state is cleared and cardBinValid is set to true without any
            // bin query.
            setLoadingState(false);
            cardBinValid = true;
            if (showError) {
                CJPayBasicUtils.displayToast(getContext(), getString(R.string.tt_cj_pay_network_error));
            }
        }
    }

    private void updateSubTitle() {
        if (userInfo != null) {
            userName = userInfo.name;
            identifyStatus = userInfo.authStatus;
        }

        // Status "1" inserts the user's name wrapped in spaces and highlights it. Because
        // highlight spans from the first space to the last one, a name like "Li" becomes " Li "
        // and exactly that segment is highlighted. Any other non-empty status shows the generic
        // self text.
        if (!TextUtils.isEmpty(identifyStatus)) {
            switch (identifyStatus) {
                case "0":
                default:
                    // 未实名
                    subTitleView.setText(getString(R.string.tt_cj_pay_bind_card_info, getString(R.string.tt_cj_pay_bind_card_info_self)));
                    break;
                case "1":
                    // 实名
                    String content = getString(R.string.tt_cj_pay_bind_card_info, " " + userName + " ");
                    subTitleView.setText(CJPayAnimationUtils.highlight(content, content.indexOf(" "), content.lastIndexOf(" ")));
                    break;
            }
        }
    }

    private void updateDiscountInfo() {
        if (BankCardPageHelper.pageType == 1005) {
            // 营销场景
            if (!TextUtils.isEmpty(BankCardPageHelper.activityNo) && CashDeskManager.currentTradeInfo != null) {
                activeCampaign = CashDeskManager.currentTradeInfo.discountInfo.findCampaignByNo(BankCardPageHelper.activityNo);
                if (activeCampaign != null) {
                    String bankName = activeCampaign.bankName;
                    if (!TextUtils.isEmpty(bankName)) {
                        titleTextView.setText(getString(R.string.tt_cj_pay_add).concat(bankName));
                    }
                    if (!TextUtils.isEmpty(activeCampaign.label)) {
                        discountInfoView.setVisibility(View.VISIBLE);
                        discountInfoView.setText(activeCampaign.label);
                    }
                } else {
                    discountInfoView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void setupViews(View rootView, Bundle savedInstanceState) {
        initTitle();

        setupBankCardInput();
        // Page type 1002 overrides the subtitle set in updateSubTitle. It uses the same
        // space-wrapped name and highlight span, with userName as read there.
        if (BankCardPageHelper.pageType == 1002) {
            // 验证并添加银行卡场景
            String content = getString(R.string.tt_cj_pay_verify_or_add_bank_card_tips, " " + userName + " ");
            subTitleView.setText(CJPayAnimationUtils.highlight(content, content.indexOf(" "), content.lastIndexOf(" ")));
        }

        BindPhoneEventTracker.uploadBindPhoneEvent(getContext(), "wallet_addbcard_first_page_imp", buildEventParams());
    }

    @Override
    protected void setupDataView(View rootView) {
        // Tapping the background hides the keyboard and runs a silent bin query; see onClick.
        this.rootView.setOnClickListener(this);
        supportedBankView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        keyboardView.setupKeyboard();
        keyboardView.setOnDoneListener(new TTCJPayKeyboardView.KeyboardDoneListener() {
            @Override
            public void onDone() {
                hideKeyboard();
            }
        });
        // Paired with unregisterNetworkReceiver in onDestroy; this receiver is what triggers
        // onNetworkStateChanged.
        registerNetworkReceiver();
    }

    private void initTitle() {
        if (BankCardPageHelper.pageType == 1002) {
            titleTextView.setText(R.string.tt_cj_pay_verify_or_add_bank_card);
        } else if (BankCardPageHelper.pageType == 1003) {
            titleTextView.setText(R.string.tt_cj_pay_withdraw_add_card);
        }

        // Back does nothing while loading has locked it. With any text typed, back asks for
        // confirmation through the exit dialog; otherwise it leaves the flow directly.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BindCardFirstStepActivity activity = (BindCardFirstStepActivity) getActivity();
                if (activity != null) {
                    if (activity.backPressLocked) {
                        return;
                    }

                    if (hasCardNumber()) {
                        activity.showExitDialog();
                    } else {
                        activity.exitFlow();
                    }
                }
            }
        });
    }

    private void setupBankCardInput() {
        keyboardHelper = new KeyboardHelper(true, keyboardView);
        inputFieldHolder = new InputFieldHolder(bankCardContainer, keyboardHelper);
        inputFieldHolder.setValidator(CardInputRules.getBankCardRule());
        inputFieldHolder.bindData(new InputFieldHolder.InputModel(getBankCardHint(), getString(R.string.tt_cj_pay_add_new_bank_card_bank_card_number)));
        final TTCJPayPasteAwareEditText inputView = inputFieldHolder.getInputView();

        inputView.setInputType(InputType.TYPE_CLASS_PHONE);
        // The length limit counts the spaces inserted by the format watcher, so 26 characters hold
        // 21 digits split by 5 spaces.
        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(26)});
        inputView.setOnPasteListener(new TTCJPayPasteAwareEditText.OnPasteListener() {
            @Override
            public boolean shouldAllowPaste(String pastedText) {
                // Spaces are stripped before validation. Returning false stops the view's own
                // paste, so the cleaned text is only applied by the explicit setText here, with
                // the cursor moved to the end.
                String content = pastedText.replace(" ", "");

                // 粘贴的值合法 则设置值
                if (!inputFieldHolder.validate(content)) {
                    inputView.setText(content);
                    inputView.setSelection(inputView.getText().length());
                } else {
                    CJPayBasicUtils.displayToast(getContext(), getString(R.string.tt_cj_pay_invalid_paste));
                }

                return false;
            }
        });

        // The watcher groups digits by inserting spaces after positions 4, 8, 12, 16 and 20. The
        // logic below runs only after super has formatted the text.
        inputView.addTextChangedListener(new CardNumberFormatWatcher(inputView, 26, Arrays.asList(4, 8, 12, 16, 20)) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (!inputReported) {
                    inputReported = true;
                    BindPhoneEventTracker.uploadBindPhoneEvent(getContext(), "wallet_addbcard_first_page_input", buildEventParams());
                }

                // The unsupported-card error appears when validate returns true for the formatted
                // text, including its spaces.
                if (inputFieldHolder.validate(s.toString())) {
                    inputFieldHolder.showError(getString(R.string.tt_cj_pay_add_new_bank_card_can_not_support_bank_card));
                }

                // Example: typing "6222 0212 34" gives cardNumber "6222021234", which has 10
                // digits. If no bin has matched yet, that starts a silent query that shows no
                // error toast.
                cardNumber = s.toString().replaceAll(" ", "");
                if (cardNumber.length() >= 10) {
                    if (!cardBinValid) {
                        requestCardInfo(true, false);
                    }
                } else {
                    // Below 10 digits all bin state is dropped, so the next time the number
                    // reaches 10 digits a fresh query runs.
                    cardBinValid = false;
                    bankCardInfo = null;
                    inputFieldHolder.setHintShown(false);
                    setNextButtonEnabled(false);
                    inputFieldHolder.clearError();
                }

                // Both conditions are needed: for example, 13 digits with a matched bin still
                // leaves the button disabled.
                if (cardNumber.length() >= 14 && cardBinValid) {
                    setNextButtonEnabled(true);
                } else {
                    setNextButtonEnabled(false);
                }
            }

        });


        // Focus and the custom keyboard are brought up after 300 ms, but only if the activity is
        // still alive by then.
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    inputView.requestFocus();
                    keyboardHelper.showKeyboard(getContext(), inputFieldHolder.getInputView());
                }
            }
        }, 300);
    }

    /**
     * 提示词
     */
    private String getBankCardHint() {
        // Chooses the hint from cardType: "1" gives the debit text, "2" the credit text, and "3",
        // any other value or missing data gives the generic text.
        if (bindCardData == null) {
            return getString(R.string.tt_cj_pay_add_bank_card_to_bind);
        } else {
            switch (bindCardData.cardType) {
                case "1":
                    return getString(R.string.tt_cj_pay_add_debit_card);
                case "2":
                    return getString(R.string.tt_cj_pay_add_credit_card);
                case "3":
                    return getString(R.string.tt_cj_pay_add_bank_card_to_bind);
            }
        }
        return getString(R.string.tt_cj_pay_add_bank_card_to_bind);
    }

    /**
     * Reached from requestCardInfo's success callback. goToVerify is true only for the next-button
     * query, which then either navigates or turns the loading state off. Silent queries only
     * update the label, the error and the button.
     */
    private void handleCardInfo(BankCardInfo cardInfo, boolean goToVerify) {
        if (cardInfo == null || bankListResponse == null || !isAdded()) {
            return;
        }

        // Code "CD0000" means the card was recognised. Its type is first checked against which of
        // the bank lists are non-empty, and a mismatch stops here with an inline error.
        if (cardInfo.hasCode("CD0000")) {
            String codeMsg = getCardTypeError(cardInfo.cardInfo.cardType);
            if (!TextUtils.isEmpty(codeMsg)) {
                setNextButtonEnabled(false);
                inputFieldHolder.showError(codeMsg);
                BindPhoneEventTracker.uploadBindPhoneEvent(getContext(), "wallet_addbcard_first_page_error_info", buildEventParams());
                if (goToVerify) {
                    setLoadingState(false);
                }
                return;
            }
            // Type "1" is matched against the debit list, and "2" or "3" against the credit list,
            // by bank code. A match sets cardBinValid through showCardBinInfo and loads that
            // bank's agreements. With goToVerify, it then leaves for the verification screen.
            switch (cardInfo.cardInfo.cardType) {
                case VALUE_ONE:
                    if (bankListResponse.debitCards != null) {
                        for (BankListResponse.BankItem bankItem : bankListResponse.debitCards) {
                            if (bankItem.bankCode.equals(cardInfo.cardInfo.bankCode)) {
                                showCardBinInfo(cardInfo);
                                loadAgreementList(bankItem.bankCode);
                                if (goToVerify) {
                                    goToVerifyId();
                                    return;
                                }
                            }
                        }
                    }
                    break;
                case "2":
                case "3":
                    if (bankListResponse.creditCards != null) {
                        for (BankListResponse.BankItem bankItem : bankListResponse.creditCards) {
                            if (bankItem.bankCode.equals(cardInfo.cardInfo.bankCode)) {
                                showCardBinInfo(cardInfo);
                                loadAgreementList(bankItem.bankCode);
                                if (goToVerify) {
                                    goToVerifyId();
                                    return;
                                }
                            }
                        }
                    }
                    break;
            }
        } else {
            // 卡可能不存在
            if (goToVerify) {
                String defaultError = getString(R.string.tt_cj_pay_confirm_bank_card_num_correct);
                String errorMsg = (!TextUtils.isEmpty(cardInfo.msg)) ? cardInfo.msg : defaultError;
                showErrorDialog(errorMsg, cardInfo.code);
                BindPhoneEventTracker.uploadBindPhoneEvent(getContext(), "wallet_addbcard_first_page_error_info", buildEventParams());
                return;
            }
        }

        // This point is reached only when no navigation happened, so the spinner started by
        // onClick is cleared here.
        if (goToVerify) {
            setLoadingState(false);
        }

        // If neither this query nor an earlier one produced a bank match, the response message, or
        // the default text when it has none, is shown under the input.
        if (!cardBinValid) {
            BindPhoneEventTracker.uploadBindPhoneEvent(getContext(), "wallet_addbcard_first_page_error_info", buildEventParams());
            setNextButtonEnabled(false);
            String defaultError = getString(R.string.tt_cj_pay_add_new_bank_card_can_not_support_bank_card);
            String errorMsg = (!TextUtils.isEmpty(cardInfo.msg)) ? cardInfo.msg : defaultError;
            inputFieldHolder.showError(errorMsg);
        }
    }

    /**
     * 当前卡和银行绑定协议合并
     *
     * @param bankCode 银行的bankCode
     */
    private void loadAgreementList(String bankCode) {
        // Takes the agreements of every bank group whose code equals bankCode. If none match, the
        // default agreements are used. When bindCardData or its groups are null, the list stays
        // empty.
        agreementList.clear();
        if (bindCardData != null && bindCardData.bankGroups != null) {
            for (BankGroup agreementBank : bindCardData.bankGroups) {
                if (TextUtils.equals(bankCode, agreementBank.bankCode)) {
                    agreementList.addAll(agreementBank.agreements);
                }
            }

            if (agreementList.isEmpty()) {
                agreementList.addAll(bindCardData.getDefaultAgreements());
            }
        }
    }

    /**
     * Returns an empty string when the card type is acceptable, and also whenever either list is
     * null. If only debit banks exist, the type must be "1"; if only credit banks exist, it must
     * be "2". Example: a non-empty debit list, an empty credit list and type "2" yield the
     * debit-card-please message. With both lists non-empty, the type must be one of "1", "2" and
     * "3".
     */
    private String getCardTypeError(String cardType) {
        String errorMsg = "";
        if (bankListResponse.debitCards != null && bankListResponse.creditCards != null) {
            if (bankListResponse.debitCards.isEmpty() || bankListResponse.creditCards.isEmpty()) {
                if (!bankListResponse.debitCards.isEmpty()) {
                    if (!cardType.equals(VALUE_ONE)) {
                        errorMsg = getString(R.string.tt_cj_pay_debit_card_pls);
                    }
                } else if (!bankListResponse.creditCards.isEmpty()) {
                    if (!cardType.equals("2")) {
                        errorMsg = getString(R.string.tt_cj_pay_credit_card_pls);
                    }
                }
            } else {
                if (!cardType.equals(VALUE_ONE) && !cardType.equals("2") && !cardType.equals("3")) {
                    errorMsg = getString(R.string.tt_cj_pay_add_new_bank_card_can_not_support_bank_card);
                }
            }
        }

        return errorMsg;
    }

    private void showCardBinInfo(BankCardInfo cardInfo) {
        if (!verifiedReported) {
            verifiedReported = true;
            BindPhoneEventTracker.uploadBindPhoneEvent(
                    getContext(),
                    "wallet_addbcard_first_page_cardbin_verif_info",
                    buildEventParams());
        }
        cardBinValid = true;
        // cardBinValid alone is not enough; the 14-digit minimum used by the text watcher also
        // applies here.
        if (cardNumber.length() >= 14) {
            setNextButtonEnabled(true);
        }
        bankCardInfo = cardInfo;
        // The label is the bank name joined directly with the suffix from getSuffix, shown next to
        // the bank's icon.
        inputFieldHolder.showLabelWithIcon(cardInfo.cardInfo.bankName.concat(cardInfo.getSuffix(getContext())), cardInfo.cardInfo.icon_url);
    }

    private void setNextButtonEnabled(boolean enabled) {
        nextEnabled = enabled;
        nextButton.setEnabled(enabled);
        nextButton.setVisibility(View.VISIBLE);
    }

    public boolean hideKeyboard() {
        // Focus is cleared before hiding the keyboard. The return value is whatever KeyboardHelper
        // reports.
        inputFieldHolder.getInputView().clearFocus();
        return KeyboardHelper.hideKeyboard(mContext, keyboardView);
    }

    public boolean hasCardNumber() {
        // Counts the raw text, spaces included, so any typed character makes back show the exit
        // dialog.
        return inputFieldHolder.getInputView().getText().length() != 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending requests made through this fragment's BindCardRequest and
        // unregisters the network receiver.
        if (bindCardRequest != null) {
            bindCardRequest.cancelAll();
        }
        unregisterNetworkReceiver();
        setNextButtonEnabled(false);
    }

    @Override
    protected void onNetworkStateChanged(boolean networkAvailable) {
        if (networkAvailable) {
            // 有网络连接
            if (bankListResponse == null) {
                requestSupportBankList();
            }
            KeyboardHelper.hideKeyboard(mContext, keyboardView);
        }
    }

    public void showDialog(String ppTitle, String ppContent, String ppLeft, String ppMiddle, String ppRight, View.OnClickListener onRightButtonClick, View.OnClickListener onMiddleButtonClick, View.OnClickListener onLeftButtonClick) {
        if (getActivity() == null) {
            return;
        }
        // Clears any loading state before the dialog appears. The dialog is kept in a field so
        // that button listeners can dismiss it later.
        setLoadingState(false);
        dialog = CJPayCommonUtils.createDefaultCommonDialog(
                getActivity(),
                ppTitle,
                ppContent,
                ppLeft,
                ppMiddle,
                ppRight,
                onRightButtonClick,
                onMiddleButtonClick,
                onLeftButtonClick,
                0,
                0,
                getResources().getColor(R.color.tt_cj_pay_color_new_blue),
                false,
                getResources().getColor(R.color.tt_cj_pay_color_new_blue),
                false,
                getResources().getColor(R.color.tt_cj_pay_color_new_blue),
                false,
                R.style.TT_CJ_Pay_Dialog_With_Layer);
        dialog.show();
    }

    public void showErrorDialog(String ppContent, String errorCode) {
        // The error-code line is filled in only when isBlockedKey accepts the code; otherwise the
        // dialog has an empty content line.
        String errorCodeTips = CJPayCommonUtils.isBlockedKey(errorCode) ? getString(R.string.tt_cj_pay_ul_error_code_tips, errorCode) : "";
        showDialog(
                ppContent,
                errorCodeTips,
                "",
                "",
                getString(R.string.tt_cj_pay_add_new_bank_card_error_dialog_acknowledge),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        setLoadingState(false);
                    }
                });
    }

    private void goToVerifyId() {
        // This method needs a matched bin and a non-null bindCardData, whose userInfo is passed
        // on; onClick checks bizParams before the query that leads here.
        if (!cardBinValid) {
            return;
        }

        if (bankCardInfo != null) {
            // Copies the space-free card number and the user's uid into the card info that goes to
            // the verification screen.
            bankCardInfo.cardNo = cardNumber;
            if (userInfo != null) {
                bankCardInfo.uid = userInfo.uid;
            }
        }
        Intent intent = BindCardVerifyIDActivity.buildIntent(
                getContext(),
                bindCardData,
                bankCardInfo,
                bindCardData.userInfo,
                BankCardPageHelper.pageType == 1002,
                agreementList);
        startActivity(intent);
        if (rootView != null) {
            // The spinner is cleared 300 ms after starting the activity, and only if this activity
            // is still alive by then.
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    setLoadingState(false);
                }
            }, 300);
        } else {
            setLoadingState(false);
        }
    }

    private void setLoadingState(boolean on) {
        // Turning loading on empties the button text, shows the spinner and locks input and back
        // navigation. Any exception, such as getString on a detached fragment, is swallowed.
        try {
            if (on) {
                loadingView.setVisibility(View.VISIBLE);
                nextButton.setText("");
                setInputEnabled(false);
            } else {
                loadingView.setVisibility(View.GONE);
                nextButton.setText(getString(R.string.tt_cj_pay_next_btn_text));
                setInputEnabled(true);
            }
        } catch (Exception ignored) {
        }
    }

    private void setInputEnabled(boolean enable) {
        inputFieldHolder.getInputView().setFocusable(enable);
        inputFieldHolder.getInputView().setFocusableInTouchMode(enable);
        backView.setClickable(enable);
        supportedBankView.setClickable(enable);

        // Besides the views, this locks or unlocks the activity's back press, which the back-view
        // listener checks.
        if (getActivity() != null) {
            ((BindCardFirstStepActivity) getActivity()).setBackPressLocked(!enable);
        }
    }

    private HashMap<String, String> buildEventParams() {
        HashMap<String, String> params = new HashMap<>();
        if (userInfo != null) {
            // needIdentify is "1" when authStatus is "0". haspass is "0" when passwordStatus is
            // "0" and "1" otherwise. Both are omitted without userInfo.
            params.put("needIdentify", TextUtils.equals("0", userInfo.authStatus) ? "1" : "0");
            params.put("haspass", TextUtils.equals("0", userInfo.passwordStatus) ? "0" : "1");
        }

        // Campaign fields are added only when activeCampaign is set.
        if (activeCampaign != null) {
            params.put("active_name", activeCampaign.label);
            params.put("active_code", activeCampaign.activeCode);
        }
        return params;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The click throttle check comes after reading the id, so rapid repeated taps on any view
        // are dropped.
        if (!CJPayBasicUtils.isClickValid()) {
            return;
        }

        if (id == R.id.tv_supported_bank) {
            // 支持银行列表
            BindPhoneEventTracker.uploadBindPhoneEvent(getContext(), "wallet_addbcard_first_page_support_banklist_click", buildEventParams());
            Intent intent = BindCardSupportedBankListActivity.buildIntent(getContext(), bankListResponse);
            startActivity(intent);
        } else if (id == R.id.tv_next_step) {
            if (!nextEnabled) {
                return;
            }
            hideKeyboard();
            // Without bizParams the flow cannot continue, so a toast is shown and no query is
            // sent.
            if (bindCardData == null || bindCardData.bizParams == null || bindCardData.bizParams.isEmpty()) {
                CJPayBasicUtils.displayToast(getContext(), getString(R.string.tt_cj_pay_data_empty));
                return;
            }

            // 下一步
            if (CJPayBasicUtils.isNetworkAvailable(getContext())) {
                // The non-silent query with showError true leads to handleCardInfo with goToVerify
                // true, which either navigates or clears the spinner.
                setLoadingState(true);
                requestCardInfo(false, true);
            } else {
                CJPayBasicUtils.displayToast(getContext(), getString(R.string.tt_cj_pay_network_error));
            }

            // This event is logged whether or not the network check passed.
            BindPhoneEventTracker.uploadBindPhoneEvent(getContext(), "wallet_addbcard_first_page_next_click", buildEventParams());
        } else if (id == R.id.layout_root_view) {
            hideKeyboard();

            // Runs a silent bin query on the current number; it only sends when there are at least
            // 10 digits.
            requestCardInfo(true, false);
        }
    }
}
