/*
 * Shows the cards bound to the user, fetched through BindCardRequest.queryUserInfo and parsed by
 * BankCardResponseParser into the adapter. The loading flag is set while that query runs and
 * blocks the add-card button. The add-card button hands the bind flow a callback that reloads the
 * list. BankCardPageHelper calls that callback when the flow ends, whether a card was bound or
 * not.
 */
package com.android.ttcjpaysdk.paymanager.mybankcard.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;

import com.android.ttcjpaysdk.base.BaseFragment;
import com.android.ttcjpaysdk.callback.Callbacks;
import com.android.ttcjpaysdk.network.NetworkCallback;
import com.android.ttcjpaysdk.paymanager.bindcard.request.BindCardRequest;
import com.android.ttcjpaysdk.paymanager.helper.BankCardPageHelper;
import com.android.ttcjpaysdk.paymanager.mybankcard.data.BankCardListResponse;
import com.android.ttcjpaysdk.paymanager.mybankcard.data.BankCardResponseParser;
import com.android.ttcjpaysdk.util.CJPayBasicUtils;
import com.android.ttcjpaywithdraw.R;

/**
 * My bank cards: the cards bound to the user (from tp.cashdesk.user_info); a tap opens a card's
 * details, "add card" starts binding one.
 */
public class BankCardFragment extends BaseFragment {
    private BankCardAdapter adapter;
    private TextView emptyView;
    private View loadingView;
    private boolean loading;

    @Override
    protected int getLayoutId() {
        return R.layout.tt_cj_pay_fragment_bank_card_layout;
    }

    @Override
    protected void initView(View view) {
        ListView listView = view.findViewById(R.id.tt_cj_pay_bank_card_list);
        emptyView = view.findViewById(R.id.tt_cj_pay_bank_card_empty_view);
        loadingView = view.findViewById(R.id.tt_cj_pay_bank_card_loading_view);
        adapter = new BankCardAdapter(getActivity());
        listView.setAdapter(adapter);
        view.findViewById(R.id.tt_cj_pay_bank_card_add_view).setOnClickListener(v -> {
            // isClickValid filters rapid repeat taps. The loading check keeps a second bind flow
            // from starting while the list is still being fetched.
            if (CJPayBasicUtils.isClickValid() && !loading) {
                // BankCardPageHelper.finish calls this callback both on success and when the flow
                // is left, so the list is queried again either way. The source passed here is
                // 1001.
                BankCardPageHelper.startBindCard(getActivity(), 1001, (Callbacks.OnFinishCallback) this::initData);
            }
        });
    }

    @Override
    protected void initData() {
        // Raised before the request so the add-card button stays inert until one of the two
        // callbacks below clears it.
        setLoading(true);
        new BindCardRequest().queryUserInfo(getActivity(), "", new NetworkCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                setLoading(false);
                // optJSONObject gives null when "response" is missing. The parser's result is
                // null-checked on the next line.
                BankCardListResponse response = BankCardResponseParser.parseBankCardList(jsonObject.optJSONObject("response"));
                // A null result or any code other than CD0000 only shows a toast. The adapter and
                // the empty view keep whatever they showed before.
                if (response == null || !"CD0000".equals(response.code)) {
                    CJPayBasicUtils.displayToast(getActivity(), response == null ? mContext.getString(R.string.tt_cj_pay_network_error) : response.msg);
                    return;
                }
                adapter.setCards(response.cards);
                // The empty view shows only for a successful answer with zero cards, never after a
                // failed one.
                emptyView.setVisibility(response.cards.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(JSONObject jsonObject) {
                setLoading(false);
                CJPayBasicUtils.displayToast(getActivity(), R.string.tt_cj_pay_network_error);
            }
        });
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public void setLoading(boolean loading) {
        this.loading = loading;
        // loadingView is still null until initView has run. Setting the flag before then is kept
        // without touching a view.
        if (loadingView != null) {
            loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }
}
