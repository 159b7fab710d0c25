package com.garreza.beautyplus.mc.preview.panel.module.base.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.garreza.beautyplus.R;
import com.garreza.beautyplus.uimodule.view.TwoFaceIcon;
import com.garreza.beautyplus.view.fold.viewholders.ChildViewHolder;

/**
 * An item inside an open group of the beauty panel's folding list (beauty_filter_child_item):
 * icon, title, download status and the divider before the next group.
 * Statuses as BeautyPanelAdapter sets them: 1 loading, 2 icon shown but not downloaded,
 * 3 failed, 4 downloading, 5 ready, 6 not downloaded and not downloading by itself.
 */
public class FilterChildViewHolder extends ChildViewHolder {

    public final TwoFaceIcon iconView;
    public final View statusView;
    public final TextView titleView;
    private final View loadingView;
    private final View dividerView;

    public FilterChildViewHolder(View itemView, int viewMode) {
        super(itemView);
        iconView = itemView.findViewById(R.id.iv_filter_icon);
        titleView = itemView.findViewById(R.id.tv_filter_name);
        statusView = itemView.findViewById(R.id.iv_filter_download);
        loadingView = itemView.findViewById(R.id.pb_filter_loading);
        dividerView = itemView.findViewById(R.id.v_filter_divider);
    }

    public void setItemTag(String tag) {
        itemView.setTag(tag);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
    }

    public void setBackgroundResource(int resId) {
        itemView.setBackgroundResource(resId);
    }

    public void setTextColor(int color) {
        titleView.setTextColor(color);
    }

    public void setDividerVisibility(boolean fullscreen, int visibility) {
        dividerView.setVisibility(visibility);
    }

    public void updateStatus(int status) {
        statusView.setVisibility(status == 2 || status == 3 || status == 6 ? View.VISIBLE : View.GONE);
        loadingView.setVisibility(status == 1 || status == 4 ? View.VISIBLE : View.GONE);
    }
}
