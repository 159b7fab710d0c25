package com.garreza.beautyplus.mc.preview.panel.module.base.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garreza.beautyplus.R;
import com.garreza.beautyplus.uimodule.view.TwoFaceIcon;

/**
 * One item of the filter and style lists (normal_filter_item, normal_style_item and their album
 * copies): the icon, the name, the download/loading marks, the VIP tag and the lock.
 * Statuses as BaseNoFoldAdapter sets them: 1 icon loading, 2 icon shown but not downloaded,
 * 3 icon failed, 4 downloading, 5 ready, 6 not downloaded and not downloading by itself.
 */
public class FilterViewHolder extends RecyclerView.ViewHolder {

    public final View contentLayout;
    public final TwoFaceIcon iconView;
    public final TextView nameText;
    public final View downloadIcon;
    public final View loadingView;
    public final View vipTag;
    private final View lockView;

    public FilterViewHolder(View itemView) {
        super(itemView);
        contentLayout = itemView.findViewById(R.id.rl_filter_content);
        iconView = itemView.findViewById(R.id.iv_filter_item_icon);
        nameText = itemView.findViewById(R.id.tv_filter_name);
        downloadIcon = itemView.findViewById(R.id.iv_filter_download);
        loadingView = itemView.findViewById(R.id.pb_filter_loading);
        vipTag = itemView.findViewById(R.id.iv_filter_vip);
        lockView = itemView.findViewById(R.id.iv_filter_lock);
    }

    public void updateStatus(int status) {
        downloadIcon.setVisibility(status == 2 || status == 3 || status == 6 ? View.VISIBLE : View.GONE);
        loadingView.setVisibility(status == 1 || status == 4 ? View.VISIBLE : View.GONE);
    }

    public void setLockVisibility(int visibility) {
        lockView.setVisibility(visibility);
    }

    /** The item's id, for the effect auto-test to find it. */
    public void setIdText(String id) {
        contentLayout.setContentDescription(id);
    }

    public void setItemTag(String tag) {
        itemView.setTag(tag);
    }
}
