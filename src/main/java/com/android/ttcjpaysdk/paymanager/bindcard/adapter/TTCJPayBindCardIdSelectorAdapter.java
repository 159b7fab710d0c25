/*
 * Shows identity document types as a single-choice RecyclerView list. Each entry pairs a type with
 * a selected flag. A click on a row rewrites every flag so only that row is true and redraws the
 * list. It then posts a message carrying the chosen type's label to the supplied handler 80 ms
 * later.
 */
package com.android.ttcjpaysdk.paymanager.bindcard.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.ttcjpaysdk.model.CardHolderInfo;
import com.android.ttcjpaysdk.paymanager.bindcard.viewholder.TTCJPayBindCardIdSelectorViewHolder;
import com.android.ttcjpaywithdraw.R;

import java.util.ArrayList;
import java.util.List;

public class TTCJPayBindCardIdSelectorAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private Handler mHandler;
    /**
     * The message's what code; its obj is the label string of the type the user tapped.
     */
    public static final int SELECT_MESSAGE = 42;

    /**
     * Each pair is (id type, is selected), and both halves are passed to the view holder on bind.
     */
    private List<Pair<CardHolderInfo.IdType, Boolean>> items = new ArrayList<>();

    public TTCJPayBindCardIdSelectorAdapter(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new TTCJPayBindCardIdSelectorViewHolder(
                LayoutInflater.from(mContext).inflate(R.layout.tt_cj_pay_item_selectable_id, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof TTCJPayBindCardIdSelectorViewHolder) {
            TTCJPayBindCardIdSelectorViewHolder viewHolder = (TTCJPayBindCardIdSelectorViewHolder) holder;
            viewHolder.bindData(items.get(position).first, items.get(position).second);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Mark only the clicked item as selected
                    for (int i = 0; i < getItemCount(); i++) {
                        // Pair is immutable, so each slot gets a new pair. For example, with three
                        // items and a tap on position 1, the flags become false, true, false.
                        if (i == position) {
                            items.set(i, new Pair<CardHolderInfo.IdType, Boolean>(items.get(i).first, true));
                        } else {
                            items.set(i, new Pair<CardHolderInfo.IdType, Boolean>(items.get(i).first, false));
                        }
                    }
                    // Every row is redrawn, because the row that was selected before also changed.
                    notifyDataSetChanged();
                    Message msg = mHandler.obtainMessage(SELECT_MESSAGE, items.get(position).first.label);
                    // The message is delivered to the handler 80 ms after the tap, not at once.
                    mHandler.sendMessageDelayed(msg, 80);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Appends rather than replaces, so calling twice with the same list shows duplicate rows.
     */
    public void addItems(List<Pair<CardHolderInfo.IdType, Boolean>> data) {
        items.addAll(data);
        notifyDataSetChanged();
    }

}
