/*
 * Shows a static page telling the user their withdrawal is limited. The page logs an impression
 * when set up, and both the toolbar back button and the confirm button just go back, each logging
 * a click with its own button name. The page loads no data and does not react to loading or
 * visibility changes.
 */
package com.android.ttcjpaysdk.paymanager.withdraw.fastarrival;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.BaseFragment;
import com.android.ttcjpaysdk.paymanager.utils.BindPhoneEventTracker;
import com.android.ttcjpaysdk.paymanager.holder.ToolbarViewHolder;
import com.android.ttcjpaysdk.util.CJPayBasicUtils;
import com.android.ttcjpaywithdraw.R;

import java.util.HashMap;

/**
 * 提现额度受限页面
 */
public class WithdrawLimitFragment extends BaseFragment {

    private ToolbarViewHolder titleBar;
    private TextView nextStepView;

    @Override
    protected int getLayoutId() {
        return R.layout.tt_cj_pay_fragment_limit_flow;
    }

    @Override
    protected void initViews(View view) {
        titleBar = new ToolbarViewHolder(view.findViewById(R.id.tt_cj_pay_titlebar_layout));
        nextStepView = view.findViewById(R.id.tv_next_step);
    }

    @Override
    protected void initActions(View view, Bundle savedInstanceState) {
        // The impression event is sent each time initActions runs, with no extra parameters.
        BindPhoneEventTracker.uploadBindPhoneEvent(getActivity(), "wallet_pv_limit_page_imp", null);
        // The confirm button is forced into its enabled, clickable state at once, because it needs
        // no input before it can close the page.
        CJPayBasicUtils.setConfirmButtonState(nextStepView, true, true, 5);

    }

    @Override
    protected void bindListeners(View view) {
        titleBar.backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons call back first and then log the click. The button_name parameter
                // is the only thing that tells the two click events apart.
                getActivity().onBackPressed();
                HashMap<String, String> params = new HashMap<>();
                params.put("button_name", "back");
                BindPhoneEventTracker.uploadBindPhoneEvent(getActivity(), "wallet_pv_limit_page_click", params);
            }
        });
        nextStepView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
                HashMap<String, String> params = new HashMap<>();
                params.put("button_name", "我知道了");
                BindPhoneEventTracker.uploadBindPhoneEvent(getActivity(), "wallet_pv_limit_page_click", params);
            }
        });
    }

    /**
     * The page has no data to load.
     */
    @Override
    protected void initData() {

    }

    @Override
    public void onLoadingStateChanged(boolean loading, boolean cancellable) {

    }

    @Override
    public void onUserVisibleChanged(boolean userVisibleHint) {

    }
}
