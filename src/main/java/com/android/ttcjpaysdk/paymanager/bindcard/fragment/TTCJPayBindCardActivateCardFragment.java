/*
 * Shows an existing bank card taken from shared cash-desk state and lets the user confirm its
 * reserved mobile number and accept agreements before the card is activated. initData resolves the
 * card from BankCardPageHelper.pageType, starts two background requests (stock-card activation
 * data and new-card binding data) and builds the agreement list; setupViews then wires the card
 * view, mobile input, agreement checkbox and buttons. The next-step button is enabled only while
 * the mobile field holds 13 characters with no input error; tapping it either opens the agreement
 * page, when agreements are unchecked, or requests an SMS code using the fetched activation data.
 * A "0000" retCode opens the verification activity, and other responses with a message show an
 * error dialog. Reconnecting to the network re-fetches whichever response is still empty, and the
 * loading spinner's visibility serves as the busy flag that blocks repeat taps.
 */
package com.android.ttcjpaysdk.paymanager.bindcard.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.AgreementScene;
import com.android.ttcjpaysdk.base.CashDeskManager;
import com.android.ttcjpaysdk.base.TTCJPayV4BaseFragment;
import com.android.ttcjpaysdk.confirm.WithdrawAgreementListFragment;
import com.android.ttcjpaysdk.model.AgreementItem;
import com.android.ttcjpaysdk.model.BankCard;
import com.android.ttcjpaysdk.model.CardHolderInfo;
import com.android.ttcjpaysdk.model.ResultAction;
import com.android.ttcjpaysdk.network.NetworkCallback;
import com.android.ttcjpaysdk.paymanager.helper.BankCardPageHelper;
import com.android.ttcjpaysdk.paymanager.utils.BindPhoneEventTracker;
import com.android.ttcjpaysdk.paymanager.bindcard.model.BindCardData;
import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardActivateCardActivity;
import com.android.ttcjpaysdk.paymanager.bindcard.input.AgreementHolder;
import com.android.ttcjpaysdk.paymanager.bindcard.input.InputFieldHolder;
import com.android.ttcjpaysdk.paymanager.bindcard.input.MobileInputHolder;
import com.android.ttcjpaysdk.paymanager.bindcard.request.BindCardRequest;
import com.android.ttcjpaysdk.paymanager.mybankcard.ui.BankCardAdapter;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawAgreementActivity;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawPwdOrSmsCodeCheckActivity;
import com.android.ttcjpaysdk.theme.widget.TTCJPayCustomButton;
import com.android.ttcjpaysdk.util.CJPayAnimationUtils;
import com.android.ttcjpaysdk.util.CJPayCommonUtils;
import com.android.ttcjpaysdk.util.KeyboardHelper;
import com.android.ttcjpaysdk.util.CJPayBasicUtils;
import com.android.ttcjpaysdk.util.WithdrawUtils;
import com.android.ttcjpaysdk.view.CustomDialog;
import com.android.ttcjpaysdk.view.ThrottledClickListener;
import com.android.ttcjpaysdk.view.TTCJPayKeyboardView;
import com.android.ttcjpaywithdraw.R;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定存量卡
 */
public class TTCJPayBindCardActivateCardFragment extends TTCJPayV4BaseFragment {
    /**
     * Request code for the agreement activity; onActivityResult acts only on this code together
     * with RESULT_OK.
     */
    private static final int AGREEMENT_REQUEST_CODE = 43;
    private FrameLayout bankCardDetailView;
    private TextView safetyHintView;
    private RelativeLayout reservedMobileContainer;
    private ImageView backView2;
    private TTCJPayKeyboardView keyboardView;

    private LinearLayout agreementContainer;
    private TTCJPayCustomButton nextStepButton;
    private ImageView loadingView;

    private TextView bindNewCardView;

    private MobileInputHolder mobileInputView;
    private AgreementHolder agreementCheckView;

    private RotateAnimation loadingAnimation;

    /**
     * Result of the stock-card request; it is passed to requestSmsCode, and its params supply
     * bizOrderNo after a successful activation.
     */
    private BindCardData bindCardResponse;
    /**
     * Result of the add-card request; the bind-new-card link refuses to open until this holds
     * params.
     */
    private BindCardData bindNewCardResponse;
    private BindCardRequest presenter;
    /**
     * Card being activated, set once in loadBankCardInfo; it stays null when the page type matches
     * neither branch there, and card-specific steps then skip their work.
     */
    private BankCard bankCardInfo = null;
    private CustomDialog dialog;

    /**
     * Mirrors the enabled state chosen by updateNextButtonState; the click handler checks it again
     * before doing anything.
     */
    private boolean canConfirm = false;
    /**
     * Decides whether buildAgreementList adds the extra agreement ahead of the quick-payment one.
     */
    private boolean isCmbCard = false;

    /**
     * The list actually shown and sent to the agreement page; agreementList below holds the card's
     * own agreements, which take precedence over the defaults.
     */
    private ArrayList<AgreementItem> agreements;
    private ArrayList<AgreementItem> agreementList;

    /**
     * Each flag stops a second request of the same kind while one is in flight, and both network
     * callbacks clear it.
     */
    private boolean isFetchingBindCard = false;
    private boolean isFetchingNewCard = false;
    /**
     * Ensures the phone-input event is sent at most once per fragment instance.
     */
    private boolean hasReportedPhoneInput = false;

    @Override
    protected int getLayoutId() {
        return R.layout.tt_cj_pay_fragment_bind_card_activate_exsiting_card;
    }

    @Override
    protected void setupContentView(View rootView) {
        backView2 = rootView.findViewById(R.id.tt_cj_pay_back_view);
        bankCardDetailView = rootView.findViewById(R.id.fl_bank_card_detail_view);

        reservedMobileContainer = rootView.findViewById(R.id.rl_reserved_mobile_container);

        keyboardView = rootView.findViewById(R.id.tt_cj_pay_keyboard_view);

        agreementContainer = rootView.findViewById(R.id.ll_agreement_container);

        safetyHintView = rootView.findViewById(R.id.tv_safety_hint);

        nextStepButton = rootView.findViewById(R.id.tv_next_step);
        loadingView = rootView.findViewById(R.id.iv_loading);

        bindNewCardView = rootView.findViewById(R.id.tv_bind_new_card);
    }

    @Override
    protected void initData() {
        // The presenter must exist before the fetches run, because both fetch methods return early
        // when it is null.
        presenter = new BindCardRequest();

        // Order matters: the card must be loaded before fetchBindCardInfo reads its cardIndex and
        // before buildAgreementList reads isCmbCard and the card's agreements.
        loadBankCardInfo();
        fetchBindCardInfo();
        fetchBindNewCardInfo();

        agreements = buildAgreementList();
    }

    @Override
    protected void setupViews(View rootView, Bundle savedInstanceState) {
        backView2.setImageResource(R.drawable.tt_cj_pay_icon_titlebar_left_arrow);

        // initTitle and initBankCardView read bankCardInfo, which initData has already loaded;
        // initAgreement must run before any tap reaches the next-step handler, since that handler
        // reads agreementCheckView.
        initTitle();
        initBankCardView();
        initMobileInput();
        initAgreement();
        initNextButton();
        initBindNewCard();

        reportPageImpression();
    }

    @Override
    protected void setupDataView(View rootView) {

        backView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        keyboardView.setupKeyboard();

        keyboardView.setOnDoneListener(new TTCJPayKeyboardView.KeyboardDoneListener() {
            @Override
            public void onDone() {
                hideKeyboard();
            }
        });

        // Enables onNetworkStateChanged callbacks; onDestroyView unregisters the receiver again.
        registerNetworkReceiver();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Pending requests are cancelled when the view is torn down, so no response arrives to
        // update views that are gone.
        if (presenter != null) {
            presenter.cancelAll();
        }
        unregisterNetworkReceiver();
    }

    private void loadBankCardInfo() {
        // Page type 1001 takes the card from the pending trade, while 1005 looks it up in the
        // current trade info by BankCardPageHelper.cardIndex.
        if (BankCardPageHelper.pageType == 1001) {
            if (CashDeskManager.pendingTrade != null) {
                bankCardInfo = CashDeskManager.pendingTrade.bankCard;
            }
        } else if (BankCardPageHelper.pageType == 1005
                && CashDeskManager.currentTradeInfo != null) {
            bankCardInfo = CashDeskManager.currentTradeInfo.findCardByNumber(BankCardPageHelper.cardIndex);
        }

        if (bankCardInfo != null) {
            // The type is lowercased before comparison, so "CMB_DEBIT" and "cmb_debit" both set
            // the flag.
            if (bankCardInfo.cardType.toLowerCase().equals("cmb_debit") || bankCardInfo.cardType.toLowerCase().equals("cmb_credit")) {
                isCmbCard = true;
            }

            // May be null or empty; buildAgreementList then falls back to its default items.
            agreementList = bankCardInfo.agreements;
        }
    }

    /**
     * Returns whatever KeyboardHelper.hideKeyboard reports; the focus clearing is posted to the
     * handler so that it runs after the current event has finished.
     */
    public boolean hideKeyboard() {
        boolean keyboardShown = KeyboardHelper.hideKeyboard(mContext, keyboardView);
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                mobileInputView.getInputView().clearFocus();
            }
        });
        return keyboardShown;
    }

    private void initTitle() {
        String bankName = (bankCardInfo != null) ? bankCardInfo.bankName : "";
        // Wrapping the bank name in spaces lets the highlight run from the first space to the
        // last; if the template has no other spaces, exactly the padded name is highlighted, and
        // an empty name leaves just the two adjacent spaces.
        String fullSafetyHint = getString(R.string.tt_cj_pay_activate_existing_card_info, " " + bankName + " ");
        safetyHintView.setText(CJPayAnimationUtils.highlight(fullSafetyHint, fullSafetyHint.indexOf(" "), fullSafetyHint.lastIndexOf(" ")));
    }

    private void initMobileInput() {
        // Without an activity, mobileInputView is never created; updateNextButtonState checks it
        // for null.
        if (getActivity() == null) {
            return;
        }

        String presetMobile = null;
        // A preset number is used only when the card carries a non-empty reserved mobile.
        if (bankCardInfo != null && !TextUtils.isEmpty(bankCardInfo.reservedMobile)) {
            presetMobile = bankCardInfo.reservedMobile;
        }

        // The helper drives the custom keyboard view, and its completion listener below triggers
        // checkMobile on the field.
        KeyboardHelper keyboardHelper = new KeyboardHelper(true, keyboardView);
        mobileInputView = new MobileInputHolder(reservedMobileContainer, keyboardHelper, presetMobile);

        mobileInputView.bindData(new InputFieldHolder.InputModel(getString(R.string.tt_cj_pay_add_new_bank_card_input_reserved_mobile), getString(R.string.tt_cj_pay_add_new_bank_card_input_reserved_mobile_label)));

        mobileInputView.getInputView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The input event is reported only while the field has no error; reportPhoneInput
                // itself then limits it to one send.
                if (mobileInputView.getInputError() == null) {
                    reportPhoneInput();
                }
                // Every edit re-evaluates the button, so deleting a character disables it again.
                updateNextButtonState();
            }
        });

        keyboardHelper.setInputCompleteListener(new KeyboardHelper.InputCompleteListener() {
            @Override
            public void onInputComplete() {
                mobileInputView.checkMobile();
            }
        });

        // Applied after the text watcher is attached, so any text change this makes runs through
        // the same button-state update.
        if (presetMobile != null) {
            mobileInputView.setReservedMobile(presetMobile);
        }
    }


    private void initBankCardView() {
        BankCardAdapter.ViewHolder holder = new BankCardAdapter.ViewHolder();
        holder.itemLayout = bankCardDetailView.findViewById(R.id.tt_cj_pay_bank_card_item);
        holder.iconView = bankCardDetailView.findViewById(R.id.tt_cj_pay_bank_card_icon);
        holder.titleView = bankCardDetailView.findViewById(R.id.tt_cj_pay_bank_card_title);
        holder.quickPayIcon = bankCardDetailView.findViewById(R.id.tt_cj_pay_quick_payment_icon);
        holder.typeView = bankCardDetailView.findViewById(R.id.tt_cj_pay_bank_card_type);
        holder.mantissaView = bankCardDetailView.findViewById(R.id.tt_cj_pay_bank_card_mantissa);
        holder.maskView = bankCardDetailView.findViewById(R.id.tt_cj_pay_unable_mask_view);

        if (bankCardInfo != null) {
            // Sets the display style on the BankCard object itself; for page type 1001 that is the
            // same object held in CashDeskManager.pendingTrade.
            bankCardInfo.cardStyle = "2";
            BankCardAdapter.bindViewHolder(holder, bankCardInfo, getActivity(), false);
        }
    }

    private void initAgreement() {
        agreementCheckView = new AgreementHolder(agreementContainer, agreements, "", false);
        agreementCheckView.setListener(new AgreementHolder.AgreementListener() {
            @Override
            public void onAgreementChecked(boolean checked) {
                updateNextButtonState();
                reportAgreementChoose(checked ? "1" : "0");
            }

            @Override
            public void onAgreementClick() {
                // Agreement links are ignored while a request is running.
                if (isLoading()) {
                    return;
                }

                // Opened in view mode (isConfirmAndCheck false), so returning from it does not
                // submit anything.
                openAgreementPage(false);
                reportAgreementClick();
            }
        });
    }

    private void updateNextButtonState() {
        // Length counts the displayed text including spaces, which submitActivateCard strips out
        // before sending; for example, "138 1234 5678" has 13 characters and enables the button if
        // there is no error.
        if (mobileInputView != null && mobileInputView.getInputView().length() == 13 && !mobileInputView.hasError()) {
            canConfirm = true;
            nextStepButton.setEnabled(true);
            nextStepButton.setVisibility(View.VISIBLE);
        } else {
            canConfirm = false;
            nextStepButton.setEnabled(false);
            // The button stays visible in both branches; only its enabled state differs.
            nextStepButton.setVisibility(View.VISIBLE);
        }
    }

    private void initNextButton() {
        nextStepButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Checks run in order (confirmable, then not loading); the keyboard is hidden and
                // the click reported before the agreement check is made.
                if (!canConfirm) {
                    return;
                }

                if (isLoading()) {
                    return;
                }

                hideKeyboard();
                reportButtonClick(getString(R.string.tt_cj_pay_activate_existing_card_confirm));

                // Unchecked agreements send the user to the agreement page in confirm mode; a
                // RESULT_OK from it returns through onActivityResult, which checks the box and
                // submits.
                if (!agreementCheckView.isChecked()) {
                    openAgreementPage(true);
                    return;
                }

                submitActivateCard();
            }
        });
    }

    private void initBindNewCard() {
        bindNewCardView.setOnClickListener(new ThrottledClickListener() {

            @Override
            public void onThrottledClick(View v) {
                // Blocks navigation until add-card data has arrived; the "-1" code takes the
                // non-wrong-mobile branch of showErrorDialog, so only the single center button
                // appears.
                if (isEmptyResponse(bindNewCardResponse)) {
                    showErrorDialog(getString(R.string.tt_cj_pay_data_empty), "-1");
                    return;
                }

                reportButtonClick(getString(R.string.tt_cj_pay_activate_existing_card_bind_new_card));
                BankCardPageHelper.openBindNewCardPage(mContext, bindNewCardResponse);
                CJPayCommonUtils.overrideActivityAddRemoveAnimation(getActivity());

            }
        });
    }

    /**
     * There is no separate busy flag; the spinner's visibility is the loading state read by every
     * guard.
     */
    private boolean isLoading() {
        return loadingView.getVisibility() == View.VISIBLE;
    }

    private void startLoadingAnimation() {
        if (loadingAnimation == null) {
            // Created on first use and reused for every later loading phase.
            loadingAnimation = CJPayAnimationUtils.createRotateAnimation(500L, 360f);
        }
        loadingView.startAnimation(loadingAnimation);
    }

    private void setLoading(boolean loading) {
        if (loading) {
            loadingView.setVisibility(View.VISIBLE);
            // The label is cleared so the spinner shows in its place; the else branch restores the
            // confirm text.
            nextStepButton.setText("");
            startLoadingAnimation();
            // The mobile field is made unfocusable so the number cannot change while a request is
            // pending.
            setInputFocusable(false);
            // The host is cast to BindCardActivateCardActivity, so this fragment requires that
            // activity whenever loading starts or stops.
            if (getActivity() != null) {
                ((BindCardActivateCardActivity) getActivity()).setBackPressLocked(true);
            }
        } else {
            loadingView.setVisibility(View.GONE);
            nextStepButton.setText(getString(R.string.tt_cj_pay_activate_existing_card_confirm));
            loadingView.clearAnimation();
            setInputFocusable(true);
            if (loadingAnimation != null) {
                loadingAnimation.cancel();
            }
            if (getActivity() != null) {
                ((BindCardActivateCardActivity) getActivity()).setBackPressLocked(false);
            }
        }
    }

    private void setInputFocusable(boolean focusable) {
        mobileInputView.getInputView().setFocusable(focusable);
        mobileInputView.getInputView().setFocusableInTouchMode(focusable);
    }

    private void fetchBindCardInfo() {
        // With no network, the fetch is skipped; onNetworkStateChanged retries it on reconnect
        // while the response is still empty.
        if (!CJPayBasicUtils.isNetworkAvailable(getContext())) {
            isFetchingBindCard = false;
            return;
        }

        // A repeat call while a request is in flight is ignored.
        if (presenter == null || isFetchingBindCard) {
            return;
        }

        NetworkCallback responseCallback = new NetworkCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                isFetchingBindCard = false;
                // Failures are stored too, so whether a retry happens depends only on
                // isEmptyResponse, not on success.
                bindCardResponse = new BindCardData(response);
            }

            @Override
            public void onFailure(JSONObject response) {
                isFetchingBindCard = false;
                bindCardResponse = new BindCardData(response);
            }
        };

        // The request is sent only when a card was found, and it uses the card's cardIndex.
        if (bankCardInfo != null) {
            presenter.activateStockCard(getContext(), responseCallback, bankCardInfo.cardIndex);
        }

        isFetchingBindCard = true;
    }

    private void fetchBindNewCardInfo() {
        if (!CJPayBasicUtils.isNetworkAvailable(getContext())) {
            isFetchingNewCard = false;
            return;
        }

        if (presenter == null || isFetchingNewCard) {
            return;
        }

        NetworkCallback responseCallback = new NetworkCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                isFetchingNewCard = false;
                bindNewCardResponse = new BindCardData(response);
            }

            @Override
            public void onFailure(JSONObject response) {
                isFetchingNewCard = false;
                bindNewCardResponse = new BindCardData(response);
            }
        };

        // The add-card request needs no card data, so it is sent whenever the network and
        // presenter allow.
        presenter.addCard(getContext(), responseCallback);

        isFetchingNewCard = true;
    }


    private void submitActivateCard() {
        if (getActivity() == null) {
            return;
        }
        // Without a card, nothing is submitted and the loading state is never entered.
        if (bankCardInfo == null) {
            return;
        }
        setLoading(true);

        final CardHolderInfo activateRequest = new CardHolderInfo();
        activateRequest.bankCode = bankCardInfo.bankCode;
        // The request's cardIndex is filled from cardToken, not from the cardIndex used by
        // fetchBindCardInfo.
        activateRequest.cardIndex = bankCardInfo.cardToken;
        // Formatting spaces are removed, e.g. "138 1234 5678" becomes "13812345678".
        activateRequest.mobile = mobileInputView.getInputText().replaceAll(" ", "");

        NetworkCallback responseCallback = new NetworkCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // Success and failure share one handler, which decides by retCode.
                handleActivateResponse(response, activateRequest);
            }

            @Override
            public void onFailure(JSONObject response) {
                handleActivateResponse(response, activateRequest);
            }
        };

        if (presenter != null) {
            presenter.requestSmsCode(bindCardResponse, activateRequest, responseCallback);
        }
    }

    private void handleActivateResponse(JSONObject response, final CardHolderInfo activateRequest) {
        // Loading ends 400 ms later rather than at once, and not at all if the activity is
        // finishing, so the spinner stays up while the next screen opens.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                setLoading(false);
            }
        }, 400);

        // Cleared on every response and set again only on the success path.
        BankCardPageHelper.bizOrderNo = null;
        if (response != null) {
            // An error_code key only triggers the network-error toast; retCode is still examined
            // afterwards.
            if (response.has("error_code") && getActivity() != null) {
                CJPayBasicUtils.displayToast(getActivity(), getActivity().getResources().getString(R.string.tt_cj_pay_network_error));
            }

            String retCode = response.optString("retCode");
            String retMsg = response.optString("retMsg");

            try {
                // On "0000", a missing token makes getString throw; the catch below logs it and no
                // navigation happens.
                if ("0000".equals(retCode)) {// 全部成功，进入下一步
                    String nextTicket = response.getString("token");
                    // The order number comes from the stock-card response fetched during initData.
                    BankCardPageHelper.bizOrderNo = bindCardResponse.params.get("bizOrderNo");
                    Intent agreeIntent = WithdrawPwdOrSmsCodeCheckActivity.createSecondaryIntent(mContext, bindCardResponse, activateRequest, nextTicket, false);
                    mContext.startActivity(agreeIntent);
                    CJPayCommonUtils.overrideActivityFadeAnimation((Activity) mContext);
                } else if (!TextUtils.isEmpty(retMsg)) {// 显示dialog
                    showErrorDialog(retMsg, retCode);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onNetworkStateChanged(boolean connected) {
        // Only a reconnect triggers work; each fetch below is re-run only while its response is
        // empty, and the fetch guards still stop duplicates.
        if (!connected) {
            return;
        }

        if (isEmptyResponse(bindCardResponse)) {
            fetchBindCardInfo();
        }

        if (isEmptyResponse(bindNewCardResponse)) {
            fetchBindNewCardInfo();
        }
    }

    /**
     * errorCode carries the dialog message; codes "40091409" and "40090067" switch to title "2"
     * with the wrong-mobile text, which gives the two-button dialog.
     */
    public void showErrorDialog(String error_msg, String error_code) {
        ResultAction resultAction = new ResultAction();
        resultAction.errorCode = error_msg;
        if (error_code.equals("40091409") || error_code.equals("40090067")) {
            resultAction.errorTitle = "2";
            resultAction.errorCode = getString(R.string.tt_cj_pay_add_new_bank_card_error_wrong_mobile);
        } else {
            resultAction.errorTitle = "3";
        }
        // showDialog reads errorMsg as the center text, errorUrl as the left text and tipText as
        // the right text.
        resultAction.errorMsg = getString(R.string.tt_cj_pay_add_new_bank_card_error_dialog_acknowledge);
        resultAction.errorUrl = getString(R.string.tt_cj_pay_common_dialog_cancel);
        resultAction.retryCount = 1;
        resultAction.tipText = getString(R.string.tt_cj_pay_add_new_bank_card_go_change);
        resultAction.errorLevel = 2;

        showDialog(resultAction);
    }

    public void showDialog(ResultAction deskResultAction) {
        if (deskResultAction == null) {
            return;
        }

        if (getActivity() == null) {
            return;
        }

        String leftBtn = deskResultAction.errorUrl;
        String rightBtn = deskResultAction.tipText;
        String centerBtn = deskResultAction.errorMsg;
        // Title "2" keeps the left (cancel) and right (go change) buttons and drops the center
        // one. Any other title shows only the center button.
        if ("2".equals(deskResultAction.errorTitle)) {
            centerBtn = "";
        } else {
            leftBtn = "";
            rightBtn = "";
        }
        // Of the three click listeners, only the second does more than dismiss: it refocuses the
        // mobile field and shows the wrong-mobile error.
        dialog = CJPayCommonUtils.createDefaultCommonDialog(getActivity(), deskResultAction.errorCode, "", leftBtn, rightBtn, centerBtn,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener reads the dialog field when clicked, which at that point
                        // holds the dialog created here.
                        dialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        mobileInputView.getInputView().requestFocus();
                        mobileInputView.showError(getString(R.string.tt_cj_pay_add_new_bank_card_error_wrong_mobile));
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }, 0, 0, getResources().getColor(R.color.tt_cj_pay_color_new_blue), false, getResources().getColor(R.color.tt_cj_pay_color_new_blue), false,
                getResources().getColor(R.color.tt_cj_pay_color_new_blue), false, R.style.TT_CJ_Pay_Dialog_With_Layer);

        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelling the agreement page leaves the box unchecked and submits nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == AGREEMENT_REQUEST_CODE) {
            // Checking then submitting completes the next-step tap that opened the agreement page.
            agreementCheckView.check();
            submitActivateCard();
        }
    }

    private void openAgreementPage(boolean isConfirmAndCheck) {
        if (getActivity() != null) {
            int selectedIndex = 0;
            boolean isCheckAll = false;
            // With several agreements, index 0 is used with check-all off; with one, index 1 is
            // used and check-all follows confirm mode, e.g. a non-matching card type with default
            // items gets index 1.
            if (agreements.size() > 1) {
                selectedIndex = 0;
                isCheckAll = false;
            } else {
                selectedIndex = 1;
                isCheckAll = isConfirmAndCheck;
            }
            Intent intent = WithdrawAgreementActivity.buildIntent(getActivity(), selectedIndex, agreements, isConfirmAndCheck, isCheckAll, true, !isConfirmAndCheck, AgreementScene.AgreementSceneType.ACTIVATE_CARD);
            startActivityForResult(intent, AGREEMENT_REQUEST_CODE);
            CJPayCommonUtils.overrideActivityFadeAnimation(getActivity());
        }
    }

    private ArrayList<AgreementItem> buildAgreementList() {
        ArrayList<AgreementItem> agreementList = new ArrayList<>();

        // The card's agreements are copied into a new list, so later changes to the returned list
        // leave the card's list untouched.
        if (this.agreementList != null && !this.agreementList.isEmpty()) {
            agreementList.addAll(this.agreementList);
            return agreementList;
        }

        // Defaults always include the quick-payment item; for the two matching card types, the
        // other item is added first, giving two items and index 0 in openAgreementPage.
        AgreementItem agreementCMB = new AgreementItem();
        agreementCMB.title = getString(R.string.tt_cj_pay_add_new_bank_card_agreement_cmb);
        agreementCMB.contentUrl = "https://agreements.example/activity/protocol/CMB";

        AgreementItem agreementQuickPayment = new AgreementItem();
        agreementQuickPayment.title = getString(R.string.tt_cj_pay_add_new_bank_card_agreement_instant_pay);
        agreementQuickPayment.contentUrl = "https://agreements.example/activity/protocol/quickpay";

        if (isCmbCard) {
            agreementList.add(agreementCMB);
        }
        agreementList.add(agreementQuickPayment);
        return agreementList;
    }

    /**
     * A response object whose params is null counts as missing, which is what triggers re-fetches
     * and blocks the new-card link.
     */
    private boolean isEmptyResponse(BindCardData response) {
        return response == null || response.params == null;
    }

    private void reportPageImpression() {
        // Every report method skips sending when there is no activity or
        // CashDeskManager.pendingConfig is null.
        if (getActivity() == null || CashDeskManager.pendingConfig == null) {
            return;
        }

        Map<String, String> sourceParams = WithdrawUtils.buildSourceParams(getActivity());
        if (CashDeskManager.pendingTrade != null) {
            // The bank name comes from the pending trade even when the card was found through
            // currentTradeInfo.
            sourceParams.put("bank_name", CashDeskManager.pendingTrade.bankName);
        }
        if (CashDeskManager.getInstance() != null && CashDeskManager.getInstance().getObserver() != null) {
            CashDeskManager.getInstance().getObserver().onEvent("wallet_bcard_activate_page_imp", sourceParams);
        }
    }

    private void reportPhoneInput() {
        if (getActivity() == null || CashDeskManager.pendingConfig == null || hasReportedPhoneInput) {
            return;
        }

        Map<String, String> sourceParams = WithdrawUtils.buildSourceParams(getActivity());
        if (CashDeskManager.pendingTrade != null) {
            sourceParams.put("bank_name", CashDeskManager.pendingTrade.bankName);
        }
        if (CashDeskManager.getInstance() != null && CashDeskManager.getInstance().getObserver() != null) {
            CashDeskManager.getInstance().getObserver().onEvent("wallet_bcard_activate_page_phonenumber_input", sourceParams);
            // The flag is set only after the event has gone out, so a missing observer lets a
            // later edit try again.
            hasReportedPhoneInput = true;
        }
    }

    private void reportButtonClick(String buttonName) {
        if (getActivity() == null || CashDeskManager.pendingConfig == null) {
            return;
        }

        Map<String, String> sourceParams = WithdrawUtils.buildSourceParams(getActivity());
        sourceParams.put("button_name", buttonName);
        if (CashDeskManager.getInstance() != null && CashDeskManager.getInstance().getObserver() != null) {
            CashDeskManager.getInstance().getObserver().onEvent("wallet_bcard_activate_page_click", sourceParams);
        }
    }

    private void reportAgreementChoose(String status) {
        if (getActivity() == null || CashDeskManager.pendingConfig == null) {
            return;
        }

        Map<String, String> sourceParams = WithdrawUtils.buildSourceParams(getActivity());
        sourceParams.put("status", status);
        if (CashDeskManager.getInstance() != null && CashDeskManager.getInstance().getObserver() != null) {
            CashDeskManager.getInstance().getObserver().onEvent("wallet_agreement_choose", sourceParams);
        }
    }

    private void reportAgreementClick() {
        if (getActivity() == null || CashDeskManager.pendingConfig == null) {
            return;
        }

        Map<String, String> sourceParams = WithdrawUtils.buildSourceParams(getActivity());
        sourceParams.put("agreement_type", WithdrawAgreementListFragment.getAgreementType(agreements));
        // Unlike the other reports, this event is sent through BindPhoneEventTracker instead of
        // the cash-desk observer.
        BindPhoneEventTracker.uploadBindPhoneEvent(getContext(), "wallet_agreement_click", sourceParams);
    }
}
