/*
 * Shows a list of agreement titles and forwards a tap on a row, or on the agree button, to the
 * host activity when it implements AgreementCallback. The items live in agreements, and the
 * adapter mirrors their titles in the same order, so a row position is also an index into
 * agreements. setData may come before or after the view exists, because initData runs refresh
 * again.
 */
package com.android.ttcjpaysdk.confirm;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.android.ttcjpaysdk.base.BaseFragment;
import com.android.ttcjpaysdk.callback.AgreementCallback;
import com.android.ttcjpaysdk.model.AgreementItem;
import com.android.ttcjpaywithdraw.R;

/**
 * The list of agreements to sign: a tap opens one, "agree" accepts them all. Also names a list of
 * agreements for the pages' events.
 */
public class WithdrawAgreementListFragment extends BaseFragment {
    /**
     * The source of truth for the rows; setData replaces it wholesale.
     */
    private final List<AgreementItem> agreements = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    /** The agreements' titles, comma-separated, as events report the agreement type. */
    public static String getAgreementType(List<AgreementItem> items) {
        StringBuilder type = new StringBuilder();
        if (items != null) {
            for (AgreementItem item : items) {
                // A comma goes only between titles, so "A" and "B" give "A,B"; a null or empty
                // list gives "".
                if (type.length() > 0) {
                    type.append(',');
                }
                type.append(item.title);
            }
        }
        return type.toString();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tt_cj_pay_fragment_agreement_list_layout;
    }

    @Override
    protected void initView(View view) {
        ListView listView = view.findViewById(R.id.tt_cj_pay_agreement_list);
        adapter = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, item, position, id) -> {
            // The position check keeps a tap on a stale row from reading past the list.
            if (getActivity() instanceof AgreementCallback && position < agreements.size()) {
                ((AgreementCallback) getActivity()).onAgreementClick(agreements.get(position).contentUrl, agreements.get(position).title);
            }
        });
        TextView agreeButton = view.findViewById(R.id.tt_cj_pay_agreement_confirm_button);
        // The button shows only when the arguments or the intent set param_show_next_btn to true.
        agreeButton.setVisibility(getBooleanParam("param_show_next_btn", false) ? View.VISIBLE : View.GONE);
        agreeButton.setOnClickListener(v -> {
            if (getActivity() instanceof AgreementCallback) {
                ((AgreementCallback) getActivity()).onAgreementConfirmed();
            }
        });
    }

    @Override
    protected void initData() {
        refresh();
    }

    public void setData(List<AgreementItem> items) {
        agreements.clear();
        if (items != null) {
            agreements.addAll(items);
        }
        refresh();
    }

    private void refresh() {
        // Before initView the adapter does not exist; the items wait in agreements until initData.
        if (adapter == null) {
            return;
        }
        adapter.clear();
        for (AgreementItem item : agreements) {
            adapter.add(item.title);
        }
    }
}
