/*
 * Drives a three-step withdrawal progress track of dots, connecting lines, times and titles from a
 * WithdrawQueryResponse. The constructor caches every view once. bindProgress then picks a branch
 * by tradeStatus: it recolors dots and lines, fills the step times from createTime and finishTime
 * via formatDate, and sets the middle step's title. Each branch changes only the views it names,
 * and none restores a color set by another, so views left alone keep their layout appearance.
 */
package com.android.ttcjpaysdk.paymanager.withdraw.result;

import android.view.View;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.BaseViewHolder;
import com.android.ttcjpaysdk.paymanager.withdraw.model.WithdrawQueryResponse;
import com.android.ttcjpaysdk.theme.ThemeColors;
import com.android.ttcjpaysdk.view.TTCJPayRoundCornerImageView;
import com.android.ttcjpaywithdraw.R;

import java.text.SimpleDateFormat;

/**
 * 提现进度
 */
public class WithdrawProgressHolder extends BaseViewHolder {
    /**
     * Step markers. setImageResource with a color resource fills each with that solid color, blue
     * for reached steps and gray_232 for pending ones.
     */
    private TTCJPayRoundCornerImageView progressDot1;
    private TTCJPayRoundCornerImageView progressDot2;
    private TTCJPayRoundCornerImageView progressDot3;

    /**
     * Four connector segments; turning a segment gray_232 marks that part of the track as not
     * reached.
     */
    private View progressLine1;
    private View progressLine2;
    private View progressLine3;
    private View progressLine4;

    private TextView progressTime1;
    private TextView progressTime2;
    private TextView progressTime3;

    private TextView progressTitle1;
    private TextView progressTitle2;
    private TextView progressTitle3;


    public WithdrawProgressHolder(View view) {
        super(view);

        progressDot1 = view.findViewById(R.id.tt_cj_pay_withdraw_result_progress_dot1);
        progressDot2 = view.findViewById(R.id.tt_cj_pay_withdraw_result_progress_dot2);
        progressDot3 = view.findViewById(R.id.tt_cj_pay_withdraw_result_progress_dot3);
        progressLine1 = view.findViewById(R.id.tt_cj_pay_withdraw_result_progress_line1);
        progressLine2 = view.findViewById(R.id.tt_cj_pay_withdraw_result_progress_line2);
        progressLine3 = view.findViewById(R.id.tt_cj_pay_withdraw_result_progress_line3);
        progressLine4 = view.findViewById(R.id.tt_cj_pay_withdraw_result_progress_line4);
        progressTime1 = view.findViewById(R.id.tt_cj_pay_withdraw_result_progress_time1);
        progressTime2 = view.findViewById(R.id.tt_cj_pay_withdraw_result_progress_time2);
        progressTime3 = view.findViewById(R.id.tt_cj_pay_withdraw_result_progress_time3);
        progressTitle1 = view.findViewById(R.id.tt_cj_pay_withdraw_result_progress_title1);
        progressTitle2 = view.findViewById(R.id.tt_cj_pay_withdraw_result_progress_title2);
        progressTitle3 = view.findViewById(R.id.tt_cj_pay_withdraw_result_progress_title3);
    }

    /**
     * Takes epoch milliseconds, so callers multiply the seconds fields by 1000; for example,
     * createTime 1 becomes 1000 ms. A fresh formatter is built on each call.
     */
    private String formatDate(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        return formatter.format(time);
    }

    public void bindProgress(WithdrawQueryResponse response) {
        // tradeStatus must be non-null, since a switch on a null String throws
        // NullPointerException.
        switch (response.tradeStatus) {
            case "INIT":
                progressDot1.setImageResource(R.color.tt_cj_pay_color_blue);
                progressDot2.setImageResource(R.color.tt_cj_pay_color_gray_232);
                progressDot3.setImageResource(R.color.tt_cj_pay_color_gray_232);
                progressTime1.setText(formatDate(response.createTime * 1000L));
                progressTime2.setText(formatDate(response.createTime * 1000L));
                progressLine2.setBackgroundColor(getContext().getResources().getColor(R.color.tt_cj_pay_color_gray_232));
                progressLine3.setBackgroundColor(getContext().getResources().getColor(R.color.tt_cj_pay_color_gray_232));
                progressLine4.setBackgroundColor(getContext().getResources().getColor(R.color.tt_cj_pay_color_gray_232));
                progressTitle3.setTextColor(getContext().getResources().getColor(R.color.tt_cj_pay_color_gray_202));
                break;
            case "PROCESSING":
            case "REVIEWING":
                progressDot1.setImageResource(R.color.tt_cj_pay_color_blue);
                progressDot2.setImageResource(R.color.tt_cj_pay_color_blue);
                progressDot3.setImageResource(R.color.tt_cj_pay_color_gray_232);
                progressTime1.setText(formatDate(response.createTime * 1000L));
                progressTime2.setText(formatDate(response.createTime * 1000L));
                progressLine4.setBackgroundColor(getContext().getResources().getColor(R.color.tt_cj_pay_color_gray_232));
                progressTitle3.setTextColor(getContext().getResources().getColor(R.color.tt_cj_pay_color_gray_202));
                // REVIEWING is checked before the withdrawal type, so within this branch a review
                // gets the reviewing title. Otherwise quickpay and quickwithdraw get the
                // bank-processing title, and every other type gets the generic processing title.
                if (response.tradeStatus.equals("REVIEWING")) {
                    progressTitle2.setText(R.string.tt_cj_pay_withdraw_result_progress_reviewing);
                } else  if ("quickpay".equals(response.withDrawType) || "quickwithdraw".equals(response.withDrawType)) {
                    progressTitle2.setText(R.string.tt_cj_pay_withdraw_result_progress_bank_processing);
                } else {
                    progressTitle2.setText(R.string.tt_cj_pay_withdraw_result_progress_processing);
                }
                break;
            // All steps are reached: every dot turns blue and the third time shows finishTime.
            // Lines and titles are not touched, so they keep their layout colors.
            case "SUCCESS":
                progressDot1.setImageResource(R.color.tt_cj_pay_color_blue);
                progressDot2.setImageResource(R.color.tt_cj_pay_color_blue);
                progressDot3.setImageResource(R.color.tt_cj_pay_color_blue);
                progressTime1.setText(formatDate(response.createTime * 1000L));
                progressTime2.setText(formatDate(response.createTime * 1000L));
                progressTime3.setText(formatDate(response.finishTime * 1000L));
                break;
            // Failure statuses and any unlisted status share this branch. Dot 1 is tinted with the
            // theme primary color through a color filter instead of getting a new image, the other
            // dots and all four lines turn gray, titles 2 and 3 are grayed, and only the first
            // time is filled.
            case "FAIL":
            case "TIMEOUT":
            case "CLOSED":
            case "REEXCHANGE":
            default:
                progressDot1.setColorFilter(ThemeColors.getPrimaryColor());
                progressDot2.setImageResource(R.color.tt_cj_pay_color_gray_232);
                progressDot3.setImageResource(R.color.tt_cj_pay_color_gray_232);
                progressTime1.setText(formatDate(response.createTime * 1000L));
                progressLine1.setBackgroundColor(getContext().getResources().getColor(R.color.tt_cj_pay_color_gray_232));
                progressLine2.setBackgroundColor(getContext().getResources().getColor(R.color.tt_cj_pay_color_gray_232));
                progressLine3.setBackgroundColor(getContext().getResources().getColor(R.color.tt_cj_pay_color_gray_232));
                progressLine4.setBackgroundColor(getContext().getResources().getColor(R.color.tt_cj_pay_color_gray_232));
                progressTitle2.setTextColor(getContext().getResources().getColor(R.color.tt_cj_pay_color_gray_202));
                progressTitle3.setTextColor(getContext().getResources().getColor(R.color.tt_cj_pay_color_gray_202));
                break;
        }
    }
}
