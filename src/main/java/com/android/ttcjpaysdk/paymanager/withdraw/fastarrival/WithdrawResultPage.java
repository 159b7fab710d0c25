/*
 * Fragment that shows a withdraw outcome built from a WithdrawQueryResponse passed in as a
 * parameter. BaseFragment inflates the layout named by getLayoutId, then initView wraps the views
 * in four holders, and initData reads the response and binds each holder. initData uses the
 * holders, so it relies on initView having run first. The top notice comes from the confirm page
 * of CashDeskManager.pendingConfig, not from the response.
 */
package com.android.ttcjpaysdk.paymanager.withdraw.fastarrival;

import android.view.View;

import com.android.ttcjpaysdk.base.BaseFragment;
import com.android.ttcjpaysdk.base.CashDeskManager;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawResultActivity;
import com.android.ttcjpaysdk.paymanager.withdraw.model.WithdrawQueryResponse;
import com.android.ttcjpaysdk.paymanager.withdraw.result.WithdrawIntoAccountHolder;
import com.android.ttcjpaysdk.paymanager.withdraw.result.WithdrawProgressHolder;
import com.android.ttcjpaysdk.paymanager.withdraw.result.WithdrawResultAmountHolder;
import com.android.ttcjpaysdk.paymanager.withdraw.result.WithdrawTopNotificationHolder;
import com.android.ttcjpaywithdraw.R;

/**
 * The withdraw result: notice, amount, progress and the account the money goes to, from the
 * query result the result screen was opened with.
 */
public class WithdrawResultPage extends BaseFragment {
    private WithdrawTopNotificationHolder notificationHolder;
    private WithdrawResultAmountHolder amountHolder;
    private WithdrawProgressHolder progressHolder;
    private WithdrawIntoAccountHolder accountHolder;

    @Override
    protected int getLayoutId() {
        return R.layout.tt_cj_pay_fragment_withdraw_result_layout;
    }

    @Override
    protected void initView(View view) {
        // The notification holder gets only its own subview, while the other three holders look up
        // their views from the whole root.
        notificationHolder = new WithdrawTopNotificationHolder(view.findViewById(R.id.tt_cj_pay_withdraw_result_notification));
        amountHolder = new WithdrawResultAmountHolder(view);
        progressHolder = new WithdrawProgressHolder(view);
        accountHolder = new WithdrawIntoAccountHolder(view);
    }

    @Override
    protected void initData() {
        Object bean = getObjectParam(WithdrawResultActivity.PARAM_RESULT_BEAN_KEY);
        // If the parameter is missing or has another type, every holder stays unbound.
        if (!(bean instanceof WithdrawQueryResponse)) {
            return;
        }
        WithdrawQueryResponse response = (WithdrawQueryResponse) bean;
        // Without a pending config the notice is skipped, but amount, progress and account are
        // still bound.
        if (CashDeskManager.pendingConfig != null) {
            notificationHolder.bindNotification(CashDeskManager.pendingConfig.confirmPage.noticeInfo);
        }
        amountHolder.bindResult(response);
        progressHolder.bindProgress(response);
        accountHolder.bindAccount(response);
    }
}
