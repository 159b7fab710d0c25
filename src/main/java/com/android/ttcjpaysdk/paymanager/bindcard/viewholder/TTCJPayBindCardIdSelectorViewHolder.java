/*
 * Binds one row of an ID-type picker. The row text comes from
 * CardHolderInfo.IdType.getIdNameFromType for the given type. Views are found once in the
 * constructor and reused on every bindData call as RecyclerView recycles the holder.
 */
package com.android.ttcjpaysdk.paymanager.bindcard.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.ttcjpaysdk.model.CardHolderInfo;
import com.android.ttcjpaysdk.theme.widget.TTCJPayCircleCheckBox;
import com.android.ttcjpaywithdraw.R;

public class TTCJPayBindCardIdSelectorViewHolder extends RecyclerView.ViewHolder {
    private TextView descView;
    private TTCJPayCircleCheckBox selectedIconView;

    public TTCJPayBindCardIdSelectorViewHolder(@NonNull View itemView) {
        super(itemView);
        descView = itemView.findViewById(R.id.tt_cj_pay_id_desc);
        selectedIconView = itemView.findViewById(R.id.tt_cj_pay_id_selected_icon);
    }

    public void bindData(CardHolderInfo.IdType idType, boolean selected) {
        descView.setText(CardHolderInfo.IdType.getIdNameFromType(itemView.getContext(), idType));
        // The check box is always set checked, so selection shows only through visibility. GONE,
        // unlike INVISIBLE, takes the icon out of the row layout entirely.
        selectedIconView.setChecked(true);
        if (selected) {
            selectedIconView.setVisibility(View.VISIBLE);
        } else {
            selectedIconView.setVisibility(View.GONE);
        }
    }
}
