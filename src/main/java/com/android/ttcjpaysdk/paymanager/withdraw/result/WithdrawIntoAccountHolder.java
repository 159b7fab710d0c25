/*
 * Fills the account section of a withdrawal result screen from a WithdrawQueryResponse: the
 * constructor looks up the icon, destination and time views once, and bindAccount writes the
 * destination text and arrival time, chosen by withDrawType and tradeStatus.
 */
package com.android.ttcjpaysdk.paymanager.withdraw.result;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.BaseViewHolder;
import com.android.ttcjpaysdk.paymanager.withdraw.model.WithdrawQueryResponse;
import com.android.ttcjpaysdk.util.CJPayBasicUtils;
import com.android.ttcjpaywithdraw.R;

import java.text.SimpleDateFormat;

/**
 * 提现结果入账信息
 */
public class WithdrawIntoAccountHolder extends BaseViewHolder {

    private ImageView accountIcon;
    private TextView accountWay;
    private TextView accountTime;
    private TextView accountTimeTitle;

    public WithdrawIntoAccountHolder(View view) {
        super(view);

        accountIcon = view.findViewById(R.id.tt_cj_pay_withdraw_into_account_icon);
        accountWay = view.findViewById(R.id.tt_cj_pay_withdraw_into_account_way);
        accountTime = view.findViewById(R.id.tt_cj_pay_withdraw_into_account_time);
        accountTimeTitle = view.findViewById(R.id.tt_cj_pay_withdraw_into_account_time_title);
    }

    public void bindAccount(WithdrawQueryResponse response) {
        // An empty icon URL skips loading, leaving whatever image the view already shows.
        if (!TextUtils.isEmpty(response.withDrawTypeIcon)) {
            CJPayBasicUtils.loadImage(response.withDrawTypeIcon, accountIcon);
        }

        // Wallet types show the raw account, and bank types show the bank name plus the last four
        // characters of accountMask: 6222001234 gives 1234, while a mask of four or fewer
        // characters gives an empty suffix because the test is strictly greater than 4. Unknown
        // types leave the text untouched.
        switch (response.withDrawType) {
            case "alipay":
            case "wx":
                accountWay.setText(response.account);
                break;
            case "quickpay":
            case "quickwithdraw":
                if (response.accountMask.length() > 4) {
                    accountWay.setText(getContext().getString(R.string.tt_cj_pay_withdraw_result_into_account_bank_info, response.bankName,
                            response.accountMask.substring(response.accountMask.length() - 4)));
                } else {
                    accountWay.setText(getContext().getString(R.string.tt_cj_pay_withdraw_result_into_account_bank_info, response.bankName,
                            ""));
                }
                break;
            default:
                break;
        }
        // finishTime is scaled by 1000 to milliseconds. A settled withdrawal shows the plain time,
        // pending ones wrap it in the predicted-time string, and the listed failure or review
        // states hide both the time and its title.
        switch (response.tradeStatus) {
            case "SUCCESS":
                accountTime.setText(formatTime(response.finishTime * 1000L, false));
                break;
            case "INIT":
            case "PROCESSING":
                accountTime.setText(formatTime(response.finishTime * 1000L, true));
                break;
            case "REEXCHANGE":
            case "FAIL":
            case "TIMEOUT":
            case "CLOSED":
            case "REVIEWING":
                accountTimeTitle.setVisibility(View.GONE);
                accountTime.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private String formatTime(long time, boolean isPredict) {
        // A formatter is built on each call, so no SimpleDateFormat instance is shared; it formats
        // in the device's default time zone and locale.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        String dateStr = formatter.format(time);
        if (isPredict) {
            return getContext().getString(R.string.tt_cj_pay_withdraw_result_time_predict, dateStr);
        } else {
            return dateStr;
        }
    }
}
