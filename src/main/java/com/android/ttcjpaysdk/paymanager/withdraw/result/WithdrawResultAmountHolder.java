/*
 * Shows the amount block of a withdrawal result and, for failed withdrawals, either the reason or
 * a link to help. The constructor caches the views and applies the custom typeface to the unit
 * label. bindResult sets the amount, an optional status message from
 * CashDeskManager.pendingConfig, and the failure styling. When no failure message is given, the
 * see-more views call openFaq, which first reports an event through reportFaqEvent and then opens
 * the help page in H5Activity.
 */
package com.android.ttcjpaysdk.paymanager.withdraw.result;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.BaseViewHolder;
import com.android.ttcjpaysdk.base.CashDeskManager;
import com.android.ttcjpaysdk.paymanager.withdraw.model.WithdrawQueryResponse;
import com.android.ttcjpaysdk.theme.ThemeColors;
import com.android.ttcjpaysdk.util.CJPayCommonUtils;
import com.android.ttcjpaysdk.util.FontUtils;
import com.android.ttcjpaysdk.util.CJPayBasicUtils;
import com.android.ttcjpaysdk.view.ThrottledClickListener;
import com.android.ttcjpaysdk.web.H5Activity;
import com.android.ttcjpaywithdraw.R;

import java.util.Map;

import org.json.JSONObject;

/**
 * 提现结果提现金额holder
 */
public class WithdrawResultAmountHolder extends BaseViewHolder {
    private TextView amountTitle;
    private TextView amountValue;
    private TextView amountDescription;
    private TextView amountUnit;
    private TextView amountFailed;
    private TextView seeMoreFailed;
    private ImageView seeMoreIcon;

    public WithdrawResultAmountHolder(View view) {
        super(view);
        amountTitle = view.findViewById(R.id.tt_cj_pay_withdraw_result_amount_title);
        amountValue = view.findViewById(R.id.tt_cj_pay_withdraw_result_amount_value);
        amountDescription = view.findViewById(R.id.tt_cj_pay_withdraw_result_amount_description);
        amountUnit = view.findViewById(R.id.tt_cj_pay_withdraw_result_amount_unit);
        amountFailed = view.findViewById(R.id.tt_cj_pay_withdraw_result_amount_failed);
        seeMoreFailed = view.findViewById(R.id.tt_cj_pay_withdraw_result_see_more_failed);
        seeMoreIcon = view.findViewById(R.id.tt_cj_pay_withdraw_result_amount_failed_see_more);
        // A null typeface leaves the unit in its layout font.
        Typeface typeface = FontUtils.getTypeface(view.getContext());
        if (typeface != null) {
            amountUnit.setTypeface(typeface);
        }
    }

    public void bindResult(WithdrawQueryResponse response) {
        // The amount is cast to int before formatting, so any fractional part is dropped.
        amountValue.setText(CJPayBasicUtils.formatAmount((int)response.amount));
        // statusMessagesJson is a JSON object keyed by tradeStatus, and a matching key shows its
        // text. A missing key or a parse error, which the empty catch swallows, leaves the
        // description's visibility unchanged, while an absent config or an empty string hides it.
        if (CashDeskManager.pendingConfig != null && !TextUtils.isEmpty(CashDeskManager.pendingConfig.statusConfig.statusMessagesJson)) {
            try {
                JSONObject statusJSON = new JSONObject(CashDeskManager.pendingConfig.statusConfig.statusMessagesJson);
                if (statusJSON.has(response.tradeStatus)) {
                    amountDescription.setText(statusJSON.getString(response.tradeStatus));
                    amountDescription.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
            }
        } else {
            amountDescription.setVisibility(View.GONE);
        }

        // This switch runs after the status message step, so failure statuses hide the description
        // even when a message was found. Their amount, title and unit turn the theme primary
        // color.
        switch (response.tradeStatus) {
            case "FAIL":
            case "CLOSED":
            case "TIMEOUT":
            case "REEXCHANGE":
                amountTitle.setTextColor(ThemeColors.getPrimaryColor());
                amountValue.setTextColor(ThemeColors.getPrimaryColor());
                amountUnit.setTextColor(ThemeColors.getPrimaryColor());
                amountDescription.setVisibility(View.GONE);
                amountFailed.setVisibility(View.VISIBLE);
                seeMoreIcon.setVisibility(View.VISIBLE);
                seeMoreFailed.setVisibility(View.VISIBLE);
                amountFailed.setTextColor(ThemeColors.getPrimaryColor());
                seeMoreFailed.setTextColor(ThemeColors.getPrimaryColor());
                // The see-more icon is redrawn at 16 by 16 dp, tinted with the primary color; a
                // null bitmap keeps the layout icon.
                Bitmap bitmap =
                        CJPayBasicUtils.createTintedBitmap(amountFailed.getContext(), R.drawable.tt_cj_pay_icon_withdraw_failed_reason_see_more,
                                ThemeColors.getPrimaryColor(), CJPayBasicUtils.dpToPx(amountFailed.getContext(), 16.0F),
                                        CJPayBasicUtils.dpToPx(amountFailed.getContext(), 16.0F));
                if (bitmap != null) {
                    seeMoreIcon.setImageBitmap(bitmap);
                }
                // A server fail message is shown directly and the see-more link is hidden. Without
                // one, the failed text is hidden and both the link text and its icon open the FAQ
                // through a ThrottledClickListener.
                if (!TextUtils.isEmpty(response.failMsg)) {
                    amountFailed.setText(response.failMsg);
                    seeMoreIcon.setVisibility(View.GONE);
                    seeMoreFailed.setVisibility(View.GONE);
                } else {
                    amountFailed.setVisibility(View.GONE);
                    seeMoreFailed.setOnClickListener(new ThrottledClickListener() {
                        @Override
                        public void onThrottledClick(View v) {
                            openFaq();
                        }
                    });
                    seeMoreIcon.setOnClickListener(new ThrottledClickListener() {
                        @Override
                        public void onThrottledClick(View v) {
                            openFaq();
                        }
                    });
                }
                break;
            // Other statuses keep the layout's default colors and leave the failure views as the
            // layout set them.
            default:
                break;
        }
    }

    private void openFaq() {
        reportFaqEvent();
        // The FAQ URL is the server domain plus a fixed path with type=withdraw, with the merchant
        // and app ids added as query parameters. The event is reported before this, so it is sent
        // even if starting the activity fails.
        String url =
                CashDeskManager.getInstance().getServerDomain() + "/cashdesk_withdraw/faq?type=withdraw&merchant_id=" + CashDeskManager
                        .getInstance().getMerchantId() + "&app_id=" + CashDeskManager
                        .getInstance()
                        .getAppId();
        Intent intent = H5Activity.createIntent(getContext(), url, "", true, "0", "#ffffff");
        getContext().startActivity(intent);
    }

    private void reportFaqEvent() {
        Map<String, String> params = CJPayCommonUtils.buildBaseParams(amountTitle.getContext(), null);
        // The event is sent only when both the manager instance and its observer exist. Otherwise
        // the tap goes unreported, but openFaq still opens the page.
        if (CashDeskManager.getInstance() != null && CashDeskManager.getInstance().getObserver() != null) {
            CashDeskManager.getInstance().getObserver().onEvent("wallet_tixian_progress_reason", params);
        }
    }
}
