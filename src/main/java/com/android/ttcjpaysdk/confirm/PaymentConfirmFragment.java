/*
 * Runs the cashier's payment-confirm page: the confirm page type in
 * CashDeskManager.currentTradeInfo selects one of four layouts, setPayChannels turns the trade's
 * channels into rows for a PaymentMethodAdapter, and a confirm tap is routed either to another
 * cashier page or to a trade_confirm request whose response code picks the next step. The host
 * activity, cast to ICJPayCashierContext, holds the selected channel and current pay type that
 * most methods read and write. An optional countdown thread posts ticks to CountdownHandler,
 * onStop and onStart pause and resume it, and the confirm button can be enabled only while it runs
 * or when none is configured.
 */
package com.android.ttcjpaysdk.confirm;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.R;
import com.android.ttcjpaysdk.model.BankCard;
import com.android.ttcjpaysdk.model.CJPayConfirmRequest;
import com.android.ttcjpaysdk.model.ApiResponse;
import com.android.ttcjpaysdk.model.SetPayTypeRankRequest;
import com.android.ttcjpaysdk.model.Discount;
import com.android.ttcjpaysdk.model.ChannelInfo;
import com.android.ttcjpaysdk.model.ExtraInfo;
import com.android.ttcjpaysdk.model.PayChannelItem;
import com.android.ttcjpaysdk.base.BaseFragment;
import com.android.ttcjpaysdk.base.CashDeskManager;
import com.android.ttcjpaysdk.cashier.ICJPayCashierContext;
import com.android.ttcjpaysdk.network.NetworkCall;
import com.android.ttcjpaysdk.network.NetworkCallback;
import com.android.ttcjpaysdk.network.NetworkClient;
import com.android.ttcjpaysdk.thirdparty.ThirdPartyPayLauncher;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult;
import com.android.ttcjpaysdk.util.CJPayCommonUtils;
import com.android.ttcjpaysdk.util.CJPayResponseParser;
import com.android.ttcjpaysdk.util.FontUtils;
import com.android.ttcjpaysdk.util.CJPayBasicUtils;
import com.android.ttcjpaysdk.util.PreferenceUtils;
import com.android.ttcjpaysdk.view.CustomDialog;
import com.android.ttcjpaysdk.view.TTCJPayLoadingView;
import com.android.ttcjpaysdk.web.H5Activity;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentConfirmFragment extends BaseFragment {

    /**
     * Root of the whole page. setPageVisible toggles or animates its visibility, and initView
     * leaves it GONE until the first refreshPage reveals it.
     */
    private RelativeLayout rootView;
    /**
     * Looked up only for page type 2. layoutDialog returns at once while this is null, so that
     * method never resizes the other layouts.
     */
    private RelativeLayout dialogRootView;
    /**
     * Looked up only for page type 3. Its tag holds 0 after the half-height layout and 1 after the
     * full-height one, and setPageVisible reads that tag to choose between a slide and a dialog
     * animation.
     */
    private RelativeLayout dialogTwoRootView;
    private ImageView backView;
    private TTCJPayLoadingView loadingView;
    private TextView middleTitleView;

    /**
     * Found in every layout except the default branch (page type 0, unknown types or missing trade
     * info), where it stays null; refreshPage checks for null before using it.
     */
    private TextView productNameView;

    /**
     * This row and the views down to deductionView are looked up only for page type 1, so they are
     * null on other layouts; the discount listener is attached and updateDiscountInfo is reached
     * only on that page type.
     */
    private RelativeLayout discountLayout;
    private TextView leftTimeView;
    private RelativeLayout originalValueLayout;
    private TextView originalValueView;

    private TextView deductionView;
    private TextView totalValueView;
    private TextView unitView;
    private ListView paymentListView;
    /**
     * Footer row offered when more channels exist than showChannelNum. It is inflated only in the
     * full-screen and default branches, so the two dialog layouts never get it.
     */
    private RelativeLayout moreFooterLayout;
    private TextView moreIconView;
    private TextView confirmButton;
    /**
     * Overlay for page type 1 only. Its empty click listener makes it consume taps while
     * showLayerView has faded it in, so rows and buttons beneath it cannot be used.
     */
    private View layerView;
    private PaymentMethodAdapter paymentAdapter;

    /**
     * Set true once a trade_confirm request is posted and false when its result is handled or a
     * timeout code arrives; isLoading exposes it. It is volatile because the network callback that
     * clears it is treated by this code as possibly running off the main thread.
     */
    private volatile boolean loadingFlag = false;
    /**
     * Becomes true once the user taps the footer; from then on setPayChannels keeps every row and
     * shouldShowMoreFooter reports false. No code in this class sets it back to false.
     */
    private volatile boolean footerHidden;
    /**
     * Rows shown in the list. setPayChannels clears and rebuilds it on each call, and
     * updateConfirmButton scans it for an "addcard" row when choosing the button text.
     */
    private ArrayList<PayChannelItem> payMethodList = new ArrayList<>();

    /**
     * Seconds the next countdown thread starts from: seeded from confirmPage.countdownTime in
     * refreshPage and recomputed in onStart after a pause.
     */
    private int countdownSeconds = 0;
    /**
     * True while a countdown is meant to tick. Clearing it ends the thread loop, and
     * isConfirmButtonEnabled requires it (unless noCountdown is set) before the confirm button can
     * be enabled.
     */
    private AtomicBoolean countdownRunning = new AtomicBoolean(false);
    /**
     * The thread currently allowed to tick. A countdown thread keeps looping only while this field
     * still points at it, so stopCountdown nulling it, or startCountdown replacing it, makes an
     * older thread exit at its next loop check.
     */
    private volatile Thread countdownThread = null;
    /**
     * Receives tick and finish messages from the countdown thread. It is null until a countdown
     * first starts and again after a hard stop.
     */
    private CountdownHandler countdownHandler;
    /**
     * Wall-clock time of the onStop that paused a running countdown; onStart subtracts it from the
     * current time to charge the seconds spent stopped. Zero means there is nothing to resume.
     */
    private long stopTimeMillis;
    /**
     * True when the trade has no positive countdownTime. It lets the confirm button be enabled
     * without a running countdown and makes onStop and onStart skip all countdown bookkeeping.
     */
    private volatile boolean noCountdown = false;

    /**
     * Created lazily by showCountdownFinishDialog, reused on later shows, and dismissed in
     * onDestroyView.
     */
    private CustomDialog countdownFinishDialog;

    private volatile boolean pageHidden = false;
    /**
     * Button label that updateConfirmButton applies. setPayChannels, updateConfirmButton and
     * updateConfirmTextByAmount may each overwrite it first, so it keeps its previous value when
     * none of them sets it.
     */
    private String confirmText = "";

    private RefreshHandler refreshHandler;


    /**
     * Latest parsed trade_confirm response. It is assigned on the callback path and read later
     * inside the runnable handed to runOnUiThread.
     */
    private ApiResponse confirmResponse;
    /**
     * Handles of in-flight requests, kept so onDestroyView can cancel them; each field holds only
     * the most recent request of its kind.
     */
    private NetworkCall confirmRequest;
    private NetworkCall changePayTypeRequest;
    private NetworkCall rankUpdateRequest;

    /**
     * Channel data returned by a change_paytype request for "alipay" and "wx". payByThirdParty
     * uses these when the trade info has no channelData of its own, and clearCachedPayResult drops
     * them once the pay SDK has been launched.
     */
    private ExtraInfo alipayResult = null;
    private ExtraInfo wxResult = null;
    /**
     * Start time of the request being timed, shared by trade_confirm and change_paytype;
     * trackConfirmTime reports the elapsed time and resets it to -1.
     */
    private long confirmStartTime = -1;
    /**
     * Last second count published by the countdown thread. Minus one means no countdown has
     * started yet, which is how refreshPage knows to start one only on the first display.
     */
    private long remainingSeconds = -1;

    @Override
    protected int getLayoutId() {
        // Each of page types 0 to 3 has its own layout resource; missing trade info, a missing
        // confirm page or any other type falls back to the type-0 layout.
        if (CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.confirmPage != null) {
            switch (CashDeskManager.currentTradeInfo.confirmPage.pageType) {
                case 0:
                    return R.layout.tt_cj_pay_fragment_payment_confirm_layout;
                case 1:
                    return R.layout.tt_cj_pay_fragment_payment_full_screen_confirm_layout;
                case 2:
                    return R.layout.tt_cj_pay_fragment_payment_dialog_confirm_layout;
                case 3:
                    return R.layout.tt_cj_pay_fragment_payment_dialog_two_confirm_layout;
            }
        }
        return R.layout.tt_cj_pay_fragment_payment_confirm_layout;
    }

    @Override
    protected void initView(View rootView) {
        this.rootView = rootView.findViewById(R.id.tt_cj_pay_payment_confirm_root_view);
        // Each branch looks up only the views its layout contains. Views a branch skips stay null,
        // so later code either null-checks them or runs only for the page type that sets them.
        if (CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.confirmPage != null && CashDeskManager.currentTradeInfo.confirmPage.pageType == 2) {
            dialogRootView = rootView.findViewById(R.id.tt_cj_pay_view_payment_confirm_dialog_root_view);
            // Sized right away, before the page is first shown; passing no Configuration leaves
            // the orientation decision to CJPayCommonUtils.isLandscape.
            layoutDialog(null);
            backView = rootView.findViewById(R.id.tt_cj_pay_back_view);
            loadingView = rootView.findViewById(R.id.tt_cj_pay_activity_loading_view);
            middleTitleView = rootView.findViewById(R.id.tt_cj_pay_middle_title);
            totalValueView = rootView.findViewById(R.id.tt_cj_pay_total_value);
            unitView = rootView.findViewById(R.id.tt_cj_pay_unit);
            productNameView = rootView.findViewById(R.id.tt_cj_pay_product_name);
            paymentListView = rootView.findViewById(R.id.tt_cj_pay_payment_list_view);
            confirmButton = rootView.findViewById(R.id.tt_cj_pay_confirm);
        } else if (CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.confirmPage != null && CashDeskManager.currentTradeInfo.confirmPage.pageType == 3) {
            dialogTwoRootView = rootView.findViewById(R.id.tt_cj_pay_view_payment_confirm_dialog_two_root_view);
            layoutDialogTwo(null);
            productNameView = rootView.findViewById(R.id.tt_cj_pay_product_name);
            backView = rootView.findViewById(R.id.tt_cj_pay_back_view);
            loadingView = rootView.findViewById(R.id.tt_cj_pay_activity_loading_view);
            middleTitleView = rootView.findViewById(R.id.tt_cj_pay_middle_title);
            totalValueView = rootView.findViewById(R.id.tt_cj_pay_total_value);
            unitView = rootView.findViewById(R.id.tt_cj_pay_unit);
            paymentListView = rootView.findViewById(R.id.tt_cj_pay_payment_list_view);
            confirmButton = rootView.findViewById(R.id.tt_cj_pay_confirm);
        } else if (CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.confirmPage != null && CashDeskManager.currentTradeInfo.confirmPage.pageType == 1) {
            backView = rootView.findViewById(R.id.tt_cj_pay_back_view);
            loadingView = rootView.findViewById(R.id.tt_cj_pay_activity_loading_view);
            middleTitleView = rootView.findViewById(R.id.tt_cj_pay_middle_title);
            totalValueView = rootView.findViewById(R.id.tt_cj_pay_total_value);
            unitView = rootView.findViewById(R.id.tt_cj_pay_unit);
            paymentListView = rootView.findViewById(R.id.tt_cj_pay_payment_list_view);
            confirmButton = rootView.findViewById(R.id.tt_cj_pay_confirm);
            productNameView = rootView.findViewById(R.id.tt_cj_pay_product_name);
            leftTimeView = rootView.findViewById(R.id.tt_cj_pay_left_time);
            originalValueLayout = rootView.findViewById(R.id.tt_cj_pay_total_original_value_layout);
            originalValueView = rootView.findViewById(R.id.tt_cj_pay_total_original_value);
            discountLayout = rootView.findViewById(R.id.tt_cj_pay_discount_layout);
            deductionView = rootView.findViewById(R.id.tt_cj_pay_deduction_value);
            // The footer is inflated apart from the page layout so it can be attached and later
            // detached with addFooterView and removeFooterView.
            View footerView = getActivity().getLayoutInflater().inflate(R.layout.tt_cj_pay_view_more_payment_footer_layout, null);
            moreFooterLayout = footerView.findViewById(R.id.tt_cj_pay_more_payment_footer_layout);
            moreIconView = footerView.findViewById(R.id.tt_cj_pay_more_payment_icon);
            ((RelativeLayout.LayoutParams) moreIconView.getLayoutParams()).setMargins(CJPayBasicUtils.dpToPx(getActivity(), 56), 0, 0, 0);
            // Added before setAdapter below; on older Android versions ListView refuses footers
            // added after an adapter has been set.
            if (shouldShowMoreFooter()) {
                paymentListView.addFooterView(moreFooterLayout);
            }
            layerView = rootView.findViewById(R.id.tt_cj_pay_payment_confirm_layer);
            layerView.setVisibility(View.GONE);
            layerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // trap touch events
                }
            });
        } else {
            backView = rootView.findViewById(R.id.tt_cj_pay_back_view);
            loadingView = rootView.findViewById(R.id.tt_cj_pay_activity_loading_view);
            middleTitleView = rootView.findViewById(R.id.tt_cj_pay_middle_title);
            totalValueView = rootView.findViewById(R.id.tt_cj_pay_total_value);
            unitView = rootView.findViewById(R.id.tt_cj_pay_unit);
            paymentListView = rootView.findViewById(R.id.tt_cj_pay_payment_list_view);
            confirmButton = rootView.findViewById(R.id.tt_cj_pay_confirm);
            View footerView = getActivity().getLayoutInflater().inflate(R.layout.tt_cj_pay_view_more_payment_footer_layout, null);
            moreFooterLayout = footerView.findViewById(R.id.tt_cj_pay_more_payment_footer_layout);
            moreIconView = footerView.findViewById(R.id.tt_cj_pay_more_payment_icon);
            ((RelativeLayout.LayoutParams) moreIconView.getLayoutParams()).setMargins((int) (CJPayBasicUtils.getScreenWidth(getActivity()) - CJPayBasicUtils.dpToPx(getActivity(), 28) - moreIconView.getPaint().measureText(getActivity().getResources().getString(R.string.tt_cj_pay_more_payment))) / 2, 0, 0, 0);
            if (shouldShowMoreFooter()) {
                paymentListView.addFooterView(moreFooterLayout);
            }
        }
        // 设置总金额字体颜色
        String defaultTextColor = "#222222";
        // The second dialog page has its own default amount color; every other page type keeps the
        // first default.
        if (CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.confirmPage != null && CashDeskManager.currentTradeInfo.confirmPage.pageType == 3) {
            defaultTextColor = "#ff2200";
        }
        // Color.parseColor throws IllegalArgumentException on a malformed color string, and a
        // missing confirmPage or colorInfo throws a NullPointerException; either one lands in the
        // catch, which applies the default color.
        try {
            if (CashDeskManager.currentTradeInfo != null && !TextUtils.isEmpty(CashDeskManager.currentTradeInfo.confirmPage.colorInfo.totalValueColor)) {
                totalValueView.setTextColor(Color.parseColor(CashDeskManager.currentTradeInfo.confirmPage.colorInfo.totalValueColor));
                unitView.setTextColor(Color.parseColor(CashDeskManager.currentTradeInfo.confirmPage.colorInfo.totalValueColor));
            } else {
                totalValueView.setTextColor(Color.parseColor(defaultTextColor));
                unitView.setTextColor(Color.parseColor(defaultTextColor));
            }
        } catch (Exception e) {
            totalValueView.setTextColor(Color.parseColor(defaultTextColor));
            unitView.setTextColor(Color.parseColor(defaultTextColor));
        }

        // The custom typeface is applied only to the unit label and only when FontUtils supplies
        // one.
        Typeface typeface = FontUtils.getTypeface(getActivity());
        if (typeface != null) {
            unitView.setTypeface(typeface);
        }
        backView.setImageResource(R.drawable.tt_cj_pay_icon_titlebar_left_close);
        // Hidden until initData runs refreshPage, whose setPageVisible call reveals it with an
        // animation.
        this.rootView.setVisibility(View.GONE);
        paymentAdapter = new PaymentMethodAdapter(mContext, 0);
        // When the adapter reports an updated list, onPaymentItemSelected adopts the selected row
        // as the activity's selected channel.
        paymentAdapter.setListener(new PaymentMethodAdapter.PaymentMethodListener() {
            @Override
            public void onMethodsUpdated(List<PayChannelItem> methods) {
                onPaymentItemSelected(methods);
            }

            @Override
            public void onMethodSelected(PayChannelItem method) {

            }
        });
        paymentListView.setAdapter(paymentAdapter);

        // A RefreshHandler exists only when the pay type at view creation is "wx" or "alipay";
        // otherwise the field stays null and its users check for that.
        if ("wx".equals(((ICJPayCashierContext) getActivity()).getCurrentPayType()) || "alipay".equals(((ICJPayCashierContext) getActivity()).getCurrentPayType())) {
            refreshHandler = new RefreshHandler(this);
        }
    }

    /**
     * Uses the first row whose selected flag is set. For "alipay" and "wx" it starts a
     * change_paytype request only when neither the trade info nor the cached result already holds
     * channelData, so a selection that already has data triggers no new request. It then refreshes
     * the button text and state and returns, ignoring later selected rows; a null or empty list
     * changes nothing.
     */
    private void onPaymentItemSelected(List<PayChannelItem> methods) {
        if (methods != null && methods.size() > 0) {
            for (PayChannelItem itemData : methods) {
                if (itemData.selected) {
                    ((ICJPayCashierContext) getActivity()).setSelectedChannel(itemData);
                    if ("alipay".equals(itemData.campaignB)) {
                        if ((CashDeskManager.currentTradeInfo == null || CashDeskManager.currentTradeInfo.channelInfo == null || CashDeskManager.currentTradeInfo.channelInfo.alipayInfo == null || CashDeskManager.currentTradeInfo.channelInfo.alipayInfo.processInfo == null || TextUtils.isEmpty(CashDeskManager.currentTradeInfo.channelInfo.alipayInfo.processInfo.channelData)) && (alipayResult == null || TextUtils.isEmpty(alipayResult.channelData))) {
                            requestChangePayType(itemData.campaignB);
                        }
                    } else if ("wx".equals(itemData.campaignB) && (CashDeskManager.currentTradeInfo == null || CashDeskManager.currentTradeInfo.channelInfo == null || CashDeskManager.currentTradeInfo.channelInfo.wxPayInfo == null || CashDeskManager.currentTradeInfo.channelInfo.wxPayInfo.processInfo == null || TextUtils.isEmpty(CashDeskManager.currentTradeInfo.channelInfo.wxPayInfo.processInfo.channelData)) && (wxResult == null || TextUtils.isEmpty(wxResult.channelData))) {
                        requestChangePayType(itemData.campaignB);
                    }
                    updateConfirmButton();
                    // The last argument is 20 on page type 3 and 24 otherwise; every
                    // setConfirmButtonState call in this class uses this same rule.
                    CJPayBasicUtils.setConfirmButtonState(confirmButton, isConfirmButtonEnabled(), true, CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.confirmPage.pageType == 3 ? 20 : 24);
                    return;
                }
            }
        }
    }

    @Override
    protected void initData() {
        // The first display animates in; later refreshes from the footer, onHiddenChanged or
        // setConfirmVisible pass false.
        refreshPage(true);
    }

    @Override
    protected void bindListeners(View rootView) {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmClick();
            }
        });

        // The discount row exists only on page type 1, so other layouts get no listener here.
        if (discountLayout != null) {
            discountLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null && getActivity() instanceof ICJPayCashierContext) {
                        // 页面切换到优惠券页面
                        ((ICJPayCashierContext) getActivity()).showPage(-1, 5, true, true);
                    }
                }
            });
        }

        // Only layouts that inflated the footer get this listener.
        if (moreFooterLayout != null) {
            moreFooterLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    trackMoreClick();
                    // 更多支付按钮点击事件
                    footerHidden = true;
                    // Removing only when a footer is attached avoids removing one that
                    // shouldShowMoreFooter never added. The footerHidden flag set above makes the
                    // following non-animated refresh keep every row instead of trimming to
                    // showChannelNum.
                    if (moreFooterLayout != null && paymentListView != null && paymentListView.getFooterViewsCount() > 0) {
                        paymentListView.removeFooterView(moreFooterLayout);
                    }
                    refreshPage(false);
                }
            });
        }
    }

    private void onConfirmClick() {
        // The checks run in order: no network shows a toast and stops with the button untouched; a
        // missing activity stops; an unloaded cashier locks the list and button and shows the
        // loading view.
        if (getActivity() != null && !CJPayBasicUtils.isNetworkAvailable(getActivity())) {
            CJPayBasicUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.tt_cj_pay_network_error), CashDeskManager.currentTradeInfo != null ? CashDeskManager.currentTradeInfo.confirmPage.pageType : -1);
            return;
        }

        if (getActivity() == null) {
            return;
        }
        // The loading view left showing here is what onPageResume looks for when it later repeats
        // this click.
        if (!CashDeskManager.getInstance().isCashierLoaded()) {
            if (paymentAdapter != null) {
                paymentAdapter.setClickable(false);
            }
            CJPayBasicUtils.setConfirmButtonState(confirmButton, false, true, CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.confirmPage.pageType == 3 ? 20: 24);
            loadingView.show();
            return;
        }
        // From here the list and button are disabled. payByBalance and payByQuickPay enable them
        // again directly, the trade_confirm result handler does so on its branches, and
        // invokeThirdPartyPay schedules it after a delay.
        if (paymentAdapter != null) {
            paymentAdapter.setClickable(false);
        }
        CJPayBasicUtils.setConfirmButtonState(confirmButton, false, true, CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.confirmPage.pageType == 3 ? 20 : 24);
        if (getActivity() != null) {
            PayChannelItem payItem = ((ICJPayCashierContext) getActivity()).getSelectedChannel();
            // Balance or quickpay without a usable card, or an explicit "addcard" choice, goes to
            // card adding: with saved cards the pay type switches to "bankCard" (one-key on) or
            // "balanceAndBankCard" and showPage(-1, 1, true) is called; with none, showPage(1,
            // null) is called. Tracked as click type 1.
            if (isAddCardOrQuickPayAvailable()) {
                if (CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.channelInfo.quickPayInfo.bankCards.size() > 0) {
                    ((ICJPayCashierContext) getActivity()).setCurrentPayType(CashDeskManager.getInstance().isOneKeyEnabled() ? "bankCard" : "balanceAndBankCard");
                    ((ICJPayCashierContext) getActivity()).showPage(-1, 1, true);
                } else {
                    ((ICJPayCashierContext) getActivity()).showPage(1, null);
                }
                trackConfirmClick(1);
                return;
            } else if (payItem != null && "quickpay".equals(payItem.campaignB) && payItem.isSpecialType()) {
                ((ICJPayCashierContext) getActivity()).selectCard(payItem.cardNo);
                trackConfirmClick(2);
                return;
            }
        }
        requestTradeConfirm();
        trackConfirmClick(0);
    }

    private void requestTradeConfirm() {
        // Dispatches on the current pay type and the selected row's needPwd and bankCode. needPwd
        // "1" goes to payByBalance, for "balance" only after payTypeInfo.balanceSwitch is "1";
        // otherwise "wx" and "alipay" go to payByThirdParty, and "quickpay" with bankCode "1" goes
        // to payByQuickPay, else to requestAlipayPay. Example: "quickpay" with needPwd "0" and
        // bankCode "1" opens page 4 through payByQuickPay. No cashier activity or no selected
        // channel does nothing.
        if (getActivity() instanceof ICJPayCashierContext && ((ICJPayCashierContext) getActivity()).getSelectedChannel() != null) {
            PayChannelItem payItem = ((ICJPayCashierContext) getActivity()).getSelectedChannel();
            String payType = ((ICJPayCashierContext) getActivity()).getCurrentPayType();
            if ("balance".equals(payType)) {
                if (CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.payTypeInfo != null && "1".equals(CashDeskManager.currentTradeInfo.payTypeInfo.balanceSwitch)) {
                    if ("1".equals(payItem.needPwd)) {
                        payByBalance(payType);
                    } else {
                        requestAlipayPay(payType);
                    }
                } else {
                    ((ICJPayCashierContext) getActivity()).onPayTypeUnavailable();
                }
            } else if ("wx".equals(payType) || "alipay".equals(payType)) {
                if ("1".equals(payItem.needPwd)) {
                    payByBalance(payType);
                } else {
                    payByThirdParty(payType);
                }

            } else if ("quickpay".equals(payType)) {
                if ("1".equals(payItem.needPwd)) {
                    payByBalance(payType);
                } else if ("1".equals(payItem.bankCode)) {
                    payByQuickPay(payType);
                } else {
                    requestAlipayPay(payType);
                }
            }

        }
    }

    private void payByBalance(String payType) {
        if (CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.payTypeInfo != null && getActivity() != null) {
            // balanceMode "0" reports the type as unavailable; any other mode opens page 2 and
            // posts the pay-type rank update. No network reply is awaited, so the button and list
            // are enabled again right here.
            if ("0".equals(CashDeskManager.currentTradeInfo.payTypeInfo.balanceMode)) {
                ((ICJPayCashierContext) getActivity()).onPayTypeUnavailable();
            } else {
                ((ICJPayCashierContext) getActivity()).showPage(-1, 2, true);
                updatePayTypeRank(payType);
            }

            CJPayBasicUtils.setConfirmButtonState(confirmButton, isConfirmButtonEnabled(), true, CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.confirmPage.pageType == 3 ? 20: 24);
            if (paymentAdapter != null) {
                paymentAdapter.setClickable(true);
            }
        }
    }

    private void payByQuickPay(String payType) {
        // Opens page 4 and reports the rank, then re-enables the button and list at once since
        // nothing is awaited.
        if (CashDeskManager.currentTradeInfo != null && getActivity() != null) {
            ((ICJPayCashierContext) getActivity()).showPage(-1, 4, true);
            updatePayTypeRank(payType);
            CJPayBasicUtils.setConfirmButtonState(confirmButton, isConfirmButtonEnabled(), true, CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.confirmPage.pageType == 3 ? 20: 24);
            if (paymentAdapter != null) {
                paymentAdapter.setClickable(true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming only hides the loading view and re-enables the controls; the list is not
        // rebuilt.
        setConfirmVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again rebuilds the page without animation through
        // setConfirmVisible(true); being hidden does nothing here.
        if (hidden) {
            return;
        }
        setConfirmVisible(true);
    }

    private void refreshPage(boolean animation) {
        if (CashDeskManager.currentTradeInfo != null) {
            // When no channel is selected yet, one is derived from the current pay type first,
            // because setPayChannels and the button-state checks read the selected channel.
            if (getActivity() != null && getActivity() instanceof ICJPayCashierContext && ((ICJPayCashierContext) getActivity()).getSelectedChannel() == null) {
                getSelectedPayItem();
            }
            setPayChannels(CashDeskManager.currentTradeInfo.channelInfo, animation);
        }
        // The amount and unit show only for a positive tradeAmount; zero or a negative amount
        // hides both.
        if (CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.cashierInfo != null && CashDeskManager.currentTradeInfo.cashierInfo.tradeAmount > 0) {
            totalValueView.setText(CJPayBasicUtils.formatAmount(CashDeskManager.currentTradeInfo.cashierInfo.tradeAmount));
            totalValueView.setVisibility(View.VISIBLE);
            unitView.setVisibility(View.VISIBLE);
        } else {
            totalValueView.setVisibility(View.GONE);
            unitView.setVisibility(View.GONE);
        }

        if (CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.cashierInfo != null && !TextUtils.isEmpty(CashDeskManager.currentTradeInfo.cashierInfo.tradeName)) {
            if (productNameView != null) {
                // 设置产品名称字体颜色
                String defaultTextColor = "#999999";
                // Max width is the manager's screen size, or the measured screen width when that
                // is not positive, minus 32dp; page type 2 instead uses the fixed 319dp dialog
                // width, giving 319 - 32 = 287dp. Unknown page types keep the first default color
                // and get no width limit.
                switch (CashDeskManager.currentTradeInfo.confirmPage.pageType) {
                    case 0:
                    case 1:
                        defaultTextColor = "#999999";
                        if (CashDeskManager.getInstance().getScreenSize() > 0) {
                            productNameView.setMaxWidth(CashDeskManager.getInstance().getScreenSize() - CJPayBasicUtils.dpToPx(getActivity(), 32));
                        } else {
                            productNameView.setMaxWidth(CJPayBasicUtils.getScreenWidth(getActivity()) - CJPayBasicUtils.dpToPx(getActivity(), 32));
                        }
                        break;
                    case 2:
                        defaultTextColor = "#222222";
                        productNameView.setMaxWidth(CJPayBasicUtils.dpToPx(getActivity(), 319) - CJPayBasicUtils.dpToPx(getActivity(), 32));
                        break;
                    case 3:
                        defaultTextColor = "#b0b0b0";
                        if (CashDeskManager.getInstance().getScreenSize() > 0) {
                            productNameView.setMaxWidth(CashDeskManager.getInstance().getScreenSize() - CJPayBasicUtils.dpToPx(getActivity(), 32));
                        } else {
                            productNameView.setMaxWidth(CJPayBasicUtils.getScreenWidth(getActivity()) - CJPayBasicUtils.dpToPx(getActivity(), 32));
                        }
                        break;
                }
                productNameView.setText(CashDeskManager.currentTradeInfo.cashierInfo.tradeName);
                // A configured productNameColor wins; a malformed value or missing colorInfo falls
                // back to the page-type default through the catch.
                try {
                    if (CashDeskManager.currentTradeInfo != null && !TextUtils.isEmpty(CashDeskManager.currentTradeInfo.confirmPage.colorInfo.productNameColor)) {
                        productNameView.setTextColor(Color.parseColor(CashDeskManager.currentTradeInfo.confirmPage.colorInfo.productNameColor));
                    } else {
                        productNameView.setTextColor(Color.parseColor(defaultTextColor));
                    }
                } catch (Exception e) {
                    productNameView.setTextColor(Color.parseColor(defaultTextColor));
                }
                productNameView.setVisibility(View.VISIBLE);
            }
        } else {
            if (productNameView != null) {
                productNameView.setVisibility(View.GONE);
            }
        }

        if (CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.confirmPage != null && CashDeskManager.currentTradeInfo.confirmPage.pageType == 1) {
            if (CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.confirmPage != null && CashDeskManager.currentTradeInfo.confirmPage.countdownTime > 0) {
                noCountdown = false;
                // A countdown starts only the first time, when nothing is running and
                // remainingSeconds is still -1; later refreshes only redraw the remaining time in
                // the timer row.
                if (!countdownRunning.get() && remainingSeconds == -1) {
                    countdownSeconds = (int) CashDeskManager.currentTradeInfo.confirmPage.countdownTime;
                    if (countdownHandler == null) {
                        countdownHandler = new CountdownHandler(this);
                    }
                    startCountdown();
                    updateLeftTimeView();
                } else {
                    updateLeftTimeView();
                }
            } else {
                // No countdown is configured: noCountdown lets the confirm button work without
                // one, and the timer row is hidden.
                noCountdown = true;
                leftTimeView.setVisibility(View.GONE);
            }

            // A non-empty extra message from the manager replaces the default confirm title on the
            // full-screen page.
            if (!TextUtils.isEmpty(CashDeskManager.getInstance().getExtraMessage())) {
                middleTitleView.setText(CashDeskManager.getInstance().getExtraMessage());
            } else if (getActivity() != null) {
                middleTitleView.setText(getActivity().getResources().getString(R.string.tt_cj_pay_payment_confirm));
            }
        } else {
            if (CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.confirmPage != null && CashDeskManager.currentTradeInfo.confirmPage.countdownTime > 0) {
                noCountdown = false;
                // Same first-start rule as on the full-screen page, but the remaining time is
                // drawn in the middle title.
                if (!countdownRunning.get() && remainingSeconds == -1) {
                    countdownSeconds = (int) CashDeskManager.currentTradeInfo.confirmPage.countdownTime;
                    if (countdownHandler == null) {
                        countdownHandler = new CountdownHandler(this);
                    }
                    startCountdown();
                    updateMiddleTitleByMode();
                } else {
                    updateMiddleTitleByMode();
                }
            } else {
                noCountdown = true;
                // Without a countdown the middle title goes back to the centred, normal-size
                // title.
                showNormalTitle();
            }
        }

        if (CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.confirmPage != null
                && CashDeskManager.currentTradeInfo.confirmPage.pageType == 1) {
            // The discount row shows only when at least one discount exists; updateDiscountInfo
            // then fills the deduction text, the amounts and the button label.
            if (CashDeskManager.currentTradeInfo.discountInfo != null && CashDeskManager.currentTradeInfo.discountInfo.discounts != null && CashDeskManager.currentTradeInfo.discountInfo.discounts.size() > 0) {
                discountLayout.setVisibility(View.VISIBLE);
            } else {
                discountLayout.setVisibility(View.GONE);
            }

            updateDiscountInfo();
        }

        // Button text and state are settled after the list and discounts are updated, then the
        // page is revealed.
        updateConfirmButton();
        CJPayBasicUtils.setConfirmButtonState(confirmButton, isConfirmButtonEnabled(), true, CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.confirmPage.pageType == 3 ? 20: 24);
        setPageVisible(animation, true);
    }

    @Override
    public void setPageVisible(boolean animation, final boolean visible) {
        // Showing first recomputes the dialog sizes from the current screen.
        if (getActivity() != null) {
            if (visible) {
                refreshDialogLayout();
            }
            pageHidden = !visible;
            if (animation) {
                // The animation is queued through rootView.post, which runs it on the UI thread
                // once the view is attached. Page types 0, 1 and unknown types slide, type 2
                // fades, and type 3 slides or uses the dialog animation depending on the
                // dialog-two tag.
                rootView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.confirmPage != null) {
                            switch (CashDeskManager.currentTradeInfo.confirmPage.pageType) {
                                case 0:
                                case 1:
                                    CJPayBasicUtils.animateSlide(rootView, visible, getActivity(), CJPayCommonUtils.createEmptyListener(visible, getActivity()));
                                    break;
                                case 2:
                                    CJPayBasicUtils.animateFade(rootView, visible, getActivity(), CJPayCommonUtils.createEmptyListener(visible, getActivity()));
                                    break;
                                case 3:
                                    if (dialogTwoRootView != null) {
                                        // Tag 0 comes from layoutDialogTwoHalf (portrait) and 1
                                        // from layoutDialogTwoFull (landscape).
                                        if ((Integer) dialogTwoRootView.getTag() == 0) {
                                            CJPayBasicUtils.animateSlide(rootView, visible, getActivity(), CJPayCommonUtils.createEmptyListener(visible, getActivity()));
                                        } else {
                                            CJPayBasicUtils.animateDialog(rootView, visible, getActivity(), CJPayCommonUtils.createEmptyListener(visible, getActivity()));
                                        }
                                    }
                                    break;
                                default:
                                    CJPayBasicUtils.animateSlide(rootView, visible, getActivity(), CJPayCommonUtils.createEmptyListener(visible, getActivity()));
                                    break;
                            }
                        } else {
                            CJPayBasicUtils.animateSlide(rootView, visible, getActivity(), CJPayCommonUtils.createEmptyListener(visible, getActivity()));
                        }
                    }
                });
            } else {
                // Without animation, showing first calls setWindowAlpha with 0 on the activity and
                // then makes the root visible; hiding only sets it GONE.
                if (visible) {
                    CJPayBasicUtils.setWindowAlpha(0, getActivity());
                    rootView.setVisibility(View.VISIBLE);
                } else {
                    rootView.setVisibility(View.GONE);
                }
            }
        }
        // An impression is tracked on every show, animated or not.
        if (visible) {
            trackPageImpression();
        }
    }

    @Override
    public void onBackPressedAction(boolean animation) {
        // Returning to this page restores the root background (300 passed when animating, else 0),
        // clears the stored pay result, drops any pending RefreshHandler message and shows the
        // page again.
        if (getActivity() != null && getActivity() instanceof ICJPayCashierContext) {
            ((ICJPayCashierContext) getActivity())
                    .setRootBackground("#4D000000", 0, ((ICJPayCashierContext) getActivity()).getCurrentPayType(), animation ? 300 : 0);
        }
        CashDeskManager.getInstance().setPayResult((TTCJPayResult) null);
        if (refreshHandler != null) {
            refreshHandler.removeCallbacksAndMessages(null);
        }

        setPageVisible(animation, true);
    }

    public void requestAlipayPay(final String payType) {
        // Posts trade_confirm for whatever pay type is passed, not only "alipay";
        // requestTradeConfirm and payByThirdParty use it for balance, quickpay and third-party
        // confirms alike. Nothing is sent when the cashier is not loaded or no request can be
        // built.
        if (CashDeskManager.currentTradeInfo != null && getActivity() != null && CashDeskManager.getInstance().isCashierLoaded()) {
            CJPayConfirmRequest tradeConfirmRequest = CJPayCommonUtils.buildConfirmRequest(getActivity(), CashDeskManager.currentTradeInfo, ((ICJPayCashierContext) getActivity()).getSelectedChannel());
            if (tradeConfirmRequest == null) {
                return;
            }
            // Success and failure share one handler, which tells the cases apart from the JSON
            // shape.
            NetworkCallback callback = new NetworkCallback() {
                @Override
                public void onFailure(JSONObject data) {
                    handleTradeConfirmResult(data, payType);

                }

                @Override
                public void onSuccess(JSONObject data) {
                    handleTradeConfirmResult(data, payType);
                }
            };
            String apiVersion = "tp.cashdesk.trade_confirm";
            String url = CJPayCommonUtils.buildGatewayUrl(true);
            confirmRequest = NetworkClient.post(url, CJPayCommonUtils.buildRequestParams(apiVersion, tradeConfirmRequest.toJsonString(), null), CJPayCommonUtils.buildRequestHeaders(url, apiVersion), callback);
            // The start time feeds trackConfirmTime, and the loading flag stays set until
            // handleTradeConfirmResult runs.
            confirmStartTime = System.currentTimeMillis();
            setLoading(true);
        }
    }

    private void handleTradeConfirmResult(final JSONObject data, final String payType) {
        if (getActivity() == null) {
            return;
        }
        // The JSON comes in one of three shapes: an "error_code" key (network failure: toast and
        // unlock), a "response" object (parsed and acted on), or neither (empty-data toast and
        // unlock). UI changes go through runOnUiThread so they reach the main thread whichever
        // thread the callback uses.
        if (data.has("error_code") ) {
            if (getActivity() != null) {
                trackConfirmTime("0");
                CJPayBasicUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.tt_cj_pay_network_error), CashDeskManager.currentTradeInfo != null ? CashDeskManager.currentTradeInfo.confirmPage.pageType : -1);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CJPayBasicUtils.setConfirmButtonState(confirmButton, isConfirmButtonEnabled(), true, CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.confirmPage.pageType == 3 ? 20: 24);
                        if (paymentAdapter != null) {
                            paymentAdapter.setClickable(true);
                        }
                    }
                });
            }
        } else if (data.has("response")) {
            JSONObject response = data.optJSONObject("response");
            if (response != null) {
                // Parsed here, outside the runnable, and stored in the field the runnable reads.
                confirmResponse = CJPayResponseParser.parseApiResponse(response);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Response handling: "CD0000" proceeds to pay; a result action of type "1"
                        // is passed to the activity; otherwise "CD0002", "CD0001", "CD2104" and
                        // "TS6001" each have a branch, and other codes show the server message
                        // when present. Every branch except success for "wx" or "alipay" unlocks
                        // the button and list.
                        if ("CD0000".equals(confirmResponse.code)) {
                            trackConfirmTime("1");
                            // For third-party types the button stays disabled here;
                            // invokeThirdPartyPay launches the SDK and re-enables the controls
                            // after its delay.
                            if ("wx".equals(payType) || "alipay".equals(payType)) {
                                invokeThirdPartyPay(confirmResponse.processInfo, payType);
                            } else if ("balance".equals(payType) || "quickpay".equals(payType)) {
                                ((ICJPayCashierContext) getActivity()).showPage(-1, 3, true, true);
                                CJPayBasicUtils.setConfirmButtonState(confirmButton, isConfirmButtonEnabled(), true, CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.confirmPage.pageType == 3 ? 20: 24);
                                if (paymentAdapter != null) {
                                    paymentAdapter.setClickable(true);
                                }
                            }

                            // After any successful confirm, the current pay type is stored under
                            // the aggregate-payment preference key.
                            if (getActivity() != null && getActivity() instanceof ICJPayCashierContext) {
                                PreferenceUtils.putString("tt_cj_pay_aggregate_payment_pre_selected_payment", ((ICJPayCashierContext) getActivity()).getCurrentPayType());
                            }
                        } else if (confirmResponse.resultAction != null && "1".equals(confirmResponse.resultAction.actionType)) {
                            trackConfirmTime("0");
                            setLoading(false);
                            CJPayBasicUtils.setConfirmButtonState(confirmButton, isConfirmButtonEnabled(), true, CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.confirmPage.pageType == 3 ? 20: 24);
                            if (paymentAdapter != null) {
                                paymentAdapter.setClickable(true);
                            }

                            if (getActivity() != null && getActivity() instanceof ICJPayCashierContext) {
                                ((ICJPayCashierContext) getActivity()).handleResultAction(confirmResponse.resultAction);
                            }
                        } else {
                            trackConfirmTime("0");
                            if ("CD0002".equals(confirmResponse.code)) {
                                ((ICJPayCashierContext) getActivity()).handleStatus(confirmResponse.status);
                                ((ICJPayCashierContext) getActivity()).showPage(-1, 4, true);
                                CJPayBasicUtils.setConfirmButtonState(confirmButton, isConfirmButtonEnabled(), true, CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.confirmPage.pageType == 3 ? 20: 24);
                                if (paymentAdapter != null) {
                                    paymentAdapter.setClickable(true);
                                }
                            } else if ("CD0001".equals(confirmResponse.code)) {
                                CashDeskManager.getInstance().setResultCode(108).notifyPayResult();
                                CJPayCommonUtils.sendFinishBroadcasts(getActivity());
                                CJPayBasicUtils.setConfirmButtonState(confirmButton, isConfirmButtonEnabled(), true, CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.confirmPage.pageType == 3 ? 20: 24);
                                if (paymentAdapter != null) {
                                    paymentAdapter.setClickable(true);
                                }
                            } else if ("CD2104".equals(confirmResponse.code)) {
                                // The H5 page opens only when payTypeInfo carries an h5Url; the
                                // controls are unlocked either way.
                                if (CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.payTypeInfo != null && !TextUtils.isEmpty(CashDeskManager.currentTradeInfo.payTypeInfo.h5Url)) {
                                    Intent intent = H5Activity.createIntent(getActivity(), CashDeskManager.currentTradeInfo.payTypeInfo.h5Url, "", true, "0", "#ffffff");
                                    getActivity().startActivity(intent);
                                    CJPayCommonUtils.overrideActivityAddRemoveAnimation(getActivity());
                                }

                                CJPayBasicUtils.setConfirmButtonState(confirmButton, isConfirmButtonEnabled(), true, CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.confirmPage.pageType == 3 ? 20: 24);
                                if (paymentAdapter != null) {
                                    paymentAdapter.setClickable(true);
                                }
                            } else if ("TS6001".equals(confirmResponse.code)) {
                                // Unlocking and result reporting for this code are left to
                                // handleCountdownTimeout.
                                handleCountdownTimeout();
                            } else if (!TextUtils.isEmpty(confirmResponse.msg) && getActivity() != null) {
                                CJPayBasicUtils.showToast(getActivity(), confirmResponse.msg, CashDeskManager.currentTradeInfo != null ? CashDeskManager.currentTradeInfo.confirmPage.pageType : -1);
                                CJPayBasicUtils.setConfirmButtonState(confirmButton, isConfirmButtonEnabled(), true, CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.confirmPage.pageType == 3 ? 20: 24);
                                if (paymentAdapter != null) {
                                    paymentAdapter.setClickable(true);
                                }
                            } else {
                                CJPayBasicUtils.setConfirmButtonState(confirmButton, isConfirmButtonEnabled(), true, CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.confirmPage.pageType == 3 ? 20: 24);
                                if (paymentAdapter != null) {
                                    paymentAdapter.setClickable(true);
                                }
                            }
                        }
                    }
                });
            } else {
                // A "response" key whose value is not a JSON object unlocks the controls without a
                // toast.
                if (getActivity() != null) {
                    trackConfirmTime("0");
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CJPayBasicUtils.setConfirmButtonState(confirmButton, isConfirmButtonEnabled(), true, CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.confirmPage.pageType == 3 ? 20: 24);
                            if (paymentAdapter != null) {
                                paymentAdapter.setClickable(true);
                            }
                        }
                    });
                }
            }
        } else {
            if (getActivity() != null) {
                trackConfirmTime("0");
                CJPayBasicUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.tt_cj_pay_data_empty), CashDeskManager.currentTradeInfo != null ? CashDeskManager.currentTradeInfo.confirmPage.pageType : -1);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CJPayBasicUtils.setConfirmButtonState(confirmButton, isConfirmButtonEnabled(), true, CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.confirmPage.pageType == 3 ? 20: 24);
                        if (paymentAdapter != null) {
                            paymentAdapter.setClickable(true);
                        }
                    }
                });
            }
        }
        // Runs synchronously on every path past the activity check, so isLoading is already false
        // while the posted UI work may still be pending.
        setLoading(false);
    }

    public PayChannelItem getSelectedPayItem() {
        // Maps the current pay type to a row through the activity's factories; "quickpay" takes
        // the first saved card, so cards [A, B] give A's row. Any other type, or quickpay with no
        // cards, yields null, and that null is still stored as the selected channel, clearing any
        // earlier choice. Missing trade info or activity returns null without touching the
        // selection.
        PayChannelItem selectedItem = null;
        if (CashDeskManager.currentTradeInfo == null || getActivity() == null) {
            return null;
        }
        String payType = ((ICJPayCashierContext) getActivity()).getCurrentPayType();
        if ("alipay".equals(payType)) {
            selectedItem = ((ICJPayCashierContext) getActivity()).getAlipayItem(CashDeskManager.currentTradeInfo.channelInfo, true);
        } else if ("wx".equals(payType)) {
            selectedItem = ((ICJPayCashierContext) getActivity()).getWxItem(CashDeskManager.currentTradeInfo.channelInfo, true);
        } else if ("balance".equals(payType)) {
            selectedItem = ((ICJPayCashierContext) getActivity()).getBalanceItem(CashDeskManager.currentTradeInfo.channelInfo, true, CashDeskManager.getInstance().isOneKeyEnabled());
        } else if ("quickpay".equals(payType) && CashDeskManager.currentTradeInfo.channelInfo.quickPayInfo.bankCards.size() > 0) {
            BankCard bankCard = CashDeskManager.currentTradeInfo.channelInfo.quickPayInfo.bankCards.get(0);
            selectedItem = ((ICJPayCashierContext) getActivity()).getQuickPayItem(CashDeskManager.currentTradeInfo.channelInfo, bankCard, true, false, -1);
        }

        ((ICJPayCashierContext) getActivity()).setSelectedChannel(selectedItem);
        return selectedItem;
    }

    @Override
    public boolean isLoading() {
        // Reflects only trade_confirm requests; change_paytype and rank updates never set the
        // flag.
        return loadingFlag;
    }

    @Override
    public void setLoading(boolean flag) {
        loadingFlag = flag;
    }

    @Override
    public void onDestroyView() {
        // Teardown order: pending refresh messages go first, then a hard countdown stop drops the
        // handler so a running thread exits at its next check, then all three requests are
        // cancelled and the finish dialog dismissed before the view is released.
        if (refreshHandler != null) {
            refreshHandler.removeCallbacksAndMessages(null);
        }
        stopCountdown(true);
        if (confirmRequest != null) {
            confirmRequest.cancel();
        }
        if (changePayTypeRequest != null) {
            changePayTypeRequest.cancel();
        }
        if (rankUpdateRequest != null) {
            rankUpdateRequest.cancel();
        }

        if (countdownFinishDialog != null) {
            countdownFinishDialog.dismiss();
        }
        super.onDestroyView();
    }

    public void refreshOnResume(boolean animation, boolean wakeUp) {
        // Changes the root background and, when wakeUp is set, turns on the activity's loading
        // state for "wx" or "alipay"; it then calls setPageVisible with false, hiding this page.
        if (getActivity() != null && getActivity() instanceof ICJPayCashierContext) {
            ((ICJPayCashierContext) getActivity())
                    .setRootBackground("#01000000", 0, ((ICJPayCashierContext) getActivity()).getCurrentPayType(), 0);
            if (wakeUp) {
                notifyWxAlipayPage(true);
            }
        }

        setPageVisible(animation, false);
    }

    private void notifyWxAlipayPage(boolean show) {
        // Only "wx" and "alipay" have an activity-side loading state; other pay types are ignored.
        if (getActivity() != null && getActivity() instanceof ICJPayCashierContext) {
            if ("wx".equals(((ICJPayCashierContext) getActivity()).getCurrentPayType())) {
                ((ICJPayCashierContext) getActivity()).setWxLoading(show);
            } else if ("alipay".equals(((ICJPayCashierContext) getActivity()).getCurrentPayType())) {
                ((ICJPayCashierContext) getActivity()).setAlipayLoading(show);
            }
        }
    }

    public void setPayChannels(ChannelInfo channelInfo, boolean animation) {
        // Walks payChannels in order: "alipay" and "wx" add one row each, while "balance" (one-key
        // off) and "quickpay" share one combined slot guarded by isAddedBalanceBankCard.
        // firstQuickPayIdx keeps the payChannels index of the first of those two, addCartIdx the
        // list position of the slot row, and norEnabledBankCardAdded whether that row is usable.
        // Dialog page types and a ready pre-cashier return early; otherwise an add-card row may be
        // appended, rows reordered and the list trimmed.
        payMethodList.clear();
        boolean isAddedBalanceBankCard = false;
        boolean norEnabledBankCardAdded = true;
        int addCartIdx = -1;
        int firstQuickPayIdx = -1;
        // Without channels, or with showChannelNum of 0, the list is only cleared and the adapter
        // is not given it.
        if (channelInfo != null && channelInfo.payChannels != null && channelInfo.payChannels.size() > 0 && channelInfo.showChannelNum > 0) {
            for (int channelIdx = 0; channelIdx < channelInfo.payChannels.size(); channelIdx++) {
                String channel = channelInfo.payChannels.get(channelIdx);

                if ("alipay".equals(channel)) {
                    if (getActivity() != null && getActivity() instanceof ICJPayCashierContext) {
                        PayChannelItem itemData = ((ICJPayCashierContext) getActivity()).getAlipayItem(channelInfo, false);
                        payMethodList.add(itemData);
                    }
                } else if ("wx".equals(channel)) {
                    if (getActivity() != null && getActivity() instanceof ICJPayCashierContext) {
                        PayChannelItem itemData = ((ICJPayCashierContext) getActivity()).getWxItem(channelInfo, false);
                        payMethodList.add(itemData);
                    }
                } else if ("balance".equals(channel)) {
                    // With one-key off, balance competes for the combined slot and also marks
                    // where bank rows belong.
                    if (!CashDeskManager.getInstance().isOneKeyEnabled()) {
                        if (firstQuickPayIdx == -1) {
                            firstQuickPayIdx = channelIdx;
                        }
                        // Balance rows are built only off the dialog page types, while the
                        // pre-cashier is not ready, and with a cashier activity.
                        if (((CashDeskManager.currentTradeInfo == null || CashDeskManager.currentTradeInfo.confirmPage == null || (CashDeskManager.currentTradeInfo.confirmPage.pageType != 2 &&  CashDeskManager.currentTradeInfo.confirmPage.pageType != 3)) && !CashDeskManager.getInstance().isPreCashierReady() &&  getActivity() != null && getActivity() instanceof ICJPayCashierContext)) {
                            // On the first, animated build a fresh balance row takes the slot. On
                            // later builds the current selection decides: a selected balance row
                            // is reused as is, a selected third-party row or no selection gets a
                            // fresh balance row, and any other selection, such as a bank card,
                            // leaves the slot to quickpay.
                            if (animation) {
                                if (!isAddedBalanceBankCard) {
                                    if (addCartIdx == -1) {
                                        addCartIdx = payMethodList.size();
                                    }
                                    PayChannelItem itemData = ((ICJPayCashierContext) getActivity()).getBalanceItem(channelInfo, false, false);
                                    // The slot row counts as usable when enabled or of the special
                                    // type; an unusable one later lets the add-card row be
                                    // appended.
                                    norEnabledBankCardAdded = itemData.isEnabled() || itemData.isSpecialType();
                                    payMethodList.add(itemData);
                                    isAddedBalanceBankCard = true;
                                }

                            } else {
                                PayChannelItem currentItem = ((ICJPayCashierContext) getActivity()).getSelectedChannel();
                                if (currentItem != null) {
                                    if ("balance".equals(currentItem.campaignB)) {
                                        if (!isAddedBalanceBankCard) {
                                            if (addCartIdx == -1) {
                                                addCartIdx = payMethodList.size();
                                            }
                                            norEnabledBankCardAdded = currentItem.isEnabled() || currentItem.isSpecialType();
                                            payMethodList.add(currentItem);
                                            isAddedBalanceBankCard = true;
                                        }

                                    } else if ("alipay".equals(currentItem.campaignB) || "wx".equals(currentItem.campaignB)) {
                                        if (!isAddedBalanceBankCard) {
                                            if (addCartIdx == -1) {
                                                addCartIdx = payMethodList.size();
                                            }

                                            PayChannelItem itemData = ((ICJPayCashierContext) getActivity()).getBalanceItem(channelInfo, false, false);
                                            norEnabledBankCardAdded = itemData.isEnabled() || itemData.isSpecialType();
                                            payMethodList.add(itemData);
                                            isAddedBalanceBankCard = true;
                                        }

                                    }
                                } else {
                                    if (!isAddedBalanceBankCard) {
                                        if (addCartIdx == -1) {
                                            addCartIdx = payMethodList.size();
                                        }
                                        PayChannelItem itemData = ((ICJPayCashierContext) getActivity()).getBalanceItem(channelInfo, false, false);
                                        norEnabledBankCardAdded = itemData.isEnabled() || itemData.isSpecialType();
                                        payMethodList.add(itemData);
                                        isAddedBalanceBankCard = true;
                                    }
                                }
                            }
                        }

                    }
                    else {
                        // With one-key on, balance is a standalone row built with the one-key
                        // flag; it does not take the combined slot but follows the same page-type
                        // and pre-cashier conditions.
                        if ((!(CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.confirmPage != null && (CashDeskManager.currentTradeInfo.confirmPage.pageType == 2 || CashDeskManager.currentTradeInfo.confirmPage.pageType == 3))) && !CashDeskManager.getInstance().isPreCashierReady() && getActivity() != null && getActivity() instanceof ICJPayCashierContext) {
                            PayChannelItem itemData = ((ICJPayCashierContext) getActivity()).getBalanceItem(channelInfo, false, true);
                            payMethodList.add(itemData);
                        }
                    }
                } else if ("quickpay".equals(channel)) {
                    if (firstQuickPayIdx == -1) {
                        firstQuickPayIdx = channelIdx;
                    }
                    if (!(CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.confirmPage != null && (CashDeskManager.currentTradeInfo.confirmPage.pageType == 2 || CashDeskManager.currentTradeInfo.confirmPage.pageType == 3)) && !CashDeskManager.getInstance().isPreCashierReady() && getActivity() != null && getActivity() instanceof ICJPayCashierContext) {
                        // On the animated build only the first saved card becomes a row, and only
                        // while the slot is still free; the loop breaks after adding it.
                        if (animation) {
                            if (channelInfo.quickPayInfo.bankCards.size() > 0) {
                                for (int idx = 0; idx < channelInfo.quickPayInfo.bankCards.size(); idx++) {
                                    BankCard bankCard = channelInfo.quickPayInfo.bankCards.get(idx);
                                    if (!isAddedBalanceBankCard) {
                                        if (addCartIdx == -1) {
                                            addCartIdx = payMethodList.size();
                                        }
                                        PayChannelItem itemData = ((ICJPayCashierContext) getActivity()).getQuickPayItem(channelInfo, bankCard, false, false, -1);
                                        norEnabledBankCardAdded = itemData.isEnabled() || itemData.isSpecialType();
                                        payMethodList.add(itemData);
                                        isAddedBalanceBankCard = true;
                                        break;
                                    }
                                }
                            }


                        } else {
                            // On later builds: no selection takes the first card; a selected
                            // quickpay row is kept as is; a selected third-party row, or balance
                            // with one-key on, takes the first card; a selected "addcard" row is
                            // replaced by the first card, which also becomes the selected channel.
                            // Example: payChannels ["wx", "quickpay"], selection "addcard" and
                            // cards [A] give rows [wx, A] with A selected.
                            PayChannelItem currentItem = ((ICJPayCashierContext) getActivity()).getSelectedChannel();
                            if (currentItem == null) {
                                if (channelInfo.quickPayInfo.bankCards.size() > 0) {
                                    for (int idx = 0; idx < channelInfo.quickPayInfo.bankCards.size(); idx++) {
                                        BankCard bankCard = channelInfo.quickPayInfo.bankCards.get(idx);
                                        if (!isAddedBalanceBankCard) {
                                            if (addCartIdx == -1) {
                                                addCartIdx = payMethodList.size();
                                            }
                                            PayChannelItem itemData = ((ICJPayCashierContext) getActivity()).getQuickPayItem(channelInfo, bankCard, false, false, -1);
                                            norEnabledBankCardAdded = itemData.isEnabled() || itemData.isSpecialType();
                                            payMethodList.add(itemData);
                                            isAddedBalanceBankCard = true;
                                            break;
                                        }
                                    }
                                }

                            } else {

                                if ("quickpay".equals(currentItem.campaignB)) {
                                    if (!isAddedBalanceBankCard) {
                                        if (addCartIdx == -1) {
                                            addCartIdx = payMethodList.size();
                                        }
                                        norEnabledBankCardAdded = currentItem.isEnabled() || currentItem.isSpecialType();
                                        payMethodList.add(currentItem);
                                        isAddedBalanceBankCard = true;
                                    }

                                } else if ("alipay".equals(currentItem.campaignB) || "wx".equals(currentItem.campaignB) || (CashDeskManager.getInstance().isOneKeyEnabled() && "balance".equals(currentItem.campaignB))) {
                                    if (channelInfo.quickPayInfo.bankCards.size() > 0) {
                                        for (int idx = 0; idx < channelInfo.quickPayInfo.bankCards.size(); idx++) {
                                            BankCard bankCard = channelInfo.quickPayInfo.bankCards.get(idx);
                                            if (!isAddedBalanceBankCard) {
                                                if (addCartIdx == -1) {
                                                    addCartIdx = payMethodList.size();
                                                }
                                                PayChannelItem itemData = ((ICJPayCashierContext) getActivity()).getQuickPayItem(channelInfo, bankCard, false, false, -1);
                                                norEnabledBankCardAdded = itemData.isEnabled() || itemData.isSpecialType();
                                                payMethodList.add(itemData);
                                                isAddedBalanceBankCard = true;
                                                break;
                                            }
                                        }
                                    }
                                } else if ("addcard".equals(currentItem.campaignB)) {
                                    if (channelInfo.quickPayInfo.bankCards.size() > 0) {
                                        for (int idx = 0; idx < channelInfo.quickPayInfo.bankCards.size(); idx++) {
                                            BankCard bankCard = channelInfo.quickPayInfo.bankCards.get(idx);
                                            if (!isAddedBalanceBankCard) {
                                                if (addCartIdx == -1) {
                                                    addCartIdx = payMethodList.size();
                                                }
                                                PayChannelItem itemData = ((ICJPayCashierContext) getActivity()).getQuickPayItem(channelInfo, bankCard, false, false, -1);
                                                norEnabledBankCardAdded = itemData.isEnabled() || itemData.isSpecialType();
                                                payMethodList.add(itemData);
                                                ((ICJPayCashierContext) getActivity()).setSelectedChannel(itemData);
                                                isAddedBalanceBankCard = true;
                                                break;
                                            }
                                        }
                                    }
                                }

                            }
                        }
                    }
                }


            }
            // Dialog page types get the list as built, with no add-card row, reordering or
            // trimming.
            if (CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.confirmPage != null && (CashDeskManager.currentTradeInfo.confirmPage.pageType == 2 || CashDeskManager.currentTradeInfo.confirmPage.pageType == 3)) {
                paymentAdapter.setMethods(payMethodList);
                return;
            }
            if (CashDeskManager.getInstance().isPreCashierReady()) {
                paymentAdapter.setMethods(payMethodList);
                return;
            }
            // An add-card row is appended when no slot row exists or the slot row is unusable,
            // provided "quickpay" is among the channels and quickPayInfo.bankName is "1".
            if (!isAddedBalanceBankCard || !norEnabledBankCardAdded) {
                if (getActivity() != null) {
                    if (CashDeskManager.currentTradeInfo != null) {
                        if (CashDeskManager.currentTradeInfo.channelInfo.payChannels.size() > 0 && CashDeskManager.currentTradeInfo.channelInfo.payChannels.contains("quickpay") && "1".equals(CashDeskManager.currentTradeInfo.channelInfo.quickPayInfo.bankName)) {
                            // add card but don't have default
                            PayChannelItem bankCartItemData = new PayChannelItem();
                            bankCartItemData.icon_url = "";
                            bankCartItemData.status = "1";
                            bankCartItemData.title = getActivity().getResources().getString(R.string.tt_cj_pay_add_bank_card);
                            if (CashDeskManager.currentTradeInfo.channelInfo.quickPayInfo != null && !TextUtils.isEmpty(CashDeskManager.currentTradeInfo.channelInfo.quickPayInfo.cardNo)) {
                                bankCartItemData.sub_title = CashDeskManager.currentTradeInfo.channelInfo.quickPayInfo.cardNo;
                            }
                            bankCartItemData.mark = "";
                            bankCartItemData.cardNo = "addcard";
                            // The row is preselected when the current pay type is "quickpay" or
                            // "addcard", and with one-key off also "balance"; a preselected row
                            // makes the add-bank-card text the button label.
                            if (CashDeskManager.getInstance().isOneKeyEnabled()) {
                                bankCartItemData.selected = "quickpay".equals(((ICJPayCashierContext) getActivity()).getCurrentPayType()) || "addcard".equals(((ICJPayCashierContext) getActivity()).getCurrentPayType());
                            } else {
                                bankCartItemData.selected = "quickpay".equals(((ICJPayCashierContext) getActivity()).getCurrentPayType()) || "balance".equals(((ICJPayCashierContext) getActivity()).getCurrentPayType()) || "addcard".equals(((ICJPayCashierContext) getActivity()).getCurrentPayType());
                            }

                            if (bankCartItemData.selected) {
                                confirmText = getActivity().getResources().getString(R.string.tt_cj_pay_add_bank_card);
                            }
                            bankCartItemData.campaignB = "addcard";
                            bankCartItemData.needPwd = "";
                            bankCartItemData.bankCode = "";
                            bankCartItemData.tag = "";
                            // isSelectedFlag is true only when an unusable slot row was added
                            // before this one.
                            bankCartItemData.isSelectedFlag = isAddedBalanceBankCard;
                            bankCartItemData.defaultCampaign = CJPayCommonUtils.findCampaignByType(null, 3);
                            if (bankCartItemData.defaultCampaign != null) {
                                if (!TextUtils.isEmpty(bankCartItemData.defaultCampaign.label)) {
                                    bankCartItemData.campaignA = bankCartItemData.defaultCampaign.label;
                                } else if (!TextUtils.isEmpty(bankCartItemData.defaultCampaign.label)) {
                                    bankCartItemData.campaignA = bankCartItemData.defaultCampaign.label;
                                }
                            }

                            if (CashDeskManager.currentTradeInfo.channelInfo.quickPayInfo != null) {
                                bankCartItemData.ttMark = CashDeskManager.currentTradeInfo.channelInfo.quickPayInfo.statusText;
                                bankCartItemData.ttTitle = CashDeskManager.currentTradeInfo.channelInfo.quickPayInfo.confirmText;
                                bankCartItemData.ttSubTitle = CashDeskManager.currentTradeInfo.channelInfo.quickPayInfo.cancelText;
                                bankCartItemData.ttIconUrl = CashDeskManager.currentTradeInfo.channelInfo.quickPayInfo.errorText;
                            }
                            bankCartItemData.specialCampaign = CJPayCommonUtils.findCampaignByType(null, 1);
                            if (bankCartItemData.specialCampaign != null && !TextUtils.isEmpty(bankCartItemData.specialCampaign.label)) {
                                bankCartItemData.campaignC = bankCartItemData.specialCampaign.label;
                            }
                            payMethodList.add(bankCartItemData);
                        }
                    }
                }
            }

            // Reordering moves bank rows to where the first "balance" or "quickpay" sat in
            // payChannels, using that index as a list position. Example without a slot row:
            // payChannels ["quickpay", "wx"] with no cards builds [wx, addcard], which becomes
            // [addcard, wx]. With a slot row, that row moves to firstQuickPayIdx and a trailing
            // add-card row is placed right after it.
            if (firstQuickPayIdx != -1 && firstQuickPayIdx < payMethodList.size()) {
                if (addCartIdx == -1 || addCartIdx >= payMethodList.size()) {
                    // move add card to the bank card position
                    PayChannelItem lastChannel = payMethodList.get(payMethodList.size() - 1);
                    if ("addcard".equals(lastChannel.campaignB)) {
                        payMethodList.remove(payMethodList.size() - 1);
                        payMethodList.add(firstQuickPayIdx, lastChannel);
                    }
                } else {
                    // move the bank card item to the bank card position, followed by add card
                    PayChannelItem lastCustomCard = payMethodList.get(addCartIdx);
                    PayChannelItem lastChannel = payMethodList.get(payMethodList.size() - 1);
                    payMethodList.remove(addCartIdx);
                    payMethodList.add(firstQuickPayIdx, lastCustomCard);
                    if ("addcard".equals(lastChannel.campaignB)) {
                        payMethodList.remove(payMethodList.size() - 1);
                        payMethodList.add(firstQuickPayIdx + 1, lastChannel);
                    }
                }
            }
            // 计算 footer 展示
            int avaliableLimit = countAvailablePayMethods();
            int excessCnt = avaliableLimit - CashDeskManager.currentTradeInfo.channelInfo.showChannelNum;
            if (excessCnt > 0 && !footerHidden) {
                for (int i = 0; i < excessCnt; i++) {
                    payMethodList.remove(payMethodList.size() - 1);
                }
            }
            paymentAdapter.setMethods(payMethodList);
            updateConfirmButton();
            CJPayBasicUtils.setConfirmButtonState(confirmButton, isConfirmButtonEnabled(), true, CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.confirmPage.pageType == 3 ? 20: 24);
        }
    }


    private static String formatRemainingTime(Context context, long remainingTime) {
        // Formats a millisecond duration as minutes and seconds in GMT so the device time zone
        // cannot shift it; 125 s (125000 ms) gives "02:05", which is then placed into the
        // remaining-time string resource.
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");//定义格式，不显示毫秒
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        String str = sdf.format(remainingTime);
        return context.getResources().getString(R.string.tt_cj_pay_remaining_time, str);
    }

    /**
     * A thread that is no longer the current countdownThread exits at its next check. A new
     * thread is started only when none is alive.
     */
    private void startCountdown() {
        // The flag is set before the alive check, so a still-running current thread simply keeps
        // ticking and no second thread is started.
        countdownRunning.set(true);
        if (countdownThread != null && countdownThread.isAlive()) {
            return;
        }

        countdownThread = new Thread() {
            @Override
            public void run() {
                super.run();
                // The thread copies the start value once; later changes to countdownSeconds affect
                // only the next thread.
                int fromZeroCountdown = countdownSeconds;
                while (fromZeroCountdown > 0 && countdownRunning.get() && countdownThread == this) {
                    // The handler is reread on each pass because stopCountdown(true) may null the
                    // field; a null handler ends the loop.
                    CountdownHandler handler = countdownHandler;
                    if (handler == null) {
                        break;
                    }
                    Message msg = handler.obtainMessage();
                    msg.arg1 = fromZeroCountdown;
                    msg.what = 0;
                    // remainingSeconds is published before the one-second sleep, so onStop sees
                    // the value currently on screen. Starting from 3, messages carry 3, 2 and 1
                    // one second apart, and the finish message follows after the third sleep.
                    remainingSeconds = msg.arg1;
                    handler.sendMessage(msg);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        // An interrupt is only logged; the loop still counts that second down.
                        e.printStackTrace();
                    }
                    fromZeroCountdown--;
                }

                CountdownHandler handler = countdownHandler;
                // The finish message is sent only if this thread is still current and the flag
                // still set, so a stopped or replaced thread does not send it.
                if (countdownRunning.get() && countdownThread == this && handler != null) {
                    Message msg = handler.obtainMessage();
                    remainingSeconds = 0;
                    msg.what = 17;
                    handler.sendMessage(msg);
                }
            }
        };
        countdownThread.start();
    }

    public void onScreenConfigChanged(int width) {
        // Only the two dialog page types have size-dependent layouts to redo; they are relaid out
        // without a Configuration.
        if (CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.confirmPage != null && CashDeskManager.currentTradeInfo.confirmPage.pageType == 3) {
            layoutDialogTwo(null);
        } else if (CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.confirmPage != null && CashDeskManager.currentTradeInfo.confirmPage.pageType == 2) {
            layoutDialog(null);
        }
    }

    private void clearCachedPayResult(String payType) {
        // Clears both the cached change_paytype result and the trade info's channelData for one
        // pay type, so the next payByThirdParty for it falls through to trade_confirm and a later
        // selection can prefetch again through onPaymentItemSelected. Empty or other pay types are
        // ignored.
        if (!TextUtils.isEmpty(payType)) {
            if ("wx".equals(payType)) {
                wxResult = null;
                if (CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.channelInfo != null && CashDeskManager.currentTradeInfo.channelInfo.wxPayInfo != null && CashDeskManager.currentTradeInfo.channelInfo.wxPayInfo.processInfo != null && !TextUtils.isEmpty(CashDeskManager.currentTradeInfo.channelInfo.wxPayInfo.processInfo.channelData)) {
                    CashDeskManager.currentTradeInfo.channelInfo.wxPayInfo.processInfo.channelData = "";
                }
            } else if ("alipay".equals(payType)) {
                alipayResult = null;
                if (CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.channelInfo != null && CashDeskManager.currentTradeInfo.channelInfo.alipayInfo != null && CashDeskManager.currentTradeInfo.channelInfo.alipayInfo.processInfo != null && !TextUtils.isEmpty(CashDeskManager.currentTradeInfo.channelInfo.alipayInfo.processInfo.channelData)) {
                    CashDeskManager.currentTradeInfo.channelInfo.alipayInfo.processInfo.channelData = "";
                }
            }
        }
    }

    public void requestChangePayType(String payType) {
        // Prefetches pay data: it builds the same request as trade_confirm from the selected
        // channel but replaces its method with change_paytype. No loading flag or button change is
        // involved; the result only fills wxResult or alipayResult.
        if (CashDeskManager.currentTradeInfo != null && getActivity() != null && CashDeskManager.getInstance().isCashierLoaded()) {
            CJPayConfirmRequest tradeConfirmRequest = CJPayCommonUtils.buildConfirmRequest(getActivity(), CashDeskManager.currentTradeInfo, ((ICJPayCashierContext) getActivity()).getSelectedChannel());
            if (tradeConfirmRequest == null) {
                return;
            }
            tradeConfirmRequest.method = "cashdesk.sdk.pay.change_paytype";
            String url = CJPayCommonUtils.buildGatewayUrl(true);
            NetworkCallback callback = new NetworkCallback() {
                @Override
                public void onFailure(JSONObject data) {
                    handleChangePayTypeResult(data);
                }

                @Override
                public void onSuccess(JSONObject data) {
                    handleChangePayTypeResult(data);
                }
            };
            String apiVersion = "tp.cashdesk.trade_confirm";
            changePayTypeRequest = NetworkClient.post(url, CJPayCommonUtils.buildRequestParams(apiVersion, tradeConfirmRequest.toJsonString(), null), CJPayCommonUtils.buildRequestHeaders(url, apiVersion), callback);
            // Shares confirmStartTime with requestAlipayPay; whichever result is handled first
            // reports and resets it to -1.
            confirmStartTime = System.currentTimeMillis();
        }
    }

    private void handleChangePayTypeResult(final JSONObject data) {
        if (getActivity() == null) {
            return;
        }
        // Only timing is reported; the UI is not touched. A response whose processInfo.extraOne is
        // "wx" or "alipay" fills the matching cache, and any other parsed response caches nothing
        // but still counts as success.
        if (data.has("error_code") ) {
            trackConfirmTime("0");
        } else if (data.has("response")) {
            JSONObject response = data.optJSONObject("response");
            if (response != null) {
                ApiResponse result = CJPayResponseParser.parseApiResponse(response);
                if (result != null && result.processInfo != null && "wx".equals(result.processInfo.extraOne)) {
                    wxResult = new ExtraInfo();
                    wxResult.extraOne = result.processInfo.extraOne;
                    wxResult.channelData = result.processInfo.channelData;
                    wxResult.extraThree = result.processInfo.extraThree;
                } else if (result != null && result.processInfo != null && "alipay".equals(result.processInfo.extraOne)) {
                    alipayResult = new ExtraInfo();
                    alipayResult.extraOne = result.processInfo.extraOne;
                    alipayResult.channelData = result.processInfo.channelData;
                    alipayResult.extraThree = result.processInfo.extraThree;
                }
                trackConfirmTime("1");
            } else {
                trackConfirmTime("0");
            }
        } else {
            trackConfirmTime("0");
        }
    }

    private void payByThirdParty(String payType) {
        // A selected discount always goes through trade_confirm. Otherwise, for each third-party
        // type, channelData already in the trade info is used first, then the cached
        // change_paytype result, and only when both are empty is trade_confirm posted. The rank
        // update is sent only when the SDK is launched directly from this data.
        if (getDiscountItem() != null) {
            requestAlipayPay(payType);
        } else if ("alipay".equals(payType)) {
            if (CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.channelInfo != null && CashDeskManager.currentTradeInfo.channelInfo.alipayInfo != null && CashDeskManager.currentTradeInfo.channelInfo.alipayInfo.processInfo != null && !TextUtils.isEmpty(CashDeskManager.currentTradeInfo.channelInfo.alipayInfo.processInfo.channelData)) {
                invokeThirdPartyPay(CashDeskManager.currentTradeInfo.channelInfo.alipayInfo.processInfo, payType);
                updatePayTypeRank(payType);
            } else if (alipayResult != null && !TextUtils.isEmpty(alipayResult.channelData)) {
                invokeThirdPartyPay(alipayResult, payType);
                updatePayTypeRank(payType);
            } else {
                requestAlipayPay(payType);
            }
        } else if ("wx".equals(payType)) {
            if (CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.channelInfo != null && CashDeskManager.currentTradeInfo.channelInfo.wxPayInfo != null && CashDeskManager.currentTradeInfo.channelInfo.wxPayInfo.processInfo != null && !TextUtils.isEmpty(CashDeskManager.currentTradeInfo.channelInfo.wxPayInfo.processInfo.channelData)) {
                invokeThirdPartyPay(CashDeskManager.currentTradeInfo.channelInfo.wxPayInfo.processInfo, payType);
                updatePayTypeRank(payType);
            } else if (wxResult != null && !TextUtils.isEmpty(wxResult.channelData)) {
                invokeThirdPartyPay(wxResult, payType);
                updatePayTypeRank(payType);
            } else {
                requestAlipayPay(payType);
            }
        }
    }

    private void invokeThirdPartyPay(ExtraInfo result, String payType) {
        // channelData must be a JSON string whose "pay_param" object carries the SDK parameters; a
        // parse failure is only logged.
        if (result != null && !TextUtils.isEmpty(result.channelData) && getActivity() != null) {
            try {
                JSONObject extraJsonObject = new JSONObject(result.channelData);
                JSONObject sdkInfo = extraJsonObject.optJSONObject("pay_param");
                if (sdkInfo != null) {
                    if ("wx".equals(payType)) {
                        // For "wx" the "appid" is required and the app must be reported installed
                        // by IWXAPI.isWXAppInstalled; an empty appid leads to nothing beyond the
                        // delayed unlock below.
                        String wxId = sdkInfo.optString("appid");
                        if (!TextUtils.isEmpty(wxId)) {
                            IWXAPI api = WXAPIFactory.createWXAPI(getActivity().getApplicationContext(), wxId, true);
                            boolean isWxAppInstalled = false;
                            if (api != null) {
                                isWxAppInstalled = api.isWXAppInstalled();
                            }
                            if (isWxAppInstalled) {
                                // Trade type "MWEB" with a non-empty "url" opens the web page in
                                // H5Activity; otherwise ThirdPartyPayLauncher receives a {"data":
                                // {"sdk_info", "pay_way"}} object. Either way the activity's
                                // loading state turns on and the cached result is cleared so it is
                                // not used again.
                                if ("MWEB".equals(result.extraThree) && !TextUtils.isEmpty(sdkInfo.optString("url"))) {
                                    H5Activity.open(getActivity(), sdkInfo);
                                    notifyWxAlipayPage(true);
                                    if (getActivity() != null && getActivity() instanceof ICJPayCashierContext) {
                                        clearCachedPayResult(((ICJPayCashierContext) getActivity()).getCurrentPayType());
                                    }
                                } else {
                                    JSONObject callPayObject = new JSONObject();
                                    JSONObject dataJsonObject = new JSONObject();
                                    try {
                                        dataJsonObject.put("sdk_info", sdkInfo);
                                        // pay_way is 1 when the current pay type is "wx" and 2
                                        // otherwise.
                                        dataJsonObject.put("pay_way", "wx".equals(((ICJPayCashierContext) getActivity()).getCurrentPayType()) ? 1 : 2);
                                        callPayObject.put("data", dataJsonObject);
                                        new ThirdPartyPayLauncher(mContext, "10000", wxId, callPayObject, null).pay();
                                        notifyWxAlipayPage(true);
                                        if (getActivity() != null && getActivity() instanceof ICJPayCashierContext) {
                                            clearCachedPayResult(((ICJPayCashierContext) getActivity()).getCurrentPayType());
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                // When the app is missing, a toast is shown and the controls are
                                // unlocked right away.
                                CJPayBasicUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.tt_cj_pay_wx_un_install), CashDeskManager.currentTradeInfo == null ? -1 : CashDeskManager.currentTradeInfo.confirmPage.pageType);
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            CJPayBasicUtils.setConfirmButtonState(confirmButton, isConfirmButtonEnabled(), true, CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.confirmPage.pageType == 3 ? 20: 24);
                                            if (paymentAdapter != null) {
                                                paymentAdapter.setClickable(true);
                                            }
                                        }
                                    });
                                }

                            }
                        }
                    } else if ("alipay".equals(payType)) {
                        JSONObject callPayObject = new JSONObject();
                        JSONObject dataJsonObject = new JSONObject();
                        try {
                            // The "alipay" path reads the same "appid" key and passes it to the
                            // launcher, with pay_way computed from the current pay type as in the
                            // other branch.
                            String wxId = sdkInfo.optString("appid");
                            dataJsonObject.put("sdk_info", sdkInfo);
                            dataJsonObject.put("pay_way", "wx".equals(((ICJPayCashierContext) getActivity()).getCurrentPayType()) ? 1 : 2);
                            callPayObject.put("data", dataJsonObject);
                            new ThirdPartyPayLauncher(mContext, "10000", wxId, callPayObject, null).pay();
                            notifyWxAlipayPage(true);
                            if (getActivity() != null && getActivity() instanceof ICJPayCashierContext) {
                                clearCachedPayResult(((ICJPayCashierContext) getActivity()).getCurrentPayType());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Runs on every call, whatever happened above, including a null or empty result: three
        // seconds later the button and list are enabled again unless the activity is gone or
        // finishing.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                CJPayBasicUtils.setConfirmButtonState(confirmButton, isConfirmButtonEnabled(), true, CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.confirmPage.pageType == 3 ? 20: 24);
                if (paymentAdapter != null) {
                    paymentAdapter.setClickable(true);
                }
            }
        }, 3000);
    }

    private void layoutDialogTwo(Configuration newConfig) {
        // Dialog width is the manager's screen size when positive, otherwise the screen width
        // capped at the maximum dialog width; for example a 1080 px screen with a 900 px maximum
        // gives 900. Portrait takes the half-height layout, landscape the full-height one.
        if (dialogTwoRootView == null || getActivity() == null) {
            return;
        }
        int minSize = 0;

        if (CashDeskManager.getInstance().getScreenSize() > 0) {
            minSize = CashDeskManager.getInstance().getScreenSize();
        } else if (CJPayBasicUtils.getScreenWidth(getActivity()) <= CJPayBasicUtils.getMaxDialogWidth(getActivity())) {
            minSize = CJPayBasicUtils.getScreenWidth(getActivity());
        } else {
            minSize = CJPayBasicUtils.getMaxDialogWidth(getActivity());
        }
        RelativeLayout.LayoutParams dialogTwoLayoutParams = (RelativeLayout.LayoutParams) dialogTwoRootView.getLayoutParams();
        if (!CJPayCommonUtils.isLandscape(newConfig, getActivity())) {
            layoutDialogTwoHalf(minSize, dialogTwoLayoutParams);
        } else {
            layoutDialogTwoFull(minSize, dialogTwoLayoutParams);
        }
    }

    private void layoutDialogTwoHalf(int minSize, RelativeLayout.LayoutParams dialogTwoLayoutParams) {
        // A fixed 329dp height at the computed width, no margins, a 96dp amount area, tag 0 and
        // the half-corner background.
        dialogTwoLayoutParams.width = minSize;
        dialogTwoLayoutParams.height = CJPayBasicUtils.dpToPx(getActivity(), 329);
        dialogTwoLayoutParams.setMargins(0, 0, 0, 0);
        RelativeLayout.LayoutParams totalValueLayoutParams = (RelativeLayout.LayoutParams) dialogTwoRootView.findViewById(R.id.tt_cj_pay_total_value_layout).getLayoutParams();
        totalValueLayoutParams.height = CJPayBasicUtils.dpToPx(getActivity(), 96);
        dialogTwoRootView.setTag(0);
        dialogTwoRootView.setBackgroundResource(R.drawable.tt_cj_pay_bg_checkout_counter_dialog_two_half_corner);
    }

    private void layoutDialogTwoFull(int minSize, RelativeLayout.LayoutParams dialogTwoLayoutParams) {
        // Height is minSize less the status bar (unless hidden) less two 8dp margins. Below 329dp
        // + 16dp of valid height the amount area stays 96dp; otherwise it grows to height - 185dp
        // - 48dp. At density 1 with minSize 800 and a 24 px status bar: 776 valid, height 760,
        // amount area 760 - 233 = 527. Tag 1 and 8dp right and bottom margins follow.
        int validHeight = minSize;
        if (!CashDeskManager.getInstance().isStatusBarHidden()) {
            validHeight = validHeight - CJPayBasicUtils.getStatusBarHeight(getActivity());
        }
        if (validHeight < CJPayBasicUtils.dpToPx(getActivity(), 329) + CJPayBasicUtils.dpToPx(getActivity(), 8) + CJPayBasicUtils.dpToPx(getActivity(), 8)) {
            dialogTwoLayoutParams.width = minSize;
            dialogTwoLayoutParams.height = validHeight - CJPayBasicUtils.dpToPx(getActivity(), 8) - CJPayBasicUtils.dpToPx(getActivity(), 8);
            RelativeLayout.LayoutParams totalValueLayoutParams = (RelativeLayout.LayoutParams) dialogTwoRootView.findViewById(R.id.tt_cj_pay_total_value_layout).getLayoutParams();
            totalValueLayoutParams.height = CJPayBasicUtils.dpToPx(getActivity(), 96);
        } else {
            dialogTwoLayoutParams.width = minSize;
            dialogTwoLayoutParams.height = validHeight - CJPayBasicUtils.dpToPx(getActivity(), 8) - CJPayBasicUtils.dpToPx(getActivity(), 8);
            RelativeLayout.LayoutParams totalValueLayoutParams = (RelativeLayout.LayoutParams) dialogTwoRootView.findViewById(R.id.tt_cj_pay_total_value_layout).getLayoutParams();

            totalValueLayoutParams.height = dialogTwoLayoutParams.height - CJPayBasicUtils.dpToPx(getActivity(), 185) - CJPayBasicUtils.dpToPx(getActivity(), 48);
        }
        dialogTwoLayoutParams.setMargins(0, 0, CJPayBasicUtils.dpToPx(getActivity(), 8), CJPayBasicUtils.dpToPx(getActivity(), 8));
        dialogTwoRootView.setTag(1);
        dialogTwoRootView.setBackgroundResource(R.drawable.tt_cj_pay_bg_checkout_counter_dialog_two);

    }

    private void layoutDialog(Configuration newConfig) {
        if (dialogRootView == null || getActivity() == null) {
            return;
        }

        float adjustHeight = 0;
        // The dialog is 320dp tall when a product name is shown and 308dp without one.
        if (CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.cashierInfo != null && !TextUtils.isEmpty(CashDeskManager.currentTradeInfo.cashierInfo.tradeName)) {
            adjustHeight = 320;
        } else {
            adjustHeight = 308;
        }
        int minSize = 0;

        if (CashDeskManager.getInstance().getScreenSize() > 0) {
            minSize = CashDeskManager.getInstance().getScreenSize();
        } else if (CJPayBasicUtils.getScreenWidth(getActivity()) <= CJPayBasicUtils.getMaxDialogWidth(getActivity())) {
            minSize = CJPayBasicUtils.getScreenWidth(getActivity());
        } else {
            minSize = CJPayBasicUtils.getMaxDialogWidth(getActivity());
        }
        RelativeLayout.LayoutParams dialogLayoutParams = (RelativeLayout.LayoutParams) dialogRootView.getLayoutParams();

        // Window.setNavigationBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            getActivity().getWindow().setNavigationBarColor(Color.TRANSPARENT);
        }

        if (!CJPayCommonUtils.isLandscape(newConfig, getActivity())) {
            layoutDialogFixed(adjustHeight, dialogLayoutParams);
        } else {
            layoutDialogAdaptive(minSize, adjustHeight, dialogLayoutParams);
        }
    }

    private void layoutDialogFixed(float adjustHeight, ViewGroup.LayoutParams dialogLayoutParams) {
        // Portrait uses a fixed 319dp-wide box of adjustHeight with a 68dp gap under the list.
        dialogLayoutParams.width = CJPayBasicUtils.dpToPx(getActivity(), 319);
        dialogLayoutParams.height = CJPayBasicUtils.dpToPx(getActivity(), adjustHeight);

        if (paymentListView != null) {
            ((RelativeLayout.LayoutParams) paymentListView.getLayoutParams()).setMargins(0, 0, 0, CJPayBasicUtils.dpToPx(getActivity(), 68));
        }
    }

    private void layoutDialogAdaptive(int minSize, float adjustHeight, ViewGroup.LayoutParams dialogLayoutParams) {
        // Landscape keeps the fixed box when it fits: validHeight (minSize less status bar) is
        // compared with adjustHeight plus status bar plus 10dp. If too small, height becomes
        // minSize less twice the status bar less 10dp and the list gap shrinks to 48dp. At density
        // 1, status bar 24, adjustHeight 320: minSize 360 gives 336 < 354, so height 302; minSize
        // 400 gives 376, so the 320dp box stays.
        int validHeight = minSize - CJPayBasicUtils.getStatusBarHeight(getActivity());
        int defaultHeight;
        defaultHeight = CJPayBasicUtils.dpToPx(getActivity(), adjustHeight) + CJPayBasicUtils.getStatusBarHeight(getActivity()) + CJPayBasicUtils.dpToPx(getActivity(), 5) + CJPayBasicUtils.dpToPx(getActivity(), 5);

        int exactHeight = minSize - CJPayBasicUtils.getStatusBarHeight(getActivity()) * 2 - CJPayBasicUtils.dpToPx(getActivity(), 5) * 2;

        if (validHeight < defaultHeight) {
            dialogLayoutParams.width = CJPayBasicUtils.dpToPx(getActivity(), 319);
            dialogLayoutParams.height = exactHeight;
            if (paymentListView != null) {
                ((RelativeLayout.LayoutParams) paymentListView.getLayoutParams()).setMargins(0, 0, 0, CJPayBasicUtils.dpToPx(getActivity(), 48));
            }
        } else {
            dialogLayoutParams.width = CJPayBasicUtils.dpToPx(getActivity(), 319);
            dialogLayoutParams.height = CJPayBasicUtils.dpToPx(getActivity(), adjustHeight);
            if (paymentListView != null) {
                ((RelativeLayout.LayoutParams) paymentListView.getLayoutParams()).setMargins(0, 0, 0, CJPayBasicUtils.dpToPx(getActivity(), 68));
            }

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Relayout on a configuration change happens only when getMaxRetryCount returns 1, -1 or
        // 3; each layout method does nothing when its root view is null. The new Configuration is
        // passed so orientation is judged from it.
        if (CashDeskManager.getInstance().getMaxRetryCount() == 1 || CashDeskManager.getInstance().getMaxRetryCount() == -1 || CashDeskManager.getInstance().getMaxRetryCount() == 3) {
            layoutDialog(newConfig);
            layoutDialogTwo(newConfig);
        }
    }

    private void updateDiscountInfo() {
        // Callers reach this only on page type 1 with trade info present, since it dereferences
        // currentTradeInfo and the full-screen views directly. Each selected discount overwrites
        // the display, so the last selected one wins. Example: tradeAmount 1000 and discountAmount
        // 200 show formatAmount(800) as the total and the currency unit plus formatAmount(1000) as
        // the original amount.
        if (CashDeskManager.currentTradeInfo.discountInfo != null && CashDeskManager.currentTradeInfo.discountInfo.discounts != null && CashDeskManager.currentTradeInfo.discountInfo.discounts.size() > 0) {
            boolean isDiscountSelected = false;
            int enableCount = 0;
            for (Discount discount : CashDeskManager.currentTradeInfo.discountInfo.discounts) {
                if (discount.selected) {
                    deductionView.setTextColor(mContext.getResources().getColor(R.color.tt_cj_pay_color_red));
                    deductionView.setText(mContext.getResources().getString(R.string.tt_cj_pay_discount_reduce, CJPayBasicUtils.formatAmount(discount.discountAmount)));
                    totalValueView.setText(CJPayBasicUtils.formatAmount(CashDeskManager.currentTradeInfo.cashierInfo.tradeAmount - discount.discountAmount));
                    originalValueLayout.setVisibility(View.VISIBLE);
                    ((LinearLayout.LayoutParams) productNameView.getLayoutParams()).setMargins(0, 0, 0, 0);
                    originalValueView.setText(getString(R.string.tt_cj_pay_currency_unit) + CJPayBasicUtils.formatAmount(CashDeskManager.currentTradeInfo.cashierInfo.tradeAmount));

                    isDiscountSelected = true;
                    updateConfirmTextByAmount(CashDeskManager.currentTradeInfo.cashierInfo.tradeAmount - discount.discountAmount);
                }
                // Discounts with status "1" are counted for the available-count text used when
                // none is selected.
                if ("1".equals(discount.status)) {
                    enableCount += 1;
                }
            }
            // With none selected, the deduction text shows the count of usable discounts, or the
            // unavailable text when that count is zero, and the full amount returns with the
            // original-amount row hidden.
            if (!isDiscountSelected) {
                if (enableCount > 0) {
                    deductionView.setTextColor(mContext.getResources().getColor(R.color.tt_cj_pay_color_black_34));
                    deductionView.setText(mContext.getResources().getString(R.string.tt_cj_pay_discount_enable, String.valueOf(enableCount)));
                } else {
                    deductionView.setTextColor(mContext.getResources().getColor(R.color.tt_cj_pay_color_gray_153));
                    deductionView.setText(mContext.getResources().getString(R.string.tt_cj_pay_discount_unable));
                }
                totalValueView.setText(CJPayBasicUtils.formatAmount(CashDeskManager.currentTradeInfo.cashierInfo.tradeAmount));
                originalValueLayout.setVisibility(View.GONE);
                ((LinearLayout.LayoutParams) productNameView.getLayoutParams()).setMargins(0, CJPayBasicUtils.dpToPx(getActivity(), 6), 0, CJPayBasicUtils.dpToPx(getActivity(), 10));
                updateConfirmTextByAmount(CashDeskManager.currentTradeInfo.cashierInfo.tradeAmount);
            }
        } else {
            originalValueLayout.setVisibility(View.GONE);
            ((LinearLayout.LayoutParams) productNameView.getLayoutParams()).setMargins(0, CJPayBasicUtils.dpToPx(getActivity(), 6), 0, CJPayBasicUtils.dpToPx(getActivity(), 10));
            updateConfirmTextByAmount(CashDeskManager.currentTradeInfo.cashierInfo.tradeAmount);
        }
    }

    private boolean shouldShowMoreFooter() {
        if (CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.channelInfo != null) {
            // True while the list is not expanded and more channels count than showChannelNum;
            // missing trade or channel info gives false.
            return !footerHidden && CashDeskManager.currentTradeInfo.channelInfo.showChannelNum < countAvailablePayMethods();
        }
        return false;
    }

    private int countAvailablePayMethods() {
        // Counts rows the way setPayChannels fills them, leaving out the add-card row: with
        // one-key off "balance" and "quickpay" together count once (quickpay only when cards
        // exist); with one-key on each "balance" counts and quickpay still needs cards and a free
        // slot; any other channel name counts one. Example: ["balance", "quickpay", "wx"] with
        // one-key off and saved cards gives 2.
        int cnt = 0;
        boolean balanceAdded = false;
        if (CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.channelInfo != null && CashDeskManager.currentTradeInfo.channelInfo.payChannels != null && CashDeskManager.currentTradeInfo.channelInfo.payChannels.size() > 0) {
            for (int channelIdx = 0; channelIdx < CashDeskManager.currentTradeInfo.channelInfo.payChannels.size(); channelIdx++) {
                String channel = CashDeskManager.currentTradeInfo.channelInfo.payChannels.get(channelIdx);
                if ("balance".equals(channel)) {
                    if (CashDeskManager.getInstance().isOneKeyEnabled()) {
                        cnt += 1;
                    } else {
                        if (!balanceAdded) {
                            cnt += 1;
                            balanceAdded = true;
                        }
                    }
                } else if ("quickpay".equals(channel)) {
                    if (CashDeskManager.currentTradeInfo.channelInfo.quickPayInfo.bankCards.size() > 0 && !balanceAdded) {
                        cnt += 1;
                        balanceAdded = true;
                    }
                } else {
                    cnt += 1;
                }
            }
        }
        return cnt;
    }

    public void updatePayTypeRank(final String payType) {
        // Skipped without trade info, activity or pay type. Both outcomes pass the response to
        // saveSelectedPaymentMethod, and the handle is kept so onDestroyView can cancel it.
        if (CashDeskManager.currentTradeInfo == null || getActivity() == null || TextUtils.isEmpty(payType)) {
            return;
        }
        SetPayTypeRankRequest rankRequest = CJPayCommonUtils.buildSetPayTypeRankRequest(getActivity(), payType);
        String url = CJPayCommonUtils.buildGatewayUrl(false);
        NetworkCallback callback = new NetworkCallback() {
            @Override
            public void onFailure(JSONObject data) {
                CJPayCommonUtils.saveSelectedPaymentMethod(getActivity(), data, payType);
            }

            @Override
            public void onSuccess(JSONObject data) {
                CJPayCommonUtils.saveSelectedPaymentMethod(getActivity(), data, payType);
            }
        };
        String apiVersion = "tp.cashdesk.update_paytype_rank";
        rankUpdateRequest = NetworkClient.post(url, CJPayCommonUtils.buildRequestParams(apiVersion, rankRequest.toJsonString(), null), CJPayCommonUtils.buildRequestHeaders(url, apiVersion), callback);
    }

    private Discount getDiscountItem() {
        // Returns the first discount with selected set, or null when none is selected or no
        // discounts exist.
        if (CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.discountInfo != null && CashDeskManager.currentTradeInfo.discountInfo.discounts != null && CashDeskManager.currentTradeInfo.discountInfo.discounts.size() > 0) {
            for (Discount discount : CashDeskManager.currentTradeInfo.discountInfo.discounts) {
                if (discount.selected) {
                    return discount;
                }
            }
        }
        return null;
    }

    public void stopCountdown(boolean hard) {
        // Clearing the flag and nulling countdownThread make a live thread exit at its next check,
        // after its current sleep; pending tick messages are removed. A hard stop also drops the
        // handler, so refreshPage or onStart creates a new one before restarting.
        countdownRunning.set(false);
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
            if (hard) {
                countdownHandler = null;
            }
        }
        countdownThread = null;
    }

    @Override
    public void onStop() {
        super.onStop();
        // With a countdown configured, a running one is paused softly (handler kept) and the stop
        // time noted; otherwise all counters are zeroed, which also keeps refreshPage from
        // starting the countdown again.
        if (!noCountdown) {
            if (countdownRunning.get()) {
                stopCountdown(false);
                stopTimeMillis = System.currentTimeMillis();
            } else {
                stopTimeMillis = 0;
                remainingSeconds = 0;
                countdownSeconds = 0;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Resumes a paused countdown by charging whole seconds spent stopped: remainingSeconds 90
        // and a 30.5 s gap give 90 - 30 = 60 by integer division, drawn at once and restarted. If
        // the gap uses up the time, everything is zeroed, 00:00 is drawn and the finish dialog
        // shows unless the stored pay result code is 0. A stopTimeMillis of 0 skips all of this.
        long stopTimeGap = System.currentTimeMillis() - stopTimeMillis;
        if (!noCountdown) {
            if (stopTimeMillis > 0 && !countdownRunning.get()) {
                if (remainingSeconds - stopTimeGap / 1000 > 0) {
                    countdownSeconds = (int) (remainingSeconds - stopTimeGap / 1000);
                    if (countdownHandler == null) {
                        countdownHandler = new CountdownHandler(this);
                    }

                    if (CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.confirmPage.showCountdown) {
                        if (CashDeskManager.currentTradeInfo.confirmPage.pageType == 1) {
                            leftTimeView.setText(formatRemainingTime(mContext, countdownSeconds * 1000));
                        } else {
                            middleTitleView.setText(formatRemainingTime(mContext, countdownSeconds * 1000));
                        }
                    }
                    startCountdown();
                } else {
                    countdownRunning.set(false);
                    stopTimeMillis = 0;
                    remainingSeconds = 0;
                    countdownSeconds = 0;
                    if (CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.confirmPage.showCountdown) {
                        if (CashDeskManager.currentTradeInfo.confirmPage.pageType == 1) {
                            leftTimeView.setText(formatRemainingTime(mContext, countdownSeconds * 1000));
                        } else {
                            middleTitleView.setText(formatRemainingTime(mContext, countdownSeconds * 1000));
                        }
                    }
                    if (CashDeskManager.getInstance().getPayResult() == null || CashDeskManager.getInstance().getPayResult().getCode() != 0) {
                        showCountdownFinishDialog();
                    }
                }
            }
        }
    }

    public void onPageResume() {
        // Repeats a confirm that onConfirmClick deferred: when the pre-cashier is ready and the
        // loading view is still showing, the view is hidden and the click runs again.
        if (CashDeskManager.getInstance().isPreCashierReady()) {
            if (loadingView != null && loadingView.isLoadingShown()) {
                if (loadingView != null) {
                    loadingView.hide();
                }

                onConfirmClick();

            }
        }
    }

    private void trackPageImpression() {
        Map<String, String> extParams = CJPayCommonUtils.getCallBackInfoMap(getActivity());
        if (CashDeskManager.currentTradeInfo != null) {
            // The channel names are joined with commas, so ["wx", "alipay"] is sent as
            // "wx,alipay"; no event is sent without an observer.
            String methodList = "";
            for (int i = 0; i < CashDeskManager.currentTradeInfo.channelInfo.payChannels.size(); i++) {
                methodList += CashDeskManager.currentTradeInfo.channelInfo.payChannels.get(i);
                if (i != CashDeskManager.currentTradeInfo.channelInfo.payChannels.size() - 1) {
                    methodList += ",";
                }
            }
            extParams.put("method_list", methodList);
        }
        if (CashDeskManager.getInstance().getObserver() != null) {
            CashDeskManager.getInstance().getObserver().onEvent("wallet_cashier_imp", extParams);
        }
    }

    private void trackConfirmClick(int type) {
        Map<String, String> extParams = CJPayCommonUtils.getCallBackInfoMap(getActivity());
        String iconName = "";
        // Click types 0, 1 and 2 match the confirm, add-card and selectCard routes in
        // onConfirmClick; each has its own icon_name text, and coupon info is filled with the flag
        // true only for type 1.
        if (type == 0) {
            iconName = "\u786e\u8ba4\u652f\u4ed8";
        } else if (type == 1) {
            iconName = "\u6dfb\u52a0\u65b0\u5361\u652f\u4ed8";
        } else if (type == 2) {
            iconName = "\u5b58\u91cf\u5361\u6fc0\u6d3b";
        }
        extParams.put("icon_name", iconName);
        CJPayCommonUtils.fillCouponActivityInfo(getActivity(), extParams, type == 1);
        if (CashDeskManager.getInstance().getObserver() != null) {
            CashDeskManager.getInstance().getObserver().onEvent("wallet_cashier_confirm_click", extParams);
        }
    }

    private void trackMoreClick() {
        // Sends the same comma-joined channel list as the impression event, as the "more" click
        // event.
        Map<String, String> extParams = CJPayCommonUtils.getCallBackInfoMap(getActivity());
        if (CashDeskManager.currentTradeInfo != null) {
            String methodList = "";
            for (int i = 0; i < CashDeskManager.currentTradeInfo.channelInfo.payChannels.size(); i++) {
                methodList += CashDeskManager.currentTradeInfo.channelInfo.payChannels.get(i);
                if (i != CashDeskManager.currentTradeInfo.channelInfo.payChannels.size() - 1) {
                    methodList += ",";
                }
            }
            extParams.put("method_list", methodList);
        }
        if (CashDeskManager.getInstance().getObserver() != null) {
            CashDeskManager.getInstance().getObserver().onEvent("wallet_cashier_more_click", extParams);
        }
    }

    public void refreshDialogLayout() {
        // Both relayouts run; each returns at once unless the root view of its page type exists.
        if (getActivity() != null && getActivity() instanceof ICJPayCashierContext) {
            layoutDialog(null);
            layoutDialogTwo(null);
        }
    }

    private void showCountdownFinishDialog() {
        if (getActivity() != null) {
            // Built once on first use and reused; its click listener dismisses it and closes the
            // whole cashier through closeAll.
            if (countdownFinishDialog == null) {
                countdownFinishDialog = CJPayCommonUtils.createDefaultCommonDialog(getActivity(), getActivity().getResources().getString(R.string.tt_cj_pay_time_countdown_finish_dialog_title), "", "", "", getActivity().getResources().getString(R.string.tt_cj_pay_i_know), null, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (countdownFinishDialog != null) {
                            countdownFinishDialog.dismiss();
                        }
                        if (getActivity() != null && getActivity() instanceof ICJPayCashierContext) {
                            ((ICJPayCashierContext) getActivity()).closeAll();
                        }
                    }
                }, 270, 107,
                        getResources().getColor(R.color.tt_cj_pay_color_blue), false, getResources().getColor(R.color.tt_cj_pay_color_blue), false, getResources().getColor(R.color.tt_cj_pay_color_blue), false, R.style.TT_CJ_Pay_Dialog_With_Layer);
            }
            countdownFinishDialog.show();
        }
    }

    private void updateLeftTimeView() {
        // Used only by the full-screen page. The timer is left-aligned with a left margin of half
        // the space its text leaves on the screen: a 1080 px screen and 160 px of text give 460
        // px, with 10dp on top.
        if (leftTimeView == null) {
            return;
        }
        if (CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.confirmPage != null && CashDeskManager.currentTradeInfo.confirmPage.showCountdown) {
            String timeStr = formatRemainingTime(mContext, remainingSeconds * 1000);
            float remainingTimeWidth = 0;
            if (!TextUtils.isEmpty(timeStr)) {
                remainingTimeWidth = leftTimeView.getPaint().measureText(timeStr);
            }
            int availableLeftSpare = (int) (CJPayBasicUtils.getScreenWidth(mContext) - remainingTimeWidth) / 2;
            LinearLayout.LayoutParams leftTimeLayoutParams = (LinearLayout.LayoutParams) leftTimeView.getLayoutParams();
            leftTimeLayoutParams.setMargins(availableLeftSpare, CJPayBasicUtils.dpToPx(mContext, 10), 0, 0);
            leftTimeLayoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            leftTimeView.setText(formatRemainingTime(mContext, remainingSeconds * 1000));
            leftTimeView.setVisibility(View.VISIBLE);
        } else {
            leftTimeView.setVisibility(View.GONE);
        }
    }

    private void updateMiddleTitleByMode() {
        if (CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.confirmPage != null && CashDeskManager.currentTradeInfo.confirmPage.showCountdown) {
            showCountdownTitle();
        } else {
            showNormalTitle();
        }
    }

    private void showCountdownTitle() {
        // The countdown title is gray at 14sp and left-aligned. Its centring width is the 319dp
        // dialog on page type 2, the shorter screen side on page type 3, and the screen width
        // otherwise.
        if (middleTitleView == null) {
            return;
        }
        middleTitleView.setTextColor(getActivity().getResources().getColor(R.color.tt_cj_pay_color_gray_153));
        middleTitleView.setTextSize(14);
        String timeStr = formatRemainingTime(mContext, remainingSeconds * 1000);
        float remainingTimeWidth = 0;
        if (!TextUtils.isEmpty(timeStr)) {
            remainingTimeWidth = middleTitleView.getPaint().measureText(timeStr);
        }
        int availableLeftSpare;
        if (CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.confirmPage != null && CashDeskManager.currentTradeInfo.confirmPage.pageType == 2) {
            availableLeftSpare = (int) (CJPayBasicUtils.dpToPx(mContext, 319) - remainingTimeWidth) / 2;
        } else if (CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.confirmPage != null && CashDeskManager.currentTradeInfo.confirmPage.pageType == 3) {
            int dialogTwoWidth = 0;
            if (CJPayBasicUtils.getScreenWidth(mContext) <= CJPayBasicUtils.getScreenHeight(mContext)) {
                dialogTwoWidth = CJPayBasicUtils.getScreenWidth(mContext);
            } else {
                dialogTwoWidth = CJPayBasicUtils.getScreenHeight(mContext);
            }
            availableLeftSpare = (int) (dialogTwoWidth - remainingTimeWidth) / 2;
        } else {
            availableLeftSpare = (int) (CJPayBasicUtils.getScreenWidth(mContext) - remainingTimeWidth) / 2;
        }
        FrameLayout.LayoutParams leftTimeLayoutParams = (FrameLayout.LayoutParams) middleTitleView.getLayoutParams();
        leftTimeLayoutParams.setMargins(availableLeftSpare, 0, 0, 0);
        leftTimeLayoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        middleTitleView.setText(formatRemainingTime(mContext, remainingSeconds * 1000));
    }

    private void showNormalTitle() {
        // Undoes showCountdownTitle: margins cleared, centred, 17sp in the darker color, with the
        // extra message or the default title as text.
        if (middleTitleView == null) {
            return;
        }
        FrameLayout.LayoutParams leftTimeLayoutParams = (FrameLayout.LayoutParams) middleTitleView.getLayoutParams();
        leftTimeLayoutParams.setMargins(0, 0, 0, 0);
        leftTimeLayoutParams.gravity = Gravity.CENTER;
        middleTitleView.setTextColor(getActivity().getResources().getColor(R.color.tt_cj_pay_color_black_34));
        middleTitleView.setTextSize(17);
        if (!TextUtils.isEmpty(CashDeskManager.getInstance().getExtraMessage())) {
            middleTitleView.setText(CashDeskManager.getInstance().getExtraMessage());
        } else if (getActivity() != null) {
            middleTitleView.setText(getActivity().getResources().getString(R.string.tt_cj_pay_payment_confirm));
        }
    }

    /**
     * Static and holding the fragment only weakly, so queued tick messages do not keep a destroyed
     * fragment alive. It is created on the main thread in refreshPage or onStart, so its messages
     * are handled there.
     */
    private static class CountdownHandler extends Handler {
        WeakReference<BaseFragment> fragmentRef;

        public CountdownHandler(BaseFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final BaseFragment activity = fragmentRef.get();
            if (activity != null && activity instanceof PaymentConfirmFragment) {

                switch (msg.what) {
                    // what 0 is a tick: when showCountdown is set, arg1 seconds are drawn in the
                    // timer row on page type 1 or in the middle title otherwise.
                    case 0:
                        if (CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.confirmPage.showCountdown) {
                            if (CashDeskManager.currentTradeInfo.confirmPage.pageType == 1) {
                                if (((PaymentConfirmFragment) activity).leftTimeView != null) {
                                    ((PaymentConfirmFragment) activity).leftTimeView.setText(formatRemainingTime(((PaymentConfirmFragment) activity).mContext, msg.arg1 * 1000));
                                }
                            } else {
                                ((PaymentConfirmFragment) activity).middleTitleView.setText(formatRemainingTime(((PaymentConfirmFragment) activity).mContext, msg.arg1 * 1000));
                            }
                        }
                        break;
                    // what 17 is the finish: countdown state is zeroed, arg1 is left unset (0) so
                    // 00:00 is drawn, the button is disabled directly, and the finish dialog opens
                    // unless the stored pay result code is 0.
                    case 17:
                        ((PaymentConfirmFragment) activity).countdownRunning.set(false);
                        ((PaymentConfirmFragment) activity).stopTimeMillis = 0;
                        ((PaymentConfirmFragment) activity).remainingSeconds = 0;
                        ((PaymentConfirmFragment) activity).countdownSeconds = 0;

                        if (CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.confirmPage.showCountdown) {
                            if (CashDeskManager.currentTradeInfo.confirmPage.pageType == 1) {
                                if (((PaymentConfirmFragment) activity).leftTimeView != null) {
                                    ((PaymentConfirmFragment) activity).leftTimeView.setText(formatRemainingTime(((PaymentConfirmFragment) activity).mContext, msg.arg1 * 1000));
                                }
                            } else {
                                ((PaymentConfirmFragment) activity).middleTitleView.setText(formatRemainingTime(((PaymentConfirmFragment) activity).mContext, msg.arg1 * 1000));
                            }
                        }
                        CJPayBasicUtils.setConfirmButtonState(((PaymentConfirmFragment) activity).confirmButton, false, true, CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.confirmPage.pageType == 3 ? 20: 24);
                        if (CashDeskManager.getInstance().getPayResult() == null || CashDeskManager.getInstance().getPayResult().getCode() != 0) {
                            ((PaymentConfirmFragment) activity).showCountdownFinishDialog();
                        }
                        break;
                }
            }

        }
    }

    /**
     * Bound to the main looper because it is created in initView. A message hides the page through
     * refreshOnResume(true, true) and then clears the cached pay data for the current pay type.
     * Pending messages are removed in onBackPressedAction and onDestroyView.
     */
    private class RefreshHandler extends Handler {
        WeakReference<BaseFragment> fragmentRef;

        public RefreshHandler(BaseFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final BaseFragment activity = fragmentRef.get();
            if (activity != null && activity instanceof PaymentConfirmFragment) {
                ((PaymentConfirmFragment) activity).refreshOnResume(true, true);
                if (PaymentConfirmFragment.this.getActivity() != null && PaymentConfirmFragment.this.getActivity() instanceof ICJPayCashierContext) {
                    clearCachedPayResult(((ICJPayCashierContext) PaymentConfirmFragment.this.getActivity()).getCurrentPayType());
                }
            }
        }
    }


    @Override
    protected void onViewCreatedExtra(View rootView, Bundle savedInstanceState) {

    }

    private void updateConfirmButton() {
        // Picks the button label. An "addcard" row wins when the pay type matches it (quickpay or
        // addcard, plus balance with one-key off); rows [wx, addcard] with pay type "balance" and
        // one-key off give the add-bank-card text. Otherwise, including an empty list,
        // confirmButtonText or the default text is used, except on page type 1, where
        // updateDiscountInfo sets it only for a positive amount.
        if (getActivity() == null || confirmButton == null || CashDeskManager.currentTradeInfo == null) {
            return;
        }
        if (payMethodList != null && payMethodList.size() > 0) {
            int idx = 0;
            while (idx < payMethodList.size()) {
                PayChannelItem payItem = payMethodList.get(idx);
                if ("addcard".equals(payItem.campaignB)) {
                    if (CashDeskManager.getInstance().isOneKeyEnabled()) {
                        if ("quickpay".equals(((ICJPayCashierContext) getActivity()).getCurrentPayType()) || "addcard".equals(((ICJPayCashierContext) getActivity()).getCurrentPayType())) {
                            confirmText = getActivity().getResources().getString(R.string.tt_cj_pay_add_bank_card);
                            break;
                        }
                    } else {
                        if ("quickpay".equals(((ICJPayCashierContext) getActivity()).getCurrentPayType()) || "balance".equals(((ICJPayCashierContext) getActivity()).getCurrentPayType()) || "addcard".equals(((ICJPayCashierContext) getActivity()).getCurrentPayType())) {
                            confirmText = getActivity().getResources().getString(R.string.tt_cj_pay_add_bank_card);
                            break;
                        }
                    }
                }
                idx += 1;
            }
            // idx equals the size only when the loop ran out without a matching add-card row.
            if (idx == payMethodList.size()) {

                if (TextUtils.isEmpty(CashDeskManager.currentTradeInfo.confirmPage.confirmButtonText)) {
                    if (CashDeskManager.currentTradeInfo.confirmPage != null && CashDeskManager.currentTradeInfo.confirmPage.pageType == 1) {
                        updateDiscountInfo();
                    } else {
                        confirmText = getActivity().getResources().getString(R.string.tt_cj_pay_confirm) ;
                    }
                } else {
                    if (CashDeskManager.currentTradeInfo.confirmPage != null && CashDeskManager.currentTradeInfo.confirmPage.pageType == 1) {
                        updateDiscountInfo();
                    } else {
                        confirmText = CashDeskManager.currentTradeInfo.confirmPage.confirmButtonText;
                    }
                }
            }
        } else {
            if (TextUtils.isEmpty(CashDeskManager.currentTradeInfo.confirmPage.confirmButtonText)) {
                if (CashDeskManager.currentTradeInfo.confirmPage != null && CashDeskManager.currentTradeInfo.confirmPage.pageType == 1) {
                    updateDiscountInfo();
                } else {
                    confirmText = getActivity().getResources().getString(R.string.tt_cj_pay_confirm);
                }
            } else {
                if (CashDeskManager.currentTradeInfo.confirmPage != null && CashDeskManager.currentTradeInfo.confirmPage.pageType == 1) {
                    updateDiscountInfo();
                } else {
                    confirmText = CashDeskManager.currentTradeInfo.confirmPage.confirmButtonText;
                }
            }
        }
        confirmButton.setText(confirmText);
    }

    private boolean isAddCardOrQuickPayAvailable() {
        // True when confirming must go to card adding: an "addcard" pay type; "balance" whose
        // balanceInfo.status is not "1" with one-key off; or "quickpay" with no saved cards or an
        // unusable selected row. Other types, or no activity or trade info, give false.
        if (getActivity() != null && CashDeskManager.currentTradeInfo != null) {
            String payType = ((ICJPayCashierContext) getActivity()).getCurrentPayType();
            PayChannelItem payItem = ((ICJPayCashierContext) getActivity()).getSelectedChannel();
            switch (payType) {
                case "addcard":
                    return true;
                case "balance":
                    return ! "1".equals(CashDeskManager.currentTradeInfo.channelInfo.balanceInfo.status) && ! CashDeskManager.getInstance().isOneKeyEnabled();
                case "quickpay":
                    return CashDeskManager.currentTradeInfo.channelInfo.quickPayInfo.bankCards.size() == 0 || (payItem != null && !payItem.isEnabled() && !payItem.isSpecialType());
            }
        }
        return  false;
    }

    private boolean isConfirmButtonEnabled() {
        // Per pay type: third-party needs an enabled selected row; balance and quickpay need a
        // usable selected row (enabled or special), or else the add-card fallback (quickpay listed
        // and bankName "1"); "addcard" passes by type. The result also needs a running countdown
        // or none configured, so a finished countdown disables every type: "wx" with an enabled
        // row then gives false.
        if (getActivity() == null) {
            return false;
        }
        String payType = ((ICJPayCashierContext) getActivity()).getCurrentPayType();
        PayChannelItem payItem = ((ICJPayCashierContext) getActivity()).getSelectedChannel();
        boolean isEnabled = false;
        if (!TextUtils.isEmpty(payType)) {
            switch (payType) {
                case "alipay":
                case "wx":
                    isEnabled = payItem != null ? payItem.isEnabled() : false;
                    break;
                case "balance":
                case "quickpay":
                    isEnabled = (payItem != null && (payItem.isEnabled() || payItem.isSpecialType())) || (payItem == null || payItem != null && (!payItem.isEnabled() && !payItem.isSpecialType())) && CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.channelInfo.payChannels.size() > 0
                            && CashDeskManager.currentTradeInfo.channelInfo.payChannels.contains("quickpay") && "1".equals(CashDeskManager.currentTradeInfo.channelInfo.quickPayInfo.bankName);
                    break;
                case "addcard":
                    isEnabled = true;
                    break;
            }
        }
        return isEnabled && (countdownRunning.get() ||  noCountdown);
    }

    public void setConfirmVisible(boolean show) {
        // Hides the loading view, optionally rebuilds the page without animation, then sets the
        // button from isConfirmButtonEnabled and makes the list clickable.
        if (loadingView != null) {
            loadingView.hide();
        }
        if (show) {
            refreshPage(false);
        }

        CJPayBasicUtils.setConfirmButtonState(confirmButton, isConfirmButtonEnabled(), true, CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.confirmPage.pageType == 3 ? 20: 24);
        if (paymentAdapter != null) {
            paymentAdapter.setClickable(true);
        }
    }

    public void showLayerView() {
        // Fades the overlay in only on page type 1 and only while it is hidden; hideLayerView
        // fades it out only while it is visible.
        if (CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.confirmPage.pageType == 1 && layerView != null && layerView.getVisibility() == View.GONE) {
            CJPayBasicUtils.animateView(layerView, true, getActivity(), null, 200);
        }

    }

    public void hideLayerView() {
        if (layerView != null && layerView.getVisibility() == View.VISIBLE) {
            CJPayBasicUtils.animateView(layerView, false, getActivity(), null, 300);
        }
    }

    private void trackConfirmTime(String isResultSuccess) {
        // Reports the time since confirmStartTime with "1" for success or "0" for failure, then
        // resets the start to -1.
        CJPayCommonUtils.reportRequestTime(getActivity(), confirmStartTime, System.currentTimeMillis(), isResultSuccess, "wallet_cashier_confirm_time");
        confirmStartTime = -1;
    }

    private void handleCountdownTimeout() {
        // Handles the "TS6001" response: unlocks the page, then reports result code 113 with
        // callback info when isFrontCashierPayment is true, or lets the activity report the result
        // otherwise.
        setLoading(false);
        CJPayBasicUtils.setConfirmButtonState(confirmButton, isConfirmButtonEnabled(), true, CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.confirmPage.pageType == 3 ? 20: 24);
        if (paymentAdapter != null) {
            paymentAdapter.setClickable(true);

        }
        if (getActivity() != null) {
            if (CashDeskManager.getInstance().isFrontCashierPayment()) {
                CashDeskManager.getInstance().setResultCode(113)
                        .setCallBackInfo(CJPayCommonUtils.getCallBackInfoMap(getActivity()))
                        .notifyPayResult();
            } else {
                ((ICJPayCashierContext) getActivity()).notifyCashierResult();
            }
        }
    }

    private void updateConfirmTextByAmount(int confirmTextByAmount) {
        // The amount is only checked for being positive and does not appear in the label: a
        // positive amount selects confirmButtonText, or the default confirm text when that is
        // empty, while zero or less leaves confirmText unchanged. updateConfirmButton applies the
        // result.
        if (CashDeskManager.currentTradeInfo != null && confirmButton != null && confirmTextByAmount > 0 && getActivity() != null) {
            if (TextUtils.isEmpty(CashDeskManager.currentTradeInfo.confirmPage.confirmButtonText)) {
                confirmText = getActivity().getResources().getString(R.string.tt_cj_pay_confirm);
            } else {
                confirmText = CashDeskManager.currentTradeInfo.confirmPage.confirmButtonText;
            }
        }
    }
}
