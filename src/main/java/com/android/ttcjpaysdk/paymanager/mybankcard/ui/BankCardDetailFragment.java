/*
 * Shows one bank card in full: the card itself, its daily and single-payment limits or a risk
 * notice, and a bottom menu to unbind it, open help or cancel. The card arrives as a JSON string
 * argument, is parsed in loadCardInfo, and is drawn by BankCardAdapter.bindViewHolder with clicks
 * disabled, so the card does not reopen this screen. Unbinding, from the menu or from the link
 * inside the risk notice, launches PasswordComponentActivity with execute type 4 and the card
 * number. Each step reports an analytics event to CashDeskManager's observer when one is
 * registered.
 */
package com.android.ttcjpaysdk.paymanager.mybankcard.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.ttcjpaysdk.base.BaseFragment;
import com.android.ttcjpaysdk.base.CashDeskManager;
import com.android.ttcjpaysdk.model.BankCard;
import com.android.ttcjpaysdk.paymanager.mybankcard.activity.IPMBaseActivity;
import com.android.ttcjpaysdk.paymanager.password.activity.PasswordComponentActivity;
import com.android.ttcjpaysdk.theme.ThemeColors;
import com.android.ttcjpaysdk.util.CJPayCommonUtils;
import com.android.ttcjpaysdk.util.CJPayResponseParser;
import com.android.ttcjpaysdk.util.CJPayBasicUtils;
import com.android.ttcjpaysdk.view.CustomDialog;
import com.android.ttcjpaywithdraw.R;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BankCardDetailFragment extends BaseFragment {
    public static final String BANK_CARD_PARAMS_KEY = "TTCJPayKeyBankCardParams";

    private ImageView backView;
    private TextView titleView;
    private ImageView rightMenuView;
    private FrameLayout cardContainer;
    private FrameLayout dailyLimitLayout;
    private TextView dailyLimitView;
    private FrameLayout singleLimitLayout;
    private TextView singleLimitView;
    private View dividerView;
    private LinearLayout riskTipLayout;
    private TextView riskContentView;
    private LinearLayout rootView;
    private CustomDialog menuDialog;
    private TextView unbindButton;
    private TextView problemButton;
    private TextView cancelButton;

    private BankCard cardInfo;
    private String trackingId;

    /**
     * Volatile so reads from other threads see the latest value set by setProcessing.
     */
    private volatile boolean processing = false;

    @Override
    protected int getLayoutId() {
        return R.layout.tt_cj_pay_fragment_full_screen_bank_card_detail_layout;
    }

    @Override
    protected void initViews(View rootView) {
        this.rootView = (LinearLayout) rootView.findViewById(R.id.tt_cj_pay_bank_card_root_view);
        // The root starts hidden; loadCardInfo makes it visible only after a card has been parsed
        // and bound.
        this.rootView.setVisibility(View.GONE);
        backView = (ImageView) rootView.findViewById(R.id.tt_cj_pay_back_view);
        rightMenuView = (ImageView) rootView.findViewById(R.id.tt_cj_pay_right_view);
        rightMenuView.setImageDrawable(ThemeColors.getDrawable(getActivity(), R.attr.tt_cj_pay_action_bar_menu_icon));
        rightMenuView.setVisibility(View.VISIBLE);
        titleView = (TextView) rootView.findViewById(R.id.tt_cj_pay_title_view);
        titleView.setText(getActivity().getResources().getString(R.string.tt_cj_pay_bank_card_detail_title));

        cardContainer = (FrameLayout) rootView.findViewById(R.id.tt_cj_pay_bank_card_detail_view);
        dailyLimitLayout = (FrameLayout) rootView.findViewById(R.id.tt_cj_pay_bank_card_daily_limit_layout);
        dailyLimitLayout.setVisibility(View.GONE);
        singleLimitLayout = (FrameLayout) rootView.findViewById(R.id.tt_cj_pay_bank_card_single_limit_amount_layout);
        singleLimitLayout.setVisibility(View.GONE);
        riskTipLayout = (LinearLayout) rootView.findViewById(R.id.tt_cj_pay_bank_card_risk_tip_layout);
        riskTipLayout.setVisibility(View.GONE);
        riskContentView = (TextView) rootView.findViewById(R.id.tt_cj_pay_risk_content);
        // Built once here; the risk layout holding it is shown only for unavailable cards in
        // bindCardInfo.
        SpannableString content = new SpannableString("因风险控制原因，该卡暂不可用。您可以 解绑银行卡[icon]");
        // the last 11 chars are the 5-char unbind link followed by the 6-char "[icon]" placeholder
        UnbindSpan unbindSpan = new UnbindSpan(content.subSequence(content.length() - 11, content.length() - 6).toString());
        // The clickable range covers only the link text, and the image span then replaces the
        // placeholder with the arrow drawable.
        content.setSpan(unbindSpan, content.length() - 11, content.length() - 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        Drawable drawable = getActivity().getResources().getDrawable(R.drawable.tt_cj_pay_icon_bottom_banner_tip_arrow);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        content.setSpan(imageSpan, content.length() - 6, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is needed for the ClickableSpan to receive taps at all.
        riskContentView.setMovementMethod(LinkMovementMethod.getInstance());
        riskContentView.setText(content);
        riskContentView.setHighlightColor(getActivity().getResources().getColor(R.color.tt_cj_pay_color_trans));

        dailyLimitView = (TextView) rootView.findViewById(R.id.tt_cj_pay_bank_card_daily_limit_amount);
        singleLimitView = (TextView) rootView.findViewById(R.id.tt_cj_pay_bank_daily_single_limit_amount);
        dividerView = rootView.findViewById(R.id.tt_cj_pay_bank_card_divider);

        // Runs before initData, so no card is known yet and this event carries only the base
        // parameters.
        reportPageView();
    }

    @Override
    protected void initData() {
        loadCardInfo(false);
        // Must follow loadCardInfo, since the impression event returns early while cardInfo is
        // still null.
        reportDetailImpression();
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

        rightMenuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CJPayBasicUtils.isClickValid()) {
                    return;
                }

                showMoreMenu();

                reportMoreClick();
            }
        });
    }

    @Override
    protected void afterViewCreated(View rootView, Bundle bundle) {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            return;
        }

        // Coming back into view re-parses the card from the arguments and binds it again.
        loadCardInfo(false);
    }

    @Override
    public void onStateChanged(boolean isLoading) {

    }

    @Override
    public void setContentVisible(final boolean visible, final boolean anim) {
        if (getActivity() == null) {
            return;
        }

        if (visible) {
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    CJPayBasicUtils.animateSlide(rootView,  anim, getActivity(), CJPayCommonUtils.createEmptyListener(anim, getActivity()));
                }
            });
        } else {
            if (anim) {
                rootView.setVisibility(View.VISIBLE);
            } else {
                rootView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads the tracking ID and card JSON from the arguments; an empty JSON string or one that
     * fails to parse leaves the screen unchanged. Trace with anim false: setContentVisible(false,
     * true) takes the non-visible branch with anim true and sets the root VISIBLE without the
     * slide animation.
     */
    private void loadCardInfo(boolean anim) {
        trackingId = getStringParam("");
        String jsonStr = getStringParam(BANK_CARD_PARAMS_KEY);
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                cardInfo = CJPayResponseParser.parseBankCard(new JSONObject(jsonStr));
                if (cardInfo != null) {
                    bindCardInfo(cardInfo);

                    setContentVisible(anim, true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean isProcessing() {
        return processing;
    }

    /**
     * Hides the title bar while processing and shows it again afterwards; the host activity must
     * be an IPMBaseActivity or this cast throws.
     */
    @Override
    public void setProcessing(boolean processing) {
        this.processing = processing;
        if (getActivity() != null) {
            ((IPMBaseActivity)getActivity()).setTitleBarVisible(!processing);
        }
    }

    /**
     * The card views sit inside cardContainer and share IDs with the list row layout, so the
     * adapter's binding code can fill them unchanged.
     */
    private void bindCardInfo(final BankCard card) {
        if (card == null || getActivity() == null) {
            return;
        }

        BankCardAdapter.ViewHolder cardContent = new BankCardAdapter.ViewHolder();
        cardContent.itemLayout = (RelativeLayout) cardContainer.findViewById(R.id.tt_cj_pay_bank_card_item);
        cardContent.iconView = (ImageView) cardContainer.findViewById(R.id.tt_cj_pay_bank_card_icon);
        cardContent.titleView = (TextView) cardContainer.findViewById(R.id.tt_cj_pay_bank_card_title);
        cardContent.quickPayIcon = (ImageView) cardContainer.findViewById(R.id.tt_cj_pay_quick_payment_icon);
        cardContent.typeView = (TextView) cardContainer.findViewById(R.id.tt_cj_pay_bank_card_type);
        cardContent.mantissaView = (TextView) cardContainer.findViewById(R.id.tt_cj_pay_bank_card_mantissa);
        cardContent.maskView = cardContainer.findViewById(R.id.tt_cj_pay_unable_mask_view);
        // clickable is false, so tapping the card here does not start another detail screen.
        BankCardAdapter.bindViewHolder(cardContent, card, getActivity(), false);

        // Limits are shown only for an available card and only when above zero, prefixed with the
        // currency unit string; an unavailable card shows the risk notice instead.
        if (!card.unavailable) {
            if (card.dailyLimit > 0) {
                dailyLimitView.setText(getString(R.string.tt_cj_pay_currency_unit) + card.dailyLimit);
                dailyLimitLayout.setVisibility(View.VISIBLE);
            } else {
                dailyLimitLayout.setVisibility(View.GONE);
            }

            if (card.singleLimit > 0) {
                singleLimitView.setText(getString(R.string.tt_cj_pay_currency_unit) + card.singleLimit);
                singleLimitLayout.setVisibility(View.VISIBLE);
            } else {
                singleLimitLayout.setVisibility(View.GONE);
            }
            riskTipLayout.setVisibility(View.GONE);
        } else {
            dailyLimitLayout.setVisibility(View.GONE);
            singleLimitLayout.setVisibility(View.GONE);
            riskTipLayout.setVisibility(View.VISIBLE);
        }

        // The divider appears when any section below it is visible; an available card with both
        // limits at 0 hides all three, and the divider with them.
        if (dailyLimitLayout.getVisibility() == View.VISIBLE
                || singleLimitLayout.getVisibility() == View.VISIBLE
                || riskTipLayout.getVisibility() == View.VISIBLE) {
            dividerView.setVisibility(View.VISIBLE);
        } else {
            dividerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        if (menuDialog != null) {
            menuDialog.dismiss();
            menuDialog = null;
        }
        super.onDestroyView();
    }

    /**
     * Builds the menu dialog on first use and reuses it afterwards; each button dismisses the
     * dialog after its own action.
     */
    private void showMoreMenu() {
        if (getActivity() == null) {
            return;
        }
        if (menuDialog == null) {
            View contentView = getActivity().getLayoutInflater().inflate(R.layout.tt_cj_pay_view_menu_dialog_layout, null);
            unbindButton = (TextView) contentView.findViewById(R.id.tt_cj_pay_untied_bank_card_btn);
            unbindButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    unbindCard();
                    if (menuDialog != null) {
                        menuDialog.dismiss();
                    }
                }
            });

            problemButton = (TextView) contentView.findViewById(R.id.tt_cj_pay_common_problem_btn);
            problemButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        reportProblemClick();
                        ((IPMBaseActivity) getActivity()).openHelpPage();
                    }
                    if (menuDialog != null) {
                        menuDialog.dismiss();
                    }
                }
            });

            cancelButton = (TextView) contentView.findViewById(R.id.tt_cj_pay_cancel_btn);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportCancelClick();
                    if (menuDialog != null) {
                        menuDialog.dismiss();
                    }
                }
            });

            // Not cancelable, yet a touch outside still cancels it, and the back key is handled
            // separately below.
            CustomDialog.DialogBuilder builder = new CustomDialog.DefaultDialogBuilder(getActivity(), R.style.TT_CJ_Pay_Dialog_With_Layer)
                    .setContentView(contentView)
                    .setCancelable(false).setCanceledOnTouchOutside(true)
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                        }
                    });
            menuDialog = builder.create();

            ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
            layoutParams.width = CJPayBasicUtils.getScreenWidth(getActivity());
            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT: the menu spans the full screen width and
            // is as tall as its buttons.
            layoutParams.height = -2;
            contentView.setLayoutParams(layoutParams);

            // Anchors the window to the bottom edge with no offset and sets its up-or-down window
            // animation.
            Window window = menuDialog.getWindow();
            WindowManager.LayoutParams windowParams = window.getAttributes();
            windowParams.x = 0;
            windowParams.y = 0;
            windowParams.gravity = Gravity.BOTTOM;
            window.setAttributes(windowParams);
            window.setWindowAnimations(R.style.TT_CJ_Pay_Dialog_Window_Anim_Up_Or_Down);

            // Back presses with a repeat count of zero are consumed, so the back key does not
            // close the menu; other keys pass through.
            menuDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        return true;
                    }
                    return false;
                }
            });
        }

        // Avoids calling show again on a dialog that is already showing.
        if(!menuDialog.isShowing()) {
            menuDialog.show();
        }
    }

    /**
     * Reachable from the menu button and from the risk notice link. Requires the card number;
     * cardInfo must already be set, since its cardNo is read in the guard.
     */
    private void unbindCard() {
        if (!CJPayBasicUtils.isClickValid() || getActivity() == null || TextUtils.isEmpty(cardInfo.cardNo)) {
            return;
        }

        reportUnbindClick();

        Intent intent = new Intent(getActivity(), PasswordComponentActivity.class);
        // Execute type 4 and the card number tell PasswordComponentActivity which operation to
        // perform, after the user confirms with their password.
        intent.putExtra("TTCJPayKeyPasswordExecuteTypeParams", 4);
        if (!TextUtils.isEmpty(trackingId)) {
            intent.putExtra("", trackingId);
        }
        intent.putExtra("TTCJPayKeyCardNoParams", cardInfo.cardNo);
        getActivity().startActivity(intent);
        if (getActivity() instanceof Activity) {
            CJPayCommonUtils.overrideActivityAddRemoveAnimation(getActivity());
        }
    }

    /**
     * The clickable part of the risk notice; a tap runs the same unbind flow as the menu.
     */
    private class UnbindSpan extends ClickableSpan {
        private String text;
        public UnbindSpan(String text) {
            this.text = text;
        }

        @Override
        public void onClick(@NonNull View widget) {
            unbindCard();
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(Color.parseColor(""));
            ds.setUnderlineText(false);
        }
    }

    private void reportPageView() {
        if (getActivity() == null) {
            return;
        }
        Map<String, String> params = CJPayCommonUtils.buildBaseParams(getActivity(), null);
        if (CashDeskManager.getInstance().getObserver() != null) {
            CashDeskManager.getInstance().getObserver().onEvent("wallet_bcard_manage_clickdetail", params);
        }
    }

    /**
     * bank_name joins the bank name and card type with no separator, so "BankA" and "Debit" send
     * "BankADebit".
     */
    private void reportDetailImpression() {
        if (getActivity() == null || cardInfo == null) {
            return;
        }
        Map<String, String> params = CJPayCommonUtils.buildBaseParams(getActivity(), null);
        params.put("card_status", cardInfo.cardStatus);
        params.put("bank_name", cardInfo.bankName + cardInfo.cardType);
        if (CashDeskManager.getInstance().getObserver() != null) {
            CashDeskManager.getInstance().getObserver().onEvent("wallet_bcard_manage_detail_imp", params);
        }
    }

    /**
     * Like the other click reports, it adds card_status to the base parameters and is skipped
     * before a card has been loaded.
     */
    private void reportMoreClick() {
        if (getActivity() == null || cardInfo == null) {
            return;
        }

        Map<String, String> params = CJPayCommonUtils.buildBaseParams(getActivity(), null);
        params.put("card_status", cardInfo.cardStatus);
        if (CashDeskManager.getInstance().getObserver() != null) {
            CashDeskManager.getInstance().getObserver().onEvent("wallet_bcard_manage_detail_more", params);
        }
    }

    /**
     * Sent only after unbindCard's guards pass, just before the password screen is launched.
     */
    private void reportUnbindClick() {
        if (getActivity() == null || cardInfo == null) {
            return;
        }

        Map<String, String> params = CJPayCommonUtils.buildBaseParams(getActivity(), null);
        params.put("card_status", cardInfo.cardStatus);
        if (CashDeskManager.getInstance().getObserver() != null) {
            CashDeskManager.getInstance().getObserver().onEvent("wallet_bcard_manage_detail_unbind", params);
        }
    }

    /**
     * Reports the menu's cancel button, before the dialog is dismissed.
     */
    private void reportCancelClick() {
        if (getActivity() == null || cardInfo == null) {
            return;
        }
        Map<String, String> params = CJPayCommonUtils.buildBaseParams(getActivity(), null);
        params.put("card_status", cardInfo.cardStatus);
        if (CashDeskManager.getInstance().getObserver() != null) {
            CashDeskManager.getInstance().getObserver().onEvent("wallet_bcard_manage_detail_cannel", params);
        }
    }

    /**
     * Sent before the help page opens, and only while an activity is attached.
     */
    private void reportProblemClick() {
        if (getActivity() == null || cardInfo == null) {
            return;
        }
        Map<String, String> params = CJPayCommonUtils.buildBaseParams(getActivity(), null);
        params.put("card_status", cardInfo.cardStatus);
        if (CashDeskManager.getInstance().getObserver() != null) {
            CashDeskManager.getInstance().getObserver().onEvent("wallet_bcard_manage_detail_comproblem", params);
        }
    }
}
