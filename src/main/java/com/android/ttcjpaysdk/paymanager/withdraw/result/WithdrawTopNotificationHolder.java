package com.android.ttcjpaysdk.paymanager.withdraw.result;

import android.text.TextUtils;
import android.view.View;

import com.android.ttcjpaysdk.base.BaseViewHolder;
import com.android.ttcjpaysdk.model.CashierResponse;
import com.android.ttcjpaysdk.view.TTCJPayMarqueeTextView;
import com.android.ttcjpaywithdraw.R;

/**
 * 提现页顶部通知
 */
public class WithdrawTopNotificationHolder extends BaseViewHolder {
    private TTCJPayMarqueeTextView marqueeText;

    public WithdrawTopNotificationHolder(View view) {
        super(view);

        marqueeText = view.findViewById(R.id.tv_withdraw_top_notification);
    }

    /**
     * Shows the root only when noticeInfo.notice is non-empty, using that value as the marquee
     * text. A null noticeInfo leaves visibility unchanged.
     */
    public void bindNotification(CashierResponse.NoticeInfo noticeInfo) {
        if (noticeInfo != null) {
            if (!TextUtils.isEmpty(noticeInfo.notice)) {
                this.getRootView().setVisibility(View.VISIBLE);
                marqueeText.setText(noticeInfo.notice);
            } else {
                this.getRootView().setVisibility(View.GONE);
            }
        }
    }
}
