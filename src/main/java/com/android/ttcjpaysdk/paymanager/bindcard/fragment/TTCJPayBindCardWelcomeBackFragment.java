/*
 * Shows the welcome-back step of card binding: a greeting built from the user's earlier payment
 * details, and a Next button that leads to the next bind-card page. initData starts two requests
 * together: queryRelationInfo, whose answer fills and highlights the greeting, and addCard, whose
 * successful answer stores the card data and user, publishes bizOrderNo and the uid, and
 * prefetches the real-name check. An OK answer to that check is cached in cardStatus. Next
 * navigates from the cache, or, if nothing is cached, queries again and navigates on success.
 * navigateNext refuses to go on when realNameStatus is "2", and onDestroy cancels the requests.
 */
package com.android.ttcjpaysdk.paymanager.bindcard.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.CashDeskManager;
import com.android.ttcjpaysdk.base.TTCJPayV4BaseFragment;
import com.android.ttcjpaysdk.model.UserInfo;
import com.android.ttcjpaysdk.network.NetworkCallback;
import com.android.ttcjpaysdk.paymanager.helper.BankCardPageHelper;
import com.android.ttcjpaysdk.paymanager.utils.BindPhoneEventTracker;
import com.android.ttcjpaysdk.paymanager.bindcard.bean.BindCardQueryResponse;
import com.android.ttcjpaysdk.paymanager.bindcard.model.BindCardData;
import com.android.ttcjpaysdk.paymanager.bindcard.bean.RealNameStatusResponse;
import com.android.ttcjpaysdk.paymanager.bindcard.request.BindCardRequest;
import com.android.ttcjpaysdk.theme.widget.TTCJPayCustomButton;
import com.android.ttcjpaysdk.util.CJPayBasicUtils;
import com.android.ttcjpaysdk.view.TTCJPayTextLoadingView;
import com.android.ttcjpaysdk.view.ThrottledClickListener;
import com.android.ttcjpaywithdraw.R;

import org.json.JSONObject;

/**
 * 欢迎界面，并查询出用户其他支付界面的用户身份信息
 */
public class TTCJPayBindCardWelcomeBackFragment extends TTCJPayV4BaseFragment {

    private TTCJPayCustomButton nextButton;
    private TextView welcomeInfoView;
    private ImageView pictureView;
    private TTCJPayTextLoadingView loadingView;

    /**
     * Set only from an addCard answer with code CD0000, and passed on to the next page by
     * navigateNext.
     */
    private BindCardData bindCardInfo;
    private UserInfo userInfo;
    /**
     * Empty by default, so the greeting template without a name is chosen when no card owner name
     * arrives. highlightKeywords also reads it to decide on the name span.
     */
    private String userName = "";
    private String mobile;
    private BindCardRequest bindCardRepository;
    /**
     * Null until a compare call answers with MP0000. The Next click uses null to decide whether to
     * query again before navigating.
     */
    private RealNameStatusResponse cardStatus;

    @Override
    protected int getLayoutId() {
        return R.layout.tt_cj_pay_fragment_welcome_back_layout;
    }

    @Override
    protected void setupContentView(View contentView) {
        // Hides the divider field inherited from the base fragment for this screen.
        bottomDividerLine.setVisibility(View.GONE);
        nextButton = contentView.findViewById(R.id.tv_next_step);
        welcomeInfoView = contentView.findViewById(R.id.tv_welcome_back_info);
        pictureView = contentView.findViewById(R.id.iv_picture);
        loadingView = contentView.findViewById(R.id.tt_cj_pay_loading_view);

        BindPhoneEventTracker.uploadBindPhoneEvent(getContext(), "wallet_relevant_paid_accounts_page_imp", null);
    }

    @Override
    protected void initData() {
        bindCardRepository = new BindCardRequest();

        // The two requests run independently, so their answers may arrive in either order. The
        // greeting does not depend on the card data.
        loadWelcomeInfo();
        loadBindCardInfo();
    }

    @Override
    protected void setupViews(View rootView, Bundle savedInstanceState) {
        int contentWidth = CJPayBasicUtils.getScreenWidth(getActivity()) -
                2 * CJPayBasicUtils.dpToPx(getActivity(), 24.0f);
        pictureView.getLayoutParams().width = contentWidth;
        // The picture keeps a width-to-height ratio of 1.82. Example: on a 1080 px wide screen at
        // density 3, the margins are 2 × 72 px, the width is 936 and the height is (int) 514.28 =
        // 514.
        pictureView.getLayoutParams().height = (int) (contentWidth / 1.82f);

        nextButton.setEnabled(true);
    }

    @Override
    protected void setupDataView(View rootView) {
        nextButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                BindPhoneEventTracker.uploadBindPhoneEvent(getContext(),
                        "wallet_relevant_paid_accounts_page_next_click", null);
                // If userInfo is still null, queryBindStatus returns without a request, so the
                // click does nothing until addCard has succeeded.
                if (cardStatus == null) {
                    queryBindStatus(true); // 异常情况，点击Next按钮时再次查询
                    return;
                }
                navigateNext();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The field is null until initData assigns it, hence the check.
        if (bindCardRepository != null) {
            bindCardRepository.cancelAll();
        }
    }

    /**
     * continueNextStep decides whether an OK answer also navigates. It is false for the prefetch
     * after addCard and true from the Next click.
     */
    private void queryBindStatus(final boolean continueNextStep) {
        if (bindCardRepository == null || userInfo == null) {
            return;
        }

        NetworkCallback networkCallback = new NetworkCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                handleCardStatus(continueNextStep, jsonObject);
            }

            @Override
            public void onFailure(JSONObject resObj) {
                // Failure bodies are parsed the same way as successes, so a server message in them
                // still reaches the toast.
                handleCardStatus(continueNextStep, resObj);
            }
        };
        bindCardRepository.compareRealName(networkCallback, userInfo.uid);
    }

    private void handleCardStatus(final boolean continueNextStep, JSONObject result) {
        // Stored only when the code is OK, so the next click re-queries after a failed answer.
        RealNameStatusResponse response = new RealNameStatusResponse(result);
        if (response.isCodeOk("MP0000")){
            cardStatus = response;
            if (continueNextStep) {
                navigateNext();
            }
        } else {
            // A non-OK answer leaves cardStatus as it was and shows the message only when one is
            // present.
            if (!TextUtils.isEmpty(response.msg)) {
                CJPayBasicUtils.displayToast(getActivity(), response.msg);
            }
        }
    }

    private void loadWelcomeInfo() {
        if (bindCardRepository == null){
            return;
        }
        NetworkCallback networkCallback = new NetworkCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                handleWelcomeInfo(jsonObject);
            }

            @Override
            public void onFailure(JSONObject jsonObject) {
                handleWelcomeInfo(jsonObject);
            }
        };

        bindCardRepository.queryRelationInfo(getActivity(), networkCallback);
    }

    private void handleWelcomeInfo(JSONObject jsonObject){
        // Success and failure answers both land here, and only code CD0000 updates the greeting.
        BindCardQueryResponse response = new BindCardQueryResponse(jsonObject);
        if (response.isCodeOk("CD0000")){
            if (response.cardList != null && !response.cardList.isEmpty()) {
                // The name comes from the first card's owner. With no cards, userName keeps its
                // earlier value, initially empty.
                userName = response.cardList.get(0).ownerName;
            }
            mobile = response.mobile;
            String welcomeInfo;
            // The template with the name is used only when a name is known, so no empty slot
            // appears in the greeting.
            if (!TextUtils.isEmpty(userName)) {
                welcomeInfo = getString(R.string.tt_cj_pay_add_new_bank_card_welcome_back_info, userName, mobile);
            } else {
                welcomeInfo = getString(R.string.tt_cj_pay_add_new_bank_card_welcome_back_info_without_name, mobile);
            }
            welcomeInfoView.setText(highlightKeywords(welcomeInfo));
        } else {
            if (!TextUtils.isEmpty(response.msg)){
                CJPayBasicUtils.displayToast(getActivity(), response.msg);
            }
        }
    }

    private void loadBindCardInfo() {
        if (bindCardRepository == null) {
            return;
        }
        // Loading is shown here and hidden in both callbacks before any other check.
        showLoading(true);
        NetworkCallback networkCallback = new NetworkCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                showLoading(false);
                BindCardData cardData = new BindCardData(jsonObject);
                // A detached activity or a code other than CD0000 leaves bindCardInfo and userInfo
                // unset, so later clicks cannot query the real-name status.
                if (getActivity() == null || !cardData.isCodeOk("CD0000")) {
                    return;
                }
                bindCardInfo = cardData;
                if (bindCardInfo.extraInfo != null) {
                    // Written to a static field of BankCardPageHelper, so the value is shared
                    // beyond this fragment.
                    BankCardPageHelper.bizOrderNo = bindCardInfo.extraInfo.get("bizOrderNo");
                }

                userInfo = cardData.userInfo;
                if (userInfo != null) {
                    // Prefetch only: the answer is cached, but navigation waits for a click.
                    queryBindStatus(false);

                    if (!TextUtils.isEmpty(userInfo.uid)) {
                        CashDeskManager.getInstance().setUid(userInfo.uid);
                    }
                }

            }

            @Override
            public void onFailure(JSONObject jsonObject) {
                showLoading(false);
            }
        };

        bindCardRepository.addCard(getActivity(), networkCallback);
    }

    private void navigateNext() {
        // Precondition: cardStatus is non-null, which both callers ensure. A realNameStatus of "2"
        // stops the flow with a toast and an event; any other value, including null, opens the
        // next page.
        if (TextUtils.equals("2", cardStatus.realNameStatus)) {
            CJPayBasicUtils.displayToast(getActivity(), getString(R.string.tt_cj_pay_real_name_invalid));
            BindPhoneEventTracker.uploadBindPhoneEvent(getContext(), "wallet_bind_card_welcome_back_failed", null);
        } else {
            if(getActivity()!=null){
                BankCardPageHelper.openPage(getActivity(), bindCardInfo, 6);
                // The new page enters with the add-in animation, and the 0 gives the current page
                // no exit animation.
                getActivity().overridePendingTransition(R.anim.tt_cj_pay_activity_add_in_animation, 0);
            }
        }
    }

    // 高亮文字中的关键字
    private SpannableStringBuilder highlightKeywords(String originText) {
        SpannableStringBuilder stpanText = new SpannableStringBuilder(originText);
        int fontColor = Color.parseColor("#222222");

        try {
            // The name span assumes the name starts at offset 8 of the formatted text. For
            // example, a three-character name gets the span 8 to 11.
            if (!TextUtils.isEmpty(userName)) {
                stpanText.setSpan(
                        new ForegroundColorSpan(fontColor),
                        8, 8 + userName.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // If this six-character phrase is missing, indexOf returns -1 and setSpan throws. The
            // catch then returns the text with only the spans set before that point, so the mobile
            // span is skipped.
            int startIndex = originText.indexOf("验证支付密码");
            stpanText.setSpan(
                    new ForegroundColorSpan(fontColor),
                    startIndex, startIndex + 6,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            if (!TextUtils.isEmpty(mobile)) {
                // Only the first occurrence of the mobile string in the formatted text is
                // highlighted.
                startIndex = originText.indexOf(mobile);
                stpanText.setSpan(
                        new ForegroundColorSpan(fontColor),
                        startIndex, startIndex + mobile.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e){

        }
        return stpanText;
    }

    private void showLoading(boolean show) {
        if (show) {
            loadingView.show();
        } else {
            loadingView.hide();
        }
    }
}
