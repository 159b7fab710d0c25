/*
 * Shows the outcome of a cashier payment, either as a full result page or in dialog style, where
 * it closes at once or offers a return/retry dialog. initView builds the views for the chosen
 * style and creates a ResultHandler plus an OrderQueryPoller bound to it. The first onResume
 * starts polling, and ResultHandler turns each message into a call to showResult. showResult
 * records a result code through finishWithResult, then either schedules another poll or stops
 * polling and shows a final state. The static cashDeskResponse, CashDeskManager.currentTradeInfo
 * and the processing flag are shared by all of these steps.
 */
package com.android.ttcjpaysdk.confirm;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.R;
import com.android.ttcjpaysdk.base.BaseFragment;
import com.android.ttcjpaysdk.base.AgreementScene;
import com.android.ttcjpaysdk.base.CashDeskManager;
import com.android.ttcjpaysdk.cashier.ICJPayCashierContext;
import com.android.ttcjpaysdk.gif.TTCJPayGifImageView;
import com.android.ttcjpaysdk.network.CJPayNetworkClient;
import com.android.ttcjpaysdk.model.AgreementInfo;
import com.android.ttcjpaysdk.model.CashDeskResponse;
import com.android.ttcjpaysdk.model.ResultAction;
import com.android.ttcjpaysdk.model.UserFollowRequest;
import com.android.ttcjpaysdk.network.NetworkCall;
import com.android.ttcjpaysdk.network.NetworkCallback;
import com.android.ttcjpaysdk.network.NetworkClient;
import com.android.ttcjpaysdk.util.CJPayCommonUtils;
import com.android.ttcjpaysdk.util.FontUtils;
import com.android.ttcjpaysdk.util.ImageCache;
import com.android.ttcjpaysdk.util.CJPayBasicUtils;
import com.android.ttcjpaysdk.util.OrderQueryPoller;
import com.android.ttcjpaysdk.view.CustomDialog;
import com.android.ttcjpaysdk.view.TTCJPayNewAdBannerCarouselView;
import com.android.ttcjpaysdk.web.H5Activity;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class PaymentResultFragment extends BaseFragment {

    // 收银台返回的响应参数
    private static CashDeskResponse cashDeskResponse;

    private LinearLayout rootView;
    private ImageView backView;
    private TextView titleView;

    // 公共查询和重试
    private OrderQueryPoller countdownTimer;

    private ResultHandler uiHandler;
    /**
     * Makes polling start on the first onResume only, so coming back from another screen such as
     * an H5 page does not restart the order query.
     */
    private boolean resumeTriggered = false;

    /**
     * Volatile because it is set from both UI code and network callbacks. It is true while polling
     * or a follow request is running, and false once a final state or the follow response has been
     * handled. Other code reads it through isProcessing.
     */
    private volatile boolean processing = false;
    private FrameLayout loadingOuterLayout;
    private LinearLayout loadingLayout;
    private FrameLayout gifLoadingLayout;

    // 支付结果Status布局
    private LinearLayout statusLayout;
    private FrameLayout statusIconLayout;
    private ImageView statusIcon;
    private TextView statusView;
    private TextView statusButton;
    private TextView statusButtonShadow;
    private TextView detailInfoView;

    private TextView totalValueView;
    private TextView totalUnitView;
    private TextView loadingTip;
    // 普通样式弹层
    private TextView dialogTitleView;
    private TextView dialogSubTitleView;
    private TextView dialogConfirmButton;
    private TextView dialogCancelButton;
    private CustomDialog commonDialog;

    // 弹框Status布局
    private LinearLayout dialogRootView;

    // 半透明样式全屏布局
    private RelativeLayout totalValueLayout;
    private RelativeLayout totalOriginalValueLayout;
    private TextView originalValueView;
    private LinearLayout couponContentLayout;

    private FrameLayout recommendFocusLayout;
    private ImageView recommendFocusIcon;
    private TextView recommendFocusTitle;
    private TextView recommendFocusSubTitle;
    private TextView recommendFocusButton;
    private NetworkCall followRequest;

    private LinearLayout bottomBannerTipLayout;
    private TextView bottomBannerTip;

    private TTCJPayNewAdBannerCarouselView bannerCarousel;

    /**
     * Current follow state for the recommend card, false at first. It is flipped only after a
     * successful follow response, and it chooses both the request service (follow or unfollow) and
     * how updateFollowButton looks.
     */
    private volatile boolean followed;

    @Override
    protected int getLayoutId() {
        if (isDialogStyle()) {
            return R.layout.tt_cj_pay_fragment_payment_dialog_complete_layout;
        } else {
            if (CashDeskManager.currentTradeInfo != null) {
                switch (CashDeskManager.currentTradeInfo.adInfo.type) {
                    case 0:
                        return R.layout.tt_cj_pay_fragment_payment_complete_layout;
                    case 1:
                        return R.layout.tt_cj_pay_fragment_payment_full_screen_complete_layout;
                    case 2:
                        return R.layout.tt_cj_pay_fragment_payment_dialog_complete_layout;
                    case 3:
                        return R.layout.tt_cj_pay_fragment_payment_dialog_complete_layout;
                    default:
                        return R.layout.tt_cj_pay_fragment_payment_complete_layout;
                }
            }
            return R.layout.tt_cj_pay_fragment_payment_complete_layout;
        }
    }

    @Override
    protected void onPostViewCreated(View contentView, Bundle savedInstanceState) {

    }


    @Override
    protected void initView(View view) {
        rootView = view.findViewById(R.id.tt_cj_pay_payment_complete_root_view);
        rootView.setVisibility(View.GONE);
        if (isDialogStyle()) {
            // 弹框显示结果
            uiHandler = new ResultHandler(this);
            countdownTimer = new OrderQueryPoller(mContext, uiHandler, 500);
            dialogRootView = view.findViewById(R.id.tt_cj_pay_view_payment_complete_dialog_root_view);
            initCommonDialog();
        } else {
            // 页面显示结果

            backView = view.findViewById(R.id.tt_cj_pay_back_view);
            backView.setImageResource(R.drawable.tt_cj_pay_icon_titlebar_left_close);
            backView.setVisibility(View.GONE);
            titleView = view.findViewById(R.id.tt_cj_pay_middle_title);
            // A non-empty extra message from CashDeskManager replaces the default result title.
            if (CashDeskManager.getInstance() != null && !TextUtils.isEmpty(CashDeskManager.getInstance().getExtraMessage())) {
                titleView.setText(CashDeskManager.getInstance().getExtraMessage());
            } else {
                titleView.setText(getActivity().getResources().getString(R.string.tt_cj_pay_payment_result));
            }

            statusLayout = view.findViewById(R.id.tt_cj_pay_status_layout);
            statusIconLayout = view.findViewById(R.id.tt_cj_pay_status_icon_layout);
            statusIcon = view.findViewById(R.id.tt_cj_pay_status_icon);
            statusView = view.findViewById(R.id.tt_cj_pay_status_view);
            statusButton = view.findViewById(R.id.tt_cj_pay_status_button);
            statusButtonShadow = view.findViewById(R.id.tt_cj_pay_status_button_shadow);
            // Runs before the type check below, so it reads the current adInfo.type to choose
            // between the type-1 look and the shared confirm-button style.
            updateCancelButton(true);
            //显示loading
            loadingOuterLayout = view.findViewById(R.id.tt_cj_pay_loading_outer_layout);
            loadingOuterLayout.setVisibility(View.VISIBLE);
            loadingLayout = view.findViewById(R.id.tt_cj_pay_loading_layout);
            gifLoadingLayout = view.findViewById(R.id.tt_cj_pay_gif_loading_layout);
            loadingTip = view.findViewById(R.id.tt_cj_pay_loading_tip);
            // A positive getLayoutHeight() is used as the image resource of a 58dp gif that
            // replaces the default loading view. Zero or below keeps the standard loading layout.
            if (CashDeskManager.getInstance().getLayoutHeight() > 0) {
                loadingLayout.setVisibility(View.GONE);
                TTCJPayGifImageView gifImageView = new TTCJPayGifImageView(getActivity());
                FrameLayout.LayoutParams gifLayoutParams = new FrameLayout.LayoutParams(CJPayBasicUtils.dpToPx(getActivity(), 58), CJPayBasicUtils.dpToPx(getActivity(), 58));
                gifImageView.setImageResource(CashDeskManager.getInstance().getLayoutHeight());
                gifImageView.setLayoutParams(gifLayoutParams);
                gifLoadingLayout.addView(gifImageView);
                gifLoadingLayout.setVisibility(View.VISIBLE);
            } else {
                gifLoadingLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
            }

            // The handler must exist before the poller, because the poller is built with it and
            // its results come back through it.
            uiHandler = new ResultHandler(this);
            countdownTimer = new OrderQueryPoller(mContext, uiHandler, 500);

            totalUnitView = view.findViewById(R.id.tt_cj_pay_total_unit);
            totalValueView = view.findViewById(R.id.tt_cj_pay_total_value);
            // The typeface is optional; when FontUtils returns null the unit view keeps its layout
            // font.
            Typeface typeface = FontUtils.getTypeface(getActivity());
            if (typeface != null) {
                totalUnitView.setTypeface(typeface);
            }

            // Only adInfo.type 1 sets up the semi-transparent page extras (amount layouts,
            // coupons, follow card, bottom tip, banner). Every other type leaves these fields
            // null, which is why later code touches them only under the same type-1 check or
            // behind null guards.
            if (CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.adInfo != null && CashDeskManager.currentTradeInfo.adInfo.type == 1) {
                // 初始化半透明界面
                totalValueLayout = view.findViewById(R.id.tt_cj_pay_total_value_layout);
                totalOriginalValueLayout = view.findViewById(R.id.tt_cj_pay_total_original_value_layout);
                originalValueView = view.findViewById(R.id.tt_cj_pay_total_original_value);
                couponContentLayout = view.findViewById(R.id.tt_cj_pay_coupon_and_payment_content_layout);

                recommendFocusLayout = view.findViewById(R.id.tt_cj_pay_recommend_focus_layout);
                recommendFocusIcon = view.findViewById(R.id.tt_cj_pay_recommend_focus_icon);
                recommendFocusTitle = view.findViewById(R.id.tt_cj_pay_recommend_focus_title);
                recommendFocusSubTitle = view.findViewById(R.id.tt_cj_pay_recommend_focus_sub_title);
                recommendFocusButton = view.findViewById(R.id.tt_cj_pay_recommend_focus_btn);

                bottomBannerTipLayout = view.findViewById(R.id.tt_cj_pay_bottom_banner_tip_layout);
                bottomBannerTip = view.findViewById(R.id.tt_cj_pay_bottom_banner_tip);

                bannerCarousel = view.findViewById(R.id.tt_cj_pay_bottom_banner_view);
                LinearLayout.LayoutParams bannerParams = (LinearLayout.LayoutParams) bannerCarousel.getLayoutParams();
                // The banner keeps an 88:375 height to screen width ratio. For example, a 1080px
                // wide screen gives 1080 * 88 / 375 = 253 after integer division.
                bannerParams.height = CJPayBasicUtils.getScreenWidth(getActivity()) * 88 / 375;

                // Centers the loading block vertically, taking 153dp as its height. On a 2000px
                // tall screen at density 3, 153dp is 459px, so the top padding is (2000 - 459) / 2
                // = 770.
                loadingOuterLayout.setPadding(0, (CJPayBasicUtils.getScreenHeight(getActivity()) - CJPayBasicUtils.dpToPx(getActivity(), 153)) / 2, 0, 0);
            } else {
                // detailInfoView exists only on the non-type-1 page; showStatusPage checks it for
                // null before writing to it.
                detailInfoView = view.findViewById(R.id.tt_cj_pay_detail_info);
                loadingOuterLayout.setPadding(0, CJPayBasicUtils.dpToPx(getActivity(), 100), 0, 0);
            }

        }
    }

    @Override
    protected void initData() {
        if ((CashDeskManager.getInstance().getPayResult() != null && CashDeskManager.getInstance().getPayResult().getCode() == 0 && "".equals(((ICJPayCashierContext) getActivity()).getCurrentPayType()))
                || (CashDeskManager.getInstance().getPayResult() != null && CashDeskManager.getInstance().getPayResult().getCode() == 0 && "alipay".equals(((ICJPayCashierContext) getActivity()).getCurrentPayType()))) {
            showLoading(true, true);
        } else {
            showLoading(false, true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            return;
        }
        showLoading(false, true);
    }

    @Override
    protected void bindListeners(View view) {
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        reportIconClick("");
                        getActivity().onBackPressed();
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //  使用OrderQueryPoller查询订单结果
        if (!resumeTriggered && countdownTimer != null) {
            resumeTriggered = true;
            cashDeskResponse = null;
            setProcessing(true);
            countdownTimer.start();
        }
    }

    @Override
    public void onDestroyView() {
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        if (countdownTimer != null) {
            countdownTimer.stop();
        }
        setProcessing(false);
        if (commonDialog != null) {
            commonDialog.dismiss();
            commonDialog = null;
        }

        if (followRequest != null) {
            followRequest.cancel();
        }
        super.onDestroyView();
    }

    /**
     * Writes the outcome for the caller into CashDeskManager. When a response exists, it first
     * builds a map from trade info, the "paytype" entry of payTypeList, the first payTypes entry
     * and AgreementScene.sign. It then maps tradeStatus to a result code: PROCESSING 101, SUCCESS
     * 0, FAIL 102, TIMEOUT 103, and 101 for a missing or unknown status. The caller is notified
     * only when isKillActivity is true; showResult passes false, so it only records the code.
     */
    public void finishWithResult(boolean isKillActivity) {
        if (getActivity() == null) {
            return;
        }
        if (cashDeskResponse != null) {
            Map<String, String> result = new HashMap<>();
            result.put("trade_info", cashDeskResponse.userInfo.toJsonString());
            // getPayInfoJson is called twice; a null result becomes an empty string so the map
            // never holds null here.
            result.put("pay_info", !TextUtils.isEmpty(getPayInfoJson()) ? getPayInfoJson() : "");
            // An empty payTypes list gives an empty discount entry instead of an index error.
            result.put("discount", cashDeskResponse.payTypes.size() > 0 ? cashDeskResponse.payTypes.get(0).toJsonString() : "");
            result.put("sign", AgreementScene.sign);
            result.put("sign_type", "");
            CashDeskManager.getInstance().setCallBackInfo(result);
        }
        // 有状态时按照状态设置结果码
        if (cashDeskResponse == null || cashDeskResponse.userInfo == null || TextUtils.isEmpty(cashDeskResponse.userInfo.tradeStatus)) {
            CashDeskManager.getInstance().setResultCode(101).setCallBackInfo(CJPayCommonUtils.getCallBackInfoMap(getActivity()));
        } else {
            switch (cashDeskResponse.userInfo.tradeStatus) {
                case "PROCESSING":
                    // 处理中
                    CashDeskManager.getInstance().setResultCode(101).setCallBackInfo(CJPayCommonUtils.getCallBackInfoMap(getActivity()));
                    break;
                case "SUCCESS":
                    // 成功
                    CashDeskManager.getInstance().setResultCode(0).setCallBackInfo(CJPayCommonUtils.getCallBackInfoMap(getActivity()));
                    break;
                case "FAIL":
                    // 失败
                    CashDeskManager.getInstance().setResultCode(102).setCallBackInfo(CJPayCommonUtils.getCallBackInfoMap(getActivity()));
                    break;
                case "TIMEOUT":
                    // 超时
                    CashDeskManager.getInstance().setResultCode(103).setCallBackInfo(CJPayCommonUtils.getCallBackInfoMap(getActivity()));
                    break;
                default:
                    CashDeskManager.getInstance().setResultCode(101).setCallBackInfo(CJPayCommonUtils.getCallBackInfoMap(getActivity()));
                    break;
            }
        }
        if (isKillActivity) {
            CashDeskManager.getInstance().notifyPayResult();
        }
    }

    /**
     * Scans payTypeList in order and returns the JSON of the first entry whose typeMark is
     * "paytype". A null response, a null or empty list, or no match gives null.
     */
    private String getPayInfoJson() {
        if (cashDeskResponse == null || cashDeskResponse.payTypeList == null || cashDeskResponse.payTypeList.size() == 0) {
            return null;
        }
        for (int i = 0; i < cashDeskResponse.payTypeList.size(); i++) {
            if ("paytype".equals(cashDeskResponse.payTypeList.get(i).typeMark)) {
                return cashDeskResponse.payTypeList.get(i).toJsonString();
            }
        }
        return null;
    }

    /**
     * Entry point for every poll result. The code is recorded before any view work, so the
     * caller's result stays current even if the view code fails. The try/catch prints and swallows
     * any exception, so a view error cannot crash the handler's message processing. A null
     * response means the network timed out. A code that fails the constant comparison goes to
     * showQueryResult. Otherwise tradeStatus chooses the handler, with a missing or unknown status
     * treated as processing.
     */
    private void showResult(CashDeskResponse response) {
        try {
            finishWithResult(false);
            rootView.setVisibility(View.VISIBLE);
            if (isDialogStyle() && dialogRootView != null) {
                dialogRootView.setVisibility(View.VISIBLE);
            }

            if (response == null) {
                // 网络异常
                showNetworkTimeout();
            } else {
                if (!"".equals(response.code)) {
                    showQueryResult(response.code);
                } else {
                    if (response.userInfo == null || TextUtils.isEmpty(response.userInfo.tradeStatus)) {
                        showProcessingStatus();
                    } else {
                        switch (response.userInfo.tradeStatus) {
                            case "PROCESSING":
                                // 处理中
                                showProcessingStatus();
                                break;
                            case "SUCCESS":
                                // 成功
                                showSuccess();
                                break;
                            case "FAIL":
                                // 失败
                                showFailed();
                                break;
                            case "TIMEOUT":
                                // 超时
                                showTimeout();
                                break;
                            default:
                                showProcessingStatus();
                                break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Final state when no response arrived after the poller's attempts. In dialog style it stops
     * polling, reporting "0", then either shows the return/retry dialog with code 101 (when the
     * pay type and channel code match the constants) or records 101 and leaves. In page style it
     * shows status 5, and on the type-1 page it hides every extra, since no response data exists
     * to fill them.
     */
    private void showNetworkTimeout() {
        //最大查询次数后仍无最终结果时按钮可以重试和关闭
        if (isDialogStyle()) {
            if (dialogRootView != null) {
                dialogRootView.setVisibility(View.GONE);
            }
            if (uiHandler != null) {
                uiHandler.removeCallbacksAndMessages(null);
            }
            if (countdownTimer != null) {
                countdownTimer.reportQueryTime("0");
                countdownTimer.stop();
            }
            if (getActivity() != null && getActivity() instanceof ICJPayCashierContext && "".equals(((ICJPayCashierContext) getActivity()).getCurrentPayType()) && CashDeskManager.currentTradeInfo != null
                    && CashDeskManager.currentTradeInfo.channelInfo != null && CashDeskManager.currentTradeInfo.channelInfo.payChannel != null && CashDeskManager.currentTradeInfo.channelInfo.payChannel.channelConfig != null
                    && "".equals(CashDeskManager.currentTradeInfo.channelInfo.payChannel.channelConfig.channelCode)) {
                showDialog(101, null, null, null);
            } else {
                setProcessing(false);
                CashDeskManager.getInstance().setResultCode(101).setCallBackInfo(CJPayCommonUtils.getCallBackInfoMap(getActivity()));
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        } else {
            showStatusPage(5, false, false);
            if (CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.adInfo != null && CashDeskManager.currentTradeInfo.adInfo.type == 1) {
                statusButton.setVisibility(View.GONE);
                statusButtonShadow.setVisibility(View.GONE);
                totalValueLayout.setVisibility(View.GONE);
                totalOriginalValueLayout.setVisibility(View.GONE);
                couponContentLayout.setVisibility(View.GONE);

                recommendFocusLayout.setVisibility(View.GONE);
                bottomBannerTipLayout.setVisibility(View.GONE);
                bannerCarousel.setVisibility(View.GONE);
            }
        }

        // Sent in both styles; the page impression event is sent only when the page, not the
        // dialog, is shown.
        reportResult(mContext.getResources().getString(R.string.tt_cj_pay_network_timeout), "");
        if (!isDialogStyle()) {
            reportResultImpression(mContext.getResources().getString(R.string.tt_cj_pay_network_timeout));
        }
    }

    /**
     * A code matching the constant is handed to handleEmptyStatus and ends polling there. For any
     * other code the poller keeps going until isMaxRetriesReached. After that, dialog style closes
     * with 101, and page style shows the processing page (status 2, with its button) and hides the
     * type-1 extras. Before the limit, scheduleNext simply asks for another poll.
     */
    private void showQueryResult(String resultCode) {
        if ("".equals(resultCode)) {
            handleEmptyStatus();
        } else {
            if (countdownTimer != null && countdownTimer.isMaxRetriesReached()) {
                if (isDialogStyle()) {
                    finishWithStatus(101, mContext.getResources().getString(R.string.tt_cj_pay_processing));
                } else {
                    showStatusPage(2, false, true);
                    if (CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.adInfo != null && CashDeskManager.currentTradeInfo.adInfo.type == 1) {
                        statusButton.setVisibility(View.GONE);
                        statusButtonShadow.setVisibility(View.GONE);
                        totalValueLayout.setVisibility(View.GONE);
                        totalOriginalValueLayout.setVisibility(View.GONE);
                        couponContentLayout.setVisibility(View.GONE);

                        recommendFocusLayout.setVisibility(View.GONE);
                        bottomBannerTipLayout.setVisibility(View.GONE);
                        bannerCarousel.setVisibility(View.GONE);
                    }
                    reportResult(mContext.getResources().getString(R.string.tt_cj_pay_processing), "");
                    if (!isDialogStyle()) {
                        reportResultImpression(mContext.getResources().getString(R.string.tt_cj_pay_processing));
                    }
                }
            } else {
                if (countdownTimer != null) {
                    countdownTimer.scheduleNext();
                }
            }
        }
    }

    /**
     * Same retry rule as showQueryResult: keep polling until the poller reports its maximum, then
     * show processing as final. Unlike the query-code path, the type-1 page fills its extras
     * (amount, coupons, tip, banner, follow card) from the response instead of hiding them.
     */
    private void showProcessingStatus() {
        // 达到最大查询次数时展示处理中，否则继续查询
        if (countdownTimer != null && countdownTimer.isMaxRetriesReached()) {
            if (isDialogStyle()) {
                finishWithStatus(101, mContext.getResources().getString(R.string.tt_cj_pay_processing));
            } else {
                showStatusPage(2, false, true);
                if (CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.adInfo != null && CashDeskManager.currentTradeInfo.adInfo.type == 1) {
                    statusButton.setVisibility(View.GONE);
                    statusButtonShadow.setVisibility(View.GONE);
                    updateTotalValue();
                    initCoupons();
                    initBottomBannerTip();
                    initBanner();
                    initRecommendFocus();
                }
                reportResult(mContext.getResources().getString(R.string.tt_cj_pay_processing), "");
                if (!isDialogStyle()) {
                    reportResultImpression(mContext.getResources().getString(R.string.tt_cj_pay_processing));
                }
            }
        } else {
            if (countdownTimer != null) {
                countdownTimer.scheduleNext();
            }
        }
    }

    /**
     * In dialog style, success records code 0 and leaves at once, except when getRetryCount() is
     * 1: then leaving waits 200ms, and the delayed step checks that the activity is still alive.
     * The handler and poller are cleared after the back call has been issued, with query time
     * reported as "1".
     */
    private void showSuccess() {
        if (isDialogStyle()) {
            CashDeskManager.getInstance().setResultCode(0).setCallBackInfo(CJPayCommonUtils.getCallBackInfoMap(getActivity()));
            setProcessing(false);
            if (countdownTimer != null && countdownTimer.getRetryCount() == 1) {
                rootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        getActivity().onBackPressed();
                    }
                }, 200);
            } else {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
            if (uiHandler != null) {
                uiHandler.removeCallbacksAndMessages(null);
            }
            if (countdownTimer != null) {
                countdownTimer.reportQueryTime("1");
                countdownTimer.stop();
            }

            reportResult(mContext.getResources().getString(R.string.tt_cj_pay_succeed), "");
            if (!isDialogStyle()) {
                reportResultImpression(mContext.getResources().getString(R.string.tt_cj_pay_succeed));
            }
        } else {
            // In page style, status 1 shows the success page. On the type-1 page the close icon is
            // hidden and a completion button that leaves the page is shown instead, together with
            // the amount, coupons, tip, banner and follow card.
            showStatusPage(1, false, false);
            if (CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.adInfo != null && CashDeskManager.currentTradeInfo.adInfo.type == 1) {
                backView.setVisibility(View.GONE);
                statusButton.setVisibility(View.VISIBLE);
                if (getActivity() != null) {
                    statusButton.setText(getActivity().getResources().getString(R.string.tt_cj_pay_result_completed_tip));
                }
                statusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reportIconClick(statusButton.getText().toString());
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                    }
                });
                updateTotalValue();
                initCoupons();
                initBottomBannerTip();
                initBanner();
                initRecommendFocus();
            }

            reportResult(mContext.getResources().getString(R.string.tt_cj_pay_succeed), "");
            if (!isDialogStyle()) {
                reportResultImpression(mContext.getResources().getString(R.string.tt_cj_pay_succeed));
            }

            // When getLayoutWidth() is positive, showStatusPage also used it as the success gif,
            // and the page closes on its own after 1600ms if the activity is still alive.
            if (CashDeskManager.getInstance().getLayoutWidth() > 0) {
                if (rootView != null) {
                    rootView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null || getActivity().isFinishing()) {
                                return;
                            }
                            getActivity().onBackPressed();
                        }
                    }, 1600);
                }
            } else {
                // The auto-close delay in seconds comes from adInfo: maxAmount for the two matched
                // pay types, minAmount otherwise, and -1 when there is no trade info. For example,
                // 3 posts a close after 3000ms, 0 closes at once, and any negative value leaves
                // the page open until the user acts. With an activity present, isDialogStyle
                // already sends a zero value to dialog style, so the zero branch is reached here
                // only without an activity.
                int delay = -1;
                if (CashDeskManager.currentTradeInfo != null) {
                    if (getActivity() != null && ("alipay".equals(((ICJPayCashierContext) getActivity()).getCurrentPayType()) || "".equals(((ICJPayCashierContext) getActivity()).getCurrentPayType()))) {
                        delay = CashDeskManager.currentTradeInfo.adInfo.maxAmount;
                    } else {
                        delay = CashDeskManager.currentTradeInfo.adInfo.minAmount;
                    }
                }

                if (delay > 0) {
                    if (rootView != null) {
                        rootView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() == null || getActivity().isFinishing()) {
                                    return;
                                }
                                getActivity().onBackPressed();
                            }
                        }, delay * 1000);
                    }
                } else if (delay == 0) {
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                }

            }
        }
    }

    /**
     * Dialog style closes with code 102. Page style shows status 4 with the status button hidden,
     * and on the type-1 page fills the extras from the response.
     */
    private void showFailed() {
        if (isDialogStyle()) {
            finishWithStatus(102, mContext.getResources().getString(R.string.tt_cj_pay_failed));
        } else {
            showStatusPage(4, false, false);
            if (CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.adInfo != null && CashDeskManager.currentTradeInfo.adInfo.type == 1) {
                updateTotalValue();
                initCoupons();
                initBottomBannerTip();
                initBanner();
                initRecommendFocus();
            }
            reportResult(mContext.getResources().getString(R.string.tt_cj_pay_failed), "");
            if (!isDialogStyle()) {
                reportResultImpression(mContext.getResources().getString(R.string.tt_cj_pay_failed));
            }
        }
    }

    /**
     * Dialog style closes with code 103. Page style shows status 3 with jumpToPaymentMethod true,
     * so unless the result action says otherwise the button returns to page 3 of the cashier. The
     * type-1 page hides that button but still fills its extras.
     */
    private void showTimeout() {
        // 订单超时
        if (isDialogStyle()) {
            finishWithStatus(103, mContext.getResources().getString(R.string.tt_cj_pay_timeout));
        } else {
            showStatusPage(3, true, true);
            if (CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.adInfo != null && CashDeskManager.currentTradeInfo.adInfo.type == 1) {
                statusButton.setVisibility(View.GONE);
                statusButtonShadow.setVisibility(View.GONE);
                updateTotalValue();
                initCoupons();
                initBottomBannerTip();
                initBanner();
                initRecommendFocus();
            }
            reportResult(mContext.getResources().getString(R.string.tt_cj_pay_timeout), "");
            if (!isDialogStyle()) {
                reportResultImpression(mContext.getResources().getString(R.string.tt_cj_pay_timeout));
            }
        }
    }

    @Override
    public void showLoading(final boolean blackStyle, final boolean isLoading) {
        if (getActivity() == null) {
            return;
        }
        if (blackStyle) {
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    if (CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.adInfo != null) {
                        if (isDialogStyle()) {
                            if (isLoading) {
                                rootView.setVisibility(View.VISIBLE);
                                if (dialogRootView != null) {
                                    dialogRootView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                rootView.setVisibility(View.GONE);
                            }
                        } else {
                            switch (CashDeskManager.currentTradeInfo.adInfo.type) {
                                case 0:
                                    CJPayBasicUtils.animateSlide(rootView, isLoading, getActivity(), CJPayCommonUtils.createEmptyListener(isLoading, getActivity()));
                                    break;
                                case 1:
                                    CJPayBasicUtils.animateSlide(rootView, isLoading, getActivity(), CJPayCommonUtils.createEmptyListener(isLoading, getActivity()));
                                    break;
                                case 2:
                                    if (isLoading) {
                                        rootView.setVisibility(View.VISIBLE);
                                        if (dialogRootView != null) {
                                            dialogRootView.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        rootView.setVisibility(View.GONE);
                                    }
                                    break;
                                case 3:
                                    if (isLoading) {
                                        rootView.setVisibility(View.VISIBLE);
                                        if (dialogRootView != null) {
                                            dialogRootView.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        rootView.setVisibility(View.GONE);
                                    }
                                    break;
                                default:
                                    CJPayBasicUtils.animateSlide(rootView, isLoading, getActivity(), CJPayCommonUtils.createEmptyListener(isLoading, getActivity()));
                                    break;
                            }
                        }
                    } else {
                        CJPayBasicUtils.animateSlide(rootView, isLoading, getActivity(), CJPayCommonUtils.createEmptyListener(isLoading, getActivity()));
                    }
                }
            });
        } else {
            if (isLoading) {
                CJPayBasicUtils.setLoadingStyle(3, getActivity());
                rootView.setVisibility(View.VISIBLE);
                if (dialogRootView != null) {
                    dialogRootView.setVisibility(View.VISIBLE);
                }
            } else {
                rootView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * statusButton is null in dialog style, so nothing happens there. The type-1 page toggles
     * enabled state and text color directly; other pages hand the state to setConfirmButtonState
     * with the arguments shown.
     */
    private void updateCancelButton(boolean enabled) {
        if (statusButton == null) {
            return;
        }
        if (CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.adInfo != null && CashDeskManager.currentTradeInfo.adInfo.type == 1) {
            statusButton.setEnabled(enabled);
            if (enabled) {
                statusButton.setTextColor(Color.parseColor(""));
            } else {
                statusButton.setTextColor(Color.parseColor(""));
            }
        } else {
            CJPayBasicUtils.setConfirmButtonState(statusButton, enabled, true, 22);
        }
    }

    @Override
    public void setUserVisible(boolean userVisible) {

    }

    @Override
    public boolean isProcessing() {
        return processing;
    }

    @Override
    public void setProcessing(boolean p) {
        processing = p;
    }

    // Holds the fragment weakly so pending messages do not keep it alive
    private static class ResultHandler extends Handler {
        WeakReference<BaseFragment> activityRef;

        public ResultHandler(BaseFragment fr) {
            activityRef = new WeakReference<>(fr);
        }

        /**
         * The handler is built in initView on the main thread, so messages are handled on the main
         * looper. Message 0 means no response and leads to the network-timeout path. Message 17
         * carries a CashDeskResponse and stores it in the static field first, so later steps read
         * the same object. A code matching the constant stops all polling, records 108, notifies
         * the caller and broadcasts finish, closing the cashier without a result page. Any other
         * what is ignored, and so is every message once the fragment has been collected.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseFragment fr = activityRef.get();
            if (fr != null && fr instanceof PaymentResultFragment) {
                PaymentResultFragment f = (PaymentResultFragment) fr;
                switch (msg.what) {
                    case 0:
                        f.showResult((CashDeskResponse) null);
                        break;
                    case 17:
                        if (msg.obj != null) {
                            cashDeskResponse = (CashDeskResponse) msg.obj;
                            if (cashDeskResponse != null) {
                                if ("".equals(cashDeskResponse.code)) {
                                    if (f.uiHandler != null) {
                                        f.uiHandler.removeCallbacksAndMessages(null);
                                    }
                                    if (f.countdownTimer != null) {
                                        f.countdownTimer.reportQueryTime("0");
                                        f.countdownTimer.stop();
                                    }
                                    f.setProcessing(false);
                                    CashDeskManager.getInstance().setResultCode(108).notifyPayResult();
                                    CJPayCommonUtils.sendFinishBroadcasts(f.getActivity());
                                } else {
                                    f.showResult(cashDeskResponse);
                                }
                            } else {
                                f.showResult((CashDeskResponse) null);
                            }
                        } else {
                            f.showResult((CashDeskResponse) null);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Built once, and only from initView in dialog style: 270dp wide, wrap-content height, with
     * the subtitle and single button hidden so only the title and two buttons remain. The key
     * listener consumes the back key's down and up events (both have repeat count 0), and outside
     * touches do not cancel it, so the dialog closes only through its buttons. updateDialogLayout
     * positions the window before the text views are looked up.
     */
    private void initCommonDialog() {
        if (getActivity() == null) {
            return;
        }
        if (commonDialog == null) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.tt_cj_pay_view_common_dialog_layout, null);
            commonDialog = new CustomDialog.DefaultDialogBuilder(getActivity())
                    .setContentView(view)
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(false)
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                        }
                    }).create();
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = CJPayBasicUtils.dpToPx(getActivity(), 270);
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            view.setLayoutParams(layoutParams);
            updateDialogLayout(null);
            dialogTitleView = view.findViewById(R.id.tt_cj_pay_common_dialog_title_view);
            dialogSubTitleView = view.findViewById(R.id.tt_cj_pay_common_dialog_sub_title_view);
            dialogConfirmButton = view.findViewById(R.id.tt_cj_pay_common_dialog_confirm_btn_view);
            dialogCancelButton = view.findViewById(R.id.tt_cj_pay_common_dialog_cancel_btn_view);

            dialogSubTitleView.setVisibility(View.GONE);
            View singleButton = view.findViewById(R.id.tt_cj_pay_common_dialog_single_btn_view);
            singleButton.setVisibility(View.GONE);
            // 设置Dialog不会自动dismiss
            commonDialog.setCanceledOnTouchOutside(false);
            commonDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Shared final step for dialog style. It hides the dialog root, clears pending messages and
     * stops the poller, reporting "0". Then it either shows the return/retry dialog (when the pay
     * type and channel code match the constants) or records resultCode and leaves through
     * onBackPressed. reportText is always sent as the result event.
     */
    private void finishWithStatus(final int resultCode, String reportText) {
        if (dialogRootView != null) {
            dialogRootView.setVisibility(View.GONE);
        }
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        if (countdownTimer != null) {
            countdownTimer.reportQueryTime("0");
            countdownTimer.stop();
        }
        if (getActivity() != null && getActivity() instanceof ICJPayCashierContext && "".equals(((ICJPayCashierContext) getActivity()).getCurrentPayType()) && CashDeskManager.currentTradeInfo != null
                && CashDeskManager.currentTradeInfo.channelInfo != null && CashDeskManager.currentTradeInfo.channelInfo.payChannel != null && CashDeskManager.currentTradeInfo.channelInfo.payChannel.channelConfig != null
                && "".equals(CashDeskManager.currentTradeInfo.channelInfo.payChannel.channelConfig.channelCode)) {
            showDialog(resultCode, null, null, null);
        } else {
            setProcessing(false);
            CashDeskManager.getInstance().setResultCode(resultCode).setCallBackInfo(CJPayCommonUtils.getCallBackInfoMap(getActivity()));
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        }

        reportResult(reportText, "");
        if (!isDialogStyle()) {
            reportResultImpression(reportText);
        }
    }

    /**
     * Null title, message or iKnow fall back to the default return-prompt, retry and return
     * strings, and every caller here passes null. The dialog can be used only once: each button
     * dismisses it and sets commonDialog to null, and only initView builds it again, so later
     * calls do nothing.
     */
    private void showDialog(final int resultCode, String title, String message, String iKnow) {
        if (getActivity() == null) {
            return;
        }
        if (commonDialog != null) {
            if (dialogTitleView != null) {
                if (!TextUtils.isEmpty(title)) {
                    dialogTitleView.setText(title);
                } else {
                    dialogTitleView.setText(getResources().getString(R.string.tt_cj_pay_is_return));
                }

                dialogTitleView.setVisibility(View.VISIBLE);
            }

            if (dialogCancelButton != null) {
                if (!TextUtils.isEmpty(message)) {
                    dialogCancelButton.setText(message);
                } else {
                    dialogCancelButton.setText(getResources().getString(R.string.tt_cj_pay_retry));
                }

                dialogCancelButton.setVisibility(View.VISIBLE);
                // The retry button records 104 and sends the user back to page 3 of the cashier
                // instead of closing.
                dialogCancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reportUnknownPopupClick("");
                        setProcessing(false);
                        if (commonDialog != null) {
                            commonDialog.dismiss();
                            commonDialog = null;
                        }
                        CashDeskManager.getInstance().setResultCode(104).setCallBackInfo(CJPayCommonUtils.getCallBackInfoMap(getActivity()));
                        if (getActivity() != null) {
                            ((ICJPayCashierContext) getActivity()).jumpToPage(3);
                        }
                    }
                });
            }
            if (dialogConfirmButton != null) {
                if (!TextUtils.isEmpty(iKnow)) {
                    dialogConfirmButton.setText(iKnow);
                } else {
                    dialogConfirmButton.setText(getResources().getString(R.string.tt_cj_pay_return));
                }

                dialogConfirmButton.setVisibility(View.VISIBLE);
                // The return button records the code passed in, such as 101, 102 or 103, and then
                // leaves the cashier.
                dialogConfirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reportUnknownPopupClick("");
                        setProcessing(false);
                        if (commonDialog != null) {
                            commonDialog.dismiss();
                            commonDialog = null;
                        }
                        CashDeskManager.getInstance().setResultCode(resultCode).setCallBackInfo(CJPayCommonUtils.getCallBackInfoMap(getActivity()));
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                    }
                });
            }
            commonDialog.show();
            reportUnknownPopupImpression();
        }
    }

    /**
     * Re-positions the dialog only in dialog style and only while it is showing. Passing a null
     * config leaves the orientation check to the activity.
     */
    public void refreshDialogLayout(int orientation) {
        if (isDialogStyle()) {
            if (commonDialog != null && commonDialog.isShowing()) {
                updateDialogLayout(null);
            }
        }

    }

    /**
     * Makes the activity navigation bar transparent on Lollipop and later. The reference height is
     * getScreenSize() when positive; otherwise it is the smaller screen dimension, for example
     * 1080 for both 1080x1920 and 1920x1080. In landscape that value places the dialog near the
     * bottom; in portrait the dialog is centered.
     */
    private void updateDialogLayout(Configuration config) {
        if (commonDialog == null || getActivity() == null) {
            return;
        }
        Window dialogWindow = commonDialog.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().setNavigationBarColor(Color.TRANSPARENT);
        }
        int mDestScreenHeight = CJPayBasicUtils.getScreenHeight(getActivity());
        if (CashDeskManager.getInstance().getScreenSize() > 0) {
            mDestScreenHeight = CashDeskManager.getInstance().getScreenSize();
        } else {
            if (CJPayBasicUtils.getScreenWidth(getActivity()) <= CJPayBasicUtils.getScreenHeight(getActivity())) {
                mDestScreenHeight = CJPayBasicUtils.getScreenWidth(getActivity());
            }
        }
        if (CJPayCommonUtils.isLandscape(config, getActivity())) {
            setBottomWindow(mDestScreenHeight, dialogWindow);
        } else {
            setCenterWindow(dialogWindow);
        }
    }

    /**
     * Resets any offset left by a landscape layout before centering, so turning back to portrait
     * does not keep the bottom offset.
     */
    private void setCenterWindow(Window dialogWindow) {
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
    }

    /**
     * With bottom gravity, lp.y lifts the window up from the bottom edge by half of (reference
     * height minus 107dp). For example, a reference of 1080px at density 3 gives (1080 - 321) / 2
     * = 379px.
     */
    private void setBottomWindow(int mDestScreenHeight, Window dialogWindow) {
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = (mDestScreenHeight - CJPayBasicUtils.dpToPx(getActivity(), 107)) / 2;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (CashDeskManager.getInstance().getMaxRetryCount() == 1
                || CashDeskManager.getInstance().getMaxRetryCount() == -1
                || CashDeskManager.getInstance().getMaxRetryCount() == 3) {
            updateDialogLayout(newConfig);
        }
    }

    /**
     * Computed again on every call from the current pay type, so the answer follows any change in
     * pay type. It needs the host activity to implement ICJPayCashierContext. It is true for
     * adInfo.type 2 or 3, or when the amount field for the pay type is 0 (maxAmount for the two
     * matched pay types, minAmount for others). It is false without an activity or trade info.
     */
    private boolean isDialogStyle() {
        if (getActivity() != null && CashDeskManager.currentTradeInfo != null) {
            String code = ((ICJPayCashierContext) getActivity()).getCurrentPayType();
            if ("".equals(code) || "alipay".equals(code)) {
                if (CashDeskManager.currentTradeInfo.adInfo.type == 2 || CashDeskManager.currentTradeInfo.adInfo.type == 3 || CashDeskManager.currentTradeInfo.adInfo.maxAmount == 0) {
                    return true;
                }
            } else {
                if (CashDeskManager.currentTradeInfo.adInfo.type == 2 || CashDeskManager.currentTradeInfo.adInfo.type == 3 || CashDeskManager.currentTradeInfo.adInfo.minAmount == 0) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * A cached bitmap is set at once. Otherwise the view is tagged with the url and the image is
     * fetched on the shared OkHttp client. A failed download leaves the view unchanged.
     */
    private void loadImage(final String url, final ImageView imageView) {
        Bitmap bitmap = ImageCache.getBitmap(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setTag(url);
            Request request = new Request.Builder().url(url).build();
            Call call = CJPayNetworkClient.getInstance().getOkHttpClient().newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Decoding and caching run on OkHttp's callback thread, and only setting the
                    // bitmap is posted to the main looper.
                    final Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                    response.body().close();
                    ImageCache.putBitmap(url, bitmap);

                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // The tag check stops a slow download from overwriting a view that has
                            // since been tagged with a different url.
                            if (url.equals(imageView.getTag())) {
                                imageView.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Reports the click first, so the event's type still reflects the state before the toggle. The
     * service name is chosen from followed, and the request carries merchant, process and device
     * data taken from CashDeskManager. followRequest is kept so onDestroyView can cancel it, and
     * processing stays true until handleFollowResponse clears it.
     */
    private void requestFollow(final String followedUid) {
        if (CashDeskManager.currentTradeInfo == null || getActivity() == null) {
            return;
        }
        reportConcernClick(followedUid);
        UserFollowRequest request = new UserFollowRequest();
        request.appId = CashDeskManager.currentTradeInfo.merchantInfo.appId;
        request.merchantId = CashDeskManager.currentTradeInfo.merchantInfo.merchantId;
        request.processInfo = CashDeskManager.currentTradeInfo.processInfo;
        if (followed) {
            request.service = "unfollow";
        } else {
            request.service = "follow";
        }
        request.followedUid = followedUid;

        if (getActivity() != null) {
            request.followerDeviceId = CashDeskManager.getInstance().getDid();
        }

        final String mgUrl = CJPayCommonUtils.buildGatewayUrl(false);
        String service = "tp.cashdesk.user_follow";
        // Success and failure both go to the same handler, which looks at the body itself for
        // error_code or response.
        final NetworkCallback callback = new NetworkCallback() {
            @Override
            public void onSuccess(JSONObject responseJson) {
                handleFollowResponse(responseJson);
            }

            @Override
            public void onFailure(JSONObject responseJson) {
                handleFollowResponse(responseJson);
            }
        };
        followRequest = NetworkClient.post(mgUrl,
                CJPayCommonUtils.buildRequestParams(service, request.toJsonString(), null),
                CJPayCommonUtils.buildRequestHeaders(mgUrl, service),
                callback);
        setProcessing(true);
    }

    /**
     * A body with error_code shows a network-error toast. A body with response reads code and msg
     * and does the view work through runOnUiThread, so it runs on the main thread whatever thread
     * the callback uses. One code flips followed and redraws the button; any other code shows msg
     * as a toast when msg is non-empty. The toast style comes from adInfo.type, or -1 without
     * trade info.
     */
    private void handleFollowResponse(JSONObject responseJson) {
        if (getActivity() == null) {
            return;
        }
        if (responseJson.has("error_code")) {
            if (getActivity() != null) {
                CJPayBasicUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.tt_cj_pay_network_error),
                        CashDeskManager.currentTradeInfo == null ? -1 : CashDeskManager.currentTradeInfo.adInfo.type);
            }
        } else if (responseJson.has("response")) {
            JSONObject response = responseJson.optJSONObject("response");
            if (response != null) {
                final String code = response.optString("code");
                final String msg = response.optString("msg");
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if ("".equals(code)) {
                            followed = !followed;
                            updateFollowButton();
                        } else if ("".equals(code)) {
                            CashDeskManager.getInstance().setResultCode(108).notifyPayResult();
                            CJPayCommonUtils.sendFinishBroadcasts(getActivity());
                        } else {
                            if (!TextUtils.isEmpty(msg)) {
                                CJPayBasicUtils.showToast(mContext, msg,
                                        CashDeskManager.currentTradeInfo == null ? -1 : CashDeskManager.currentTradeInfo.adInfo.type);
                            }
                        }
                    }
                });
            }
        }
        setProcessing(false);
    }

    /**
     * Not followed: follow text, with the background and its 1dp stroke taken from
     * confirmPage.followStyle.color when set, or from the default otherwise. confirmPage.type 3
     * picks a different default. If the configured color fails to parse, the catch applies the
     * default. Followed: followed text with fixed colors. The cast assumes the button background
     * is a GradientDrawable.
     */
    private void updateFollowButton() {
        if (recommendFocusButton == null || getActivity() == null) {
            return;
        }
        GradientDrawable backgroundDrawable = (GradientDrawable) recommendFocusButton.getBackground();
        if (!followed) {
            recommendFocusButton.setText(getActivity().getResources().getString(R.string.tt_cj_pay_follow));
            recommendFocusButton.setTextColor(Color.parseColor(""));
            String defaultColor = "";
            if (CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.confirmPage.type == 3) {
                defaultColor = "";
            }
            try {
                if (CashDeskManager.currentTradeInfo != null && !TextUtils.isEmpty(CashDeskManager.currentTradeInfo.confirmPage.followStyle.color)) {
                    backgroundDrawable.setColor(Color.parseColor(CashDeskManager.currentTradeInfo.confirmPage.followStyle.color));
                    backgroundDrawable.setStroke(CJPayBasicUtils.dpToPx(getActivity(), 1), Color.parseColor(CashDeskManager.currentTradeInfo.confirmPage.followStyle.color));
                } else {
                    backgroundDrawable.setColor(Color.parseColor(defaultColor));
                    backgroundDrawable.setStroke(CJPayBasicUtils.dpToPx(getActivity(), 1), Color.parseColor(defaultColor));
                }
            } catch (Exception e) {
                backgroundDrawable.setColor(Color.parseColor(defaultColor));
                backgroundDrawable.setStroke(CJPayBasicUtils.dpToPx(getActivity(), 1), Color.parseColor(defaultColor));
            }
        } else {
            recommendFocusButton.setText(getActivity().getResources().getString(R.string.tt_cj_pay_followed));
            recommendFocusButton.setTextColor(Color.parseColor(""));
            backgroundDrawable.setColor(Color.parseColor(""));
            backgroundDrawable.setStroke(CJPayBasicUtils.dpToPx(getActivity(), 1), Color.parseColor(""));
        }
    }

    /**
     * Rebuilds the coupon list from scratch, so calling it again does not add duplicate rows. Each
     * item gives one row: name on the left and desc on the right, each hidden when empty. The left
     * text is always gray; colorType "1" makes the right text red, and any other value makes it
     * dark.
     */
    private void renderCoupons(ArrayList<CashDeskResponse.PayTypeItem> payTypeItems) {
        if (getActivity() == null) {
            return;
        }
        couponContentLayout.removeAllViews();
        if (payTypeItems != null && payTypeItems.size() > 0) {
            for (int i = 0; i < payTypeItems.size(); i++) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                View payView = LayoutInflater.from(getActivity()).inflate(R.layout.tt_cj_pay_item_coupon_and_payment_layout, null);
                TextView leftView = payView.findViewById(R.id.tt_cj_pay_left_title);
                TextView rightView = payView.findViewById(R.id.tt_cj_pay_right_title);
                if (!TextUtils.isEmpty(payTypeItems.get(i).name)) {
                    leftView.setText(payTypeItems.get(i).name);
                    leftView.setVisibility(View.VISIBLE);
                } else {
                    leftView.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(payTypeItems.get(i).desc)) {
                    rightView.setText(payTypeItems.get(i).desc);
                    rightView.setVisibility(View.VISIBLE);
                } else {
                    rightView.setVisibility(View.GONE);
                }
                if ("1".equals(payTypeItems.get(i).colorType)) {
                    leftView.setTextColor(getActivity().getResources().getColor(R.color.tt_cj_pay_color_gray_153));
                    rightView.setTextColor(getActivity().getResources().getColor(R.color.tt_cj_pay_color_red));
                } else {
                    leftView.setTextColor(getActivity().getResources().getColor(R.color.tt_cj_pay_color_gray_153));
                    rightView.setTextColor(getActivity().getResources().getColor(R.color.tt_cj_pay_color_black_34));
                }

                couponContentLayout.addView(payView, layoutParams);
            }
        }
    }

    /**
     * Status values are 1 success, 2 processing, 3 timeout, 4 failed and 5 network timeout.
     * Without a stored response or an activity it returns before hiding loading, so the loading
     * view stays. It must run in page style only, since it uses statusLayout, loadingOuterLayout
     * and backView. Amount and detail text are filled only for non-type-1 pages; the type-1 page
     * uses updateTotalValue instead.
     */
    private void showStatusPage(int status, boolean jumpToPaymentMethod, boolean showStatusButton) {
        if (cashDeskResponse == null || getActivity() == null) {
            return;
        }

        loadingOuterLayout.setVisibility(View.GONE);
        statusLayout.setVisibility(View.VISIBLE);
        switch (status) {
            case 1:
                // A positive getLayoutWidth() is used as the image resource of a 58dp success gif
                // added to the icon layout; otherwise the static success icon on green is used.
                if (CashDeskManager.getInstance() != null && CashDeskManager.getInstance().getLayoutWidth() > 0) {
                    TTCJPayGifImageView gifImageView = new TTCJPayGifImageView(getActivity());
                    FrameLayout.LayoutParams gifLayoutParams = new FrameLayout.LayoutParams(CJPayBasicUtils.dpToPx(getActivity(), 58), CJPayBasicUtils.dpToPx(getActivity(), 58));
                    gifImageView.setImageResource(CashDeskManager.getInstance().getLayoutWidth());
                    gifImageView.setLayoutParams(gifLayoutParams);
                    statusIconLayout.addView(gifImageView);
                    statusIconLayout.setBackgroundColor(Color.parseColor(""));
                } else {
                    statusIcon.setImageResource(R.drawable.tt_cj_pay_icon_pay_succeed);
                    statusIconLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.tt_cj_pay_color_green));
                }

                showStatusButton(cashDeskResponse.resultAction, mContext.getResources().getString(R.string.tt_cj_pay_succeed), jumpToPaymentMethod, showStatusButton);

                if (CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.adInfo.type != 1) {
                    // The paid amount is shown only when above zero; otherwise both the amount and
                    // its unit are hidden.
                    if (cashDeskResponse.userInfo.payAmount > 0) {
                        totalValueView.setText(CJPayBasicUtils.formatAmount(cashDeskResponse.userInfo.payAmount));
                        totalValueView.setVisibility(View.VISIBLE);
                        totalUnitView.setVisibility(View.VISIBLE);
                    } else {
                        totalValueView.setVisibility(View.GONE);
                        totalUnitView.setVisibility(View.GONE);
                    }

                    if (detailInfoView != null) {
                        if (cashDeskResponse.payTypeList == null || cashDeskResponse.payTypeList.size() <= 0) {
                            detailInfoView.setVisibility(View.GONE);
                        } else {
                            // Shows the extraMark of the first "reduce" entry that has one. If the
                            // loop runs to the end without a break, index equals the list size and
                            // the detail line is hidden.
                            int index = 0;
                            for (index = 0; index < cashDeskResponse.payTypeList.size(); index++) {
                                if ("reduce".equals(cashDeskResponse.payTypeList.get(index).typeMark) && !TextUtils.isEmpty(cashDeskResponse.payTypeList.get(index).extraMark)) {
                                    detailInfoView.setText(cashDeskResponse.payTypeList.get(index).extraMark);
                                    detailInfoView.setTextColor(getActivity().getResources().getColor(R.color.tt_cj_pay_color_red));
                                    detailInfoView.setVisibility(View.VISIBLE);
                                    break;
                                }
                            }
                            if (index == cashDeskResponse.payTypeList.size()) {
                                detailInfoView.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                break;
            case 2:
                statusIcon.setImageResource(R.drawable.tt_cj_pay_icon_pay_processing);
                statusIconLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.tt_cj_pay_color_blue_4c99f3));
                showStatusButton(cashDeskResponse.resultAction, mContext.getResources().getString(R.string.tt_cj_pay_processing), jumpToPaymentMethod, showStatusButton);
                if (CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.adInfo.type != 1) {
                    totalValueView.setVisibility(View.GONE);
                    totalUnitView.setVisibility(View.GONE);

                    if (detailInfoView != null) {
                        if (!TextUtils.isEmpty(cashDeskResponse.userInfo.statusDesc)) {
                            detailInfoView.setText(cashDeskResponse.userInfo.statusDesc);
                            detailInfoView.setTextColor(getActivity().getResources().getColor(R.color.tt_cj_pay_color_gray_153));
                            detailInfoView.setVisibility(View.VISIBLE);
                        } else {
                            detailInfoView.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            case 4:
                statusIcon.setImageResource(R.drawable.tt_cj_pay_icon_pay_failed);
                // confirmPage.type 3 uses a different red for the failure icon background.
                statusIconLayout.setBackgroundColor((CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.confirmPage.type == 3) ? getActivity().getResources().getColor(R.color.tt_cj_pay_color_red_fe2c55) : getActivity().getResources().getColor(R.color.tt_cj_pay_color_red));
                showStatusButton(cashDeskResponse.resultAction, mContext.getResources().getString(R.string.tt_cj_pay_failed), jumpToPaymentMethod, showStatusButton);
                if (CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.adInfo.type != 1) {
                    totalValueView.setVisibility(View.GONE);
                    totalUnitView.setVisibility(View.GONE);

                    if (detailInfoView != null) {
                        if (!TextUtils.isEmpty(cashDeskResponse.userInfo.statusDesc)) {
                            detailInfoView.setText(cashDeskResponse.userInfo.statusDesc);
                            detailInfoView.setTextColor(getActivity().getResources().getColor(R.color.tt_cj_pay_color_gray_153));
                            detailInfoView.setVisibility(View.VISIBLE);
                        } else {
                            detailInfoView.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            case 3:
                statusIcon.setImageResource(R.drawable.tt_cj_pay_icon_pay_timeout);
                statusIconLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.tt_cj_pay_color_orange));
                showStatusButton(cashDeskResponse.resultAction, mContext.getResources().getString(R.string.tt_cj_pay_timeout), jumpToPaymentMethod, showStatusButton);
                if (CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.adInfo.type != 1) {
                    totalValueView.setVisibility(View.GONE);
                    totalUnitView.setVisibility(View.GONE);

                    if (detailInfoView != null) {
                        if (!TextUtils.isEmpty(cashDeskResponse.userInfo.statusDesc)) {
                            detailInfoView.setText(cashDeskResponse.userInfo.statusDesc);
                            detailInfoView.setTextColor(getActivity().getResources().getColor(R.color.tt_cj_pay_color_gray_153));
                            detailInfoView.setVisibility(View.VISIBLE);
                        } else {
                            detailInfoView.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            case 5:
                statusIcon.setImageResource(R.drawable.tt_cj_pay_icon_pay_timeout);
                statusIconLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.tt_cj_pay_color_orange));
                statusView.setText(mContext.getResources().getString(R.string.tt_cj_pay_network_timeout));
                statusButton.setText(mContext.getResources().getString(R.string.tt_cj_pay_i_know));
                statusButton.setVisibility(View.VISIBLE);
                statusButtonShadow.setVisibility(View.VISIBLE);

                statusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reportIconClick(statusButton.getText().toString());
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                    }
                });

                if (CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.adInfo.type != 1) {
                    totalValueView.setVisibility(View.GONE);
                    totalUnitView.setVisibility(View.GONE);

                    if (detailInfoView != null) {
                        if (!TextUtils.isEmpty(cashDeskResponse.userInfo.statusDesc)) {
                            detailInfoView.setText(cashDeskResponse.userInfo.statusDesc);
                            detailInfoView.setTextColor(getActivity().getResources().getColor(R.color.tt_cj_pay_color_gray_153));
                            detailInfoView.setVisibility(View.VISIBLE);
                        } else {
                            detailInfoView.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            default:
                break;
        }

        // Every final page ends polling here. Query time is reported as "1" only for success
        // (status 1) and "0" for all other statuses, and the close icon is shown again.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        if (countdownTimer != null) {
            countdownTimer.reportQueryTime(status == 1 ? "1" : "0");
            countdownTimer.stop();
        }
        setProcessing(false);
        backView.setVisibility(View.VISIBLE);
    }

    /**
     * A null resultAction or missing activity leaves the status text and button as they are.
     * errorTitle "2" or "3" hides the button and hands the whole action to the host through
     * handleResultAction. Otherwise errorCode, when set, replaces the status text and errorMsg,
     * when set, replaces the button label.
     */
    private void showStatusButton(ResultAction resultAction, String resultText, final boolean jumpToPaymentMethod, final boolean showStatusButton) {
        if (resultAction == null || getActivity() == null) {
            return;
        }
        if ("2".equals(resultAction.errorTitle) || "3".equals(resultAction.errorTitle)) {
            if (statusButton != null && statusButtonShadow != null) {
                statusButton.setVisibility(View.GONE);
                statusButtonShadow.setVisibility(View.GONE);
            }
            ((ICJPayCashierContext) getActivity()).handleResultAction(resultAction);
        } else {
            if (statusView != null && statusButton != null) {
                if (!TextUtils.isEmpty(resultAction.errorCode)) {
                    statusView.setText(resultAction.errorCode);
                } else {
                    statusView.setText(resultText);
                }

                if (!TextUtils.isEmpty(resultAction.errorMsg)) {
                    statusButton.setText(resultAction.errorMsg);
                } else {
                    statusButton.setText(getActivity().getResources().getString(R.string.tt_cj_pay_i_know));
                }

                statusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Button target: action 1 leaves, action 2 goes to page 3. Any other
                        // action goes to page 3 when jumpToPaymentMethod is true and leaves
                        // otherwise.
                        reportIconClick(statusButton.getText().toString());
                        if (resultAction != null && resultAction.action == 1) {
                            if (getActivity() != null) {
                                getActivity().onBackPressed();
                            }
                        } else if (resultAction != null && resultAction.action == 2) {
                            if (getActivity() != null) {
                                ((ICJPayCashierContext) getActivity()).jumpToPage(3);
                            }
                        } else if (jumpToPaymentMethod) {
                            if (getActivity() != null) {
                                ((ICJPayCashierContext) getActivity()).jumpToPage(3);
                            }
                        } else {
                            if (getActivity() != null) {
                                getActivity().onBackPressed();
                            }
                        }
                    }
                });

                // The click listener is attached in both cases; showStatusButton decides only
                // whether the button and its shadow are visible.
                if (showStatusButton) {
                    statusButton.setVisibility(View.VISIBLE);
                    statusButtonShadow.setVisibility(View.VISIBLE);
                } else {
                    statusButton.setVisibility(View.GONE);
                    statusButtonShadow.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Like every report helper here, it starts from buildCashierParams and drops the event when no
     * observer is registered.
     */
    private void reportResultImpression(String result) {
        Map<String, String> params = CJPayCommonUtils.buildCashierParams(getActivity());
        params.put("result", result);
        if (CashDeskManager.getInstance().getObserver() != null) {
            CashDeskManager.getInstance().getObserver().onEvent("wallet_cashier_pay_finish_page_imp", params);
        }
    }

    private void reportBannerImpression() {
        Map<String, String> params = CJPayCommonUtils.buildCashierParams(getActivity());
        if (CashDeskManager.getInstance().getObserver() != null) {
            CashDeskManager.getInstance().getObserver().onEvent("wallet_cashier_pay_finish_page_banner_imp", params);
        }
    }

    private void reportBannerClick(String bannerName) {
        Map<String, String> params = CJPayCommonUtils.buildCashierParams(getActivity());
        params.put("banner_name", bannerName);
        if (CashDeskManager.getInstance().getObserver() != null) {
            CashDeskManager.getInstance().getObserver().onEvent("wallet_cashier_pay_finish_page_banner_click", params);
        }
    }

    private void reportWordsImpression(String isLink) {
        Map<String, String> params = CJPayCommonUtils.buildCashierParams(getActivity());
        params.put("is_link", isLink);
        if (CashDeskManager.getInstance().getObserver() != null) {
            CashDeskManager.getInstance().getObserver().onEvent("wallet_cashier_pay_finish_page_words_imp", params);
        }
    }

    private void reportWordsClick() {
        Map<String, String> params = CJPayCommonUtils.buildCashierParams(getActivity());
        if (CashDeskManager.getInstance().getObserver() != null) {
            CashDeskManager.getInstance().getObserver().onEvent("wallet_cashier_pay_finish_page_words_click", params);
        }
    }

    private void reportConcernImpression(String iconUrl) {
        Map<String, String> params = CJPayCommonUtils.buildCashierParams(getActivity());
        params.put("", iconUrl);
        if (CashDeskManager.getInstance().getObserver() != null) {
            CashDeskManager.getInstance().getObserver().onEvent("wallet_cashier_pay_finish_page_concern_imp", params);
        }
    }

    /**
     * type is "0" when the user is currently following, that is an unfollow click, and "1" for a
     * follow click.
     */
    private void reportConcernClick(String iconUrl) {
        Map<String, String> params = CJPayCommonUtils.buildCashierParams(getActivity());
        params.put("", iconUrl);
        params.put("type", followed ? "0" : "1");
        if (CashDeskManager.getInstance().getObserver() != null) {
            CashDeskManager.getInstance().getObserver().onEvent("wallet_cashier_pay_finish_page_concern_click", params);
        }
    }

    private void reportIconClick(String iconName) {
        Map<String, String> params = CJPayCommonUtils.buildCashierParams(getActivity());
        params.put("icon_name", iconName);
        if (CashDeskManager.getInstance().getObserver() != null) {
            CashDeskManager.getInstance().getObserver().onEvent("wallet_cashier_pay_finish_page_icon_click", params);
        }
    }

    /**
     * method_list joins payMethodList with commas and no trailing comma, for example entries a, b,
     * c give "a,b,c". fillCouponActivityInfo gets true only when both service and code in the
     * stored pay result's callback map match the constants. Unlike the other helpers, it needs
     * getPayResult() to be non-null.
     */
    private void reportResult(String status, String text) {
        Map<String, String> params = CJPayCommonUtils.buildCashierParams(getActivity());
        if (CashDeskManager.currentTradeInfo != null) {
            String s = "";
            for (int i = 0; i < CashDeskManager.currentTradeInfo.channelInfo.payMethodList.size(); i++) {
                s += (String) CashDeskManager.currentTradeInfo.channelInfo.payMethodList.get(i);
                if (i != CashDeskManager.currentTradeInfo.channelInfo.payMethodList.size() - 1) {
                    s += ",";
                }
            }
            params.put("method_list", s);
        }
        params.put("result", text);
        params.put("status", status);
        params.put("check_type", "");
        String service = (String) CashDeskManager.getInstance().getPayResult().getCallBackInfo().get("service");
        String code = (String) CashDeskManager.getInstance().getPayResult().getCallBackInfo().get("code");
        if ("".equals(service) && "".equals(code)) {
            CJPayCommonUtils.fillCouponActivityInfo(getActivity(), params, true);
        } else {
            CJPayCommonUtils.fillCouponActivityInfo(getActivity(), params, false);
        }
        if (CashDeskManager.getInstance().getObserver() != null) {
            CashDeskManager.getInstance().getObserver().onEvent("wallet_cashier_result", params);
        }
    }

    private void reportUnknownPopupImpression() {
        Map<String, String> params = CJPayCommonUtils.buildCashierParams(getActivity());
        if (CashDeskManager.getInstance().getObserver() != null) {
            CashDeskManager.getInstance().getObserver().onEvent("wallet_cashier_query_unknow_popup_imp", params);
        }
    }

    private void reportUnknownPopupClick(String iconName) {
        Map<String, String> params = CJPayCommonUtils.buildCashierParams(getActivity());
        params.put("icon_name", iconName);
        if (CashDeskManager.getInstance().getObserver() != null) {
            CashDeskManager.getInstance().getObserver().onEvent("wallet_cashier_query_unknow_popup_click", params);
        }
    }

    /**
     * Works only on the type-1 page; any missing view or response makes it return. A payAmount
     * above zero is shown, and the original amount with a currency prefix is added only when it is
     * strictly larger. For example, original 1000 with pay 800 shows both, while equal values hide
     * the original. Zero or below hides both layouts.
     */
    private void updateTotalValue() {
        if (cashDeskResponse == null || totalValueView == null || totalValueLayout == null || originalValueView == null || totalOriginalValueLayout == null) {
            return;
        }
        if (cashDeskResponse.userInfo.payAmount > 0) {
            totalValueView.setText(CJPayBasicUtils.formatAmount(cashDeskResponse.userInfo.payAmount));
            totalValueLayout.setVisibility(View.VISIBLE);

            if (cashDeskResponse.userInfo.originalAmount > cashDeskResponse.userInfo.payAmount) {
                originalValueView.setText(getString(R.string.tt_cj_pay_currency_unit) + CJPayBasicUtils.formatAmount(cashDeskResponse.userInfo.originalAmount));
                totalOriginalValueLayout.setVisibility(View.VISIBLE);
            } else {
                totalOriginalValueLayout.setVisibility(View.GONE);
            }
        } else {
            totalValueLayout.setVisibility(View.GONE);
            totalOriginalValueLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Front cashier payments stop everything and notify the caller at once with code 113, with no
     * result page. Otherwise the failed page (status 4) is shown without a status button.
     */
    private void handleEmptyStatus() {
        if (getActivity() == null) {
            return;
        }
        if (CashDeskManager.getInstance().isFrontCashierPayment()) {
            setProcessing(false);
            if (uiHandler != null) {
                uiHandler.removeCallbacksAndMessages(null);
            }
            if (countdownTimer != null) {
                countdownTimer.reportQueryTime("0");
                countdownTimer.stop();
            }
            CashDeskManager.getInstance().setResultCode(113).setCallBackInfo(CJPayCommonUtils.getCallBackInfoMap(getActivity())).notifyPayResult();
        } else {
            showStatusPage(4, false, false);
        }
    }

    /**
     * The banner runs only between onStart and onStop, so it does not keep cycling while the
     * fragment is stopped.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (bannerCarousel != null) {
            bannerCarousel.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (bannerCarousel != null) {
            bannerCarousel.stop();
        }
    }

    /**
     * Hidden when there are no config items. Otherwise the titles of items that have both a title
     * and a url are passed to setNetImage. Clicks are dropped when isClickValid fails. Positions
     * are 1-based into configInfo.items, so position 1 opens the first item's url in an H5 page.
     */
    private void initBanner() {
        if (bannerCarousel == null) {
            return;
        }
        if (cashDeskResponse == null || cashDeskResponse.configInfo == null || cashDeskResponse.configInfo.items == null || cashDeskResponse.configInfo.items.size() <= 0) {
            bannerCarousel.setVisibility(View.GONE);
        } else {
            List<String> recImages = new ArrayList<>();
            for (int i = 0; i < cashDeskResponse.configInfo.items.size(); i++) {
                if (!TextUtils.isEmpty(cashDeskResponse.configInfo.items.get(i).title) && !TextUtils.isEmpty(cashDeskResponse.configInfo.items.get(i).url)) {
                    recImages.add(cashDeskResponse.configInfo.items.get(i).title);
                }
            }

            bannerCarousel.setNetImage(recImages);
            reportBannerImpression();
            bannerCarousel.setOnItemClickListener(new TTCJPayNewAdBannerCarouselView.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (!CJPayBasicUtils.isClickValid()) {
                        return;
                    }
                    if (position >= 1 && position <= cashDeskResponse.configInfo.items.size()) {
                        if (getActivity() == null) {
                            return;
                        }
                        if (!TextUtils.isEmpty(cashDeskResponse.configInfo.items.get(position - 1).url)) {
                            Intent browserIntent = H5Activity.createIntent(getActivity(), cashDeskResponse.configInfo.items.get(position - 1).url, "", true, "0", "");
                            getActivity().startActivity(browserIntent);
                            CJPayCommonUtils.overrideActivityAddRemoveAnimation(getActivity());
                            reportBannerClick(cashDeskResponse.configInfo.items.get(position - 1).url);
                        }
                    }
                }
            });
            bannerCarousel.setVisibility(View.VISIBLE);
            bannerCarousel.setAutoPlay(true);
            bannerCarousel.start();
        }
    }

    /**
     * Only the first extraInfo item is used. Its subtitle is loaded as the icon image, name and
     * desc fill the title lines, and iconUrl is the uid passed to requestFollow and the concern
     * events. The button look is set from followed before the card is shown.
     */
    private void initRecommendFocus() {
        if (recommendFocusLayout == null) {
            return;
        }
        if (cashDeskResponse == null || cashDeskResponse.configInfo == null || cashDeskResponse.configInfo.extraInfo == null || cashDeskResponse.configInfo.extraInfo.items == null || cashDeskResponse.configInfo.extraInfo.items.size() <= 0) {
            recommendFocusLayout.setVisibility(View.GONE);
        } else {
            final AgreementInfo.AgreementEntry item = cashDeskResponse.configInfo.extraInfo.items.get(0);
            if (!TextUtils.isEmpty(item.subtitle)) {
                loadImage(item.subtitle, recommendFocusIcon);
            }
            if (!TextUtils.isEmpty(item.name)) {
                recommendFocusTitle.setText(item.name);
            }
            if (!TextUtils.isEmpty(item.desc)) {
                recommendFocusSubTitle.setText(item.desc);
            }
            updateFollowButton();
            recommendFocusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestFollow(item.iconUrl);
                }
            });
            recommendFocusLayout.setVisibility(View.VISIBLE);
            reportConcernImpression(item.iconUrl);
        }
    }

    /**
     * The tip text is configInfo.bankCode, and the layout is hidden when that is empty. Its width
     * is capped at screen width minus 30dp. A non-empty bankName makes the tip blue with an arrow
     * and opens bankName as a url in an H5 page when tapped. An empty bankName keeps it gray with
     * no arrow, and the impression event's is_link is "1" or "0" to match.
     */
    private void initBottomBannerTip() {
        if (bottomBannerTipLayout == null || bottomBannerTip == null) {
            return;
        }
        if (cashDeskResponse == null || cashDeskResponse.configInfo == null || TextUtils.isEmpty(cashDeskResponse.configInfo.bankCode)) {
            bottomBannerTipLayout.setVisibility(View.GONE);
        } else {
            if (getActivity() != null) {
                bottomBannerTip.setMaxWidth(CJPayBasicUtils.getScreenWidth(getActivity()) - CJPayBasicUtils.dpToPx(getActivity(), 30));
            }
            bottomBannerTip.setText(cashDeskResponse.configInfo.bankCode);
            reportWordsImpression(TextUtils.isEmpty(cashDeskResponse.configInfo.bankName) ? "0" : "1");
            if (TextUtils.isEmpty(cashDeskResponse.configInfo.bankName)) {
                bottomBannerTip.setCompoundDrawables(null, null, null, null);
                bottomBannerTip.setTextColor(mContext.getResources().getColor(R.color.tt_cj_pay_color_gray_153));
            } else {
                bottomBannerTip.setTextColor(mContext.getResources().getColor(R.color.tt_cj_pay_color_blue));
                Drawable grayHookDrawable = null;
                if (getActivity() != null) {
                    grayHookDrawable = getActivity().getResources().getDrawable(R.drawable.tt_cj_pay_icon_bottom_banner_tip_arrow);
                }
                if (grayHookDrawable != null) {
                    grayHookDrawable.setBounds(0, 0, grayHookDrawable.getIntrinsicWidth(), grayHookDrawable.getIntrinsicHeight());
                    bottomBannerTip.setCompoundDrawables(null, null, grayHookDrawable, null);
                }

                bottomBannerTip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getActivity() != null) {
                            Intent browserIntent = H5Activity.createIntent(getActivity(), cashDeskResponse.configInfo.bankName, "", true, "0", "");
                            getActivity().startActivity(browserIntent);
                            CJPayCommonUtils.overrideActivityAddRemoveAnimation(getActivity());
                            reportWordsClick();
                        }
                    }
                });
            }
            bottomBannerTipLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses the same payTypeList as the detail line, and hides the coupon block when the list is
     * missing or empty.
     */
    private void initCoupons() {
        if (couponContentLayout == null) {
            return;
        }
        if (cashDeskResponse == null || cashDeskResponse.payTypeList == null || cashDeskResponse.payTypeList.size() <= 0) {
            couponContentLayout.setVisibility(View.GONE);
        } else {
            renderCoupons(cashDeskResponse.payTypeList);
            couponContentLayout.setVisibility(View.VISIBLE);
        }
    }
}
