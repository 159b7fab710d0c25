package com.garreza.beautyplus.mc.preview.panel.module.base.adapter.holder;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.garreza.beautyplus.R;
import com.garreza.beautyplus.uimodule.view.TwoFaceIcon;
import com.garreza.beautyplus.view.fold.viewholders.GroupViewHolder;

/**
 * A group of the beauty panel's folding list (beauty_filter_item): its icon, title, VIP mark,
 * red dot, selection bar, download status and the divider after an open group.
 * Statuses as BeautyPanelAdapter sets them: 1 downloading, 3 failed, 4 not downloaded, 5 ready.
 */
public class FilterGroupViewHolder extends GroupViewHolder {

    public final TwoFaceIcon groupIconView;
    public final TextView titleView;
    public final View vipIconView;
    private final View redDotView;
    private final View indicatorView;
    private final View statusView;
    private final View downloadView;
    private final View dividerView;
    private final View dividerFullView;

    public FilterGroupViewHolder(View itemView, int viewMode) {
        super(itemView);
        groupIconView = itemView.findViewById(R.id.iv_filter_icon);
        titleView = itemView.findViewById(R.id.tv_filter_name);
        vipIconView = itemView.findViewById(R.id.iv_filter_vip);
        redDotView = itemView.findViewById(R.id.iv_filter_red_dot);
        indicatorView = itemView.findViewById(R.id.iv_filter_indicator);
        statusView = itemView.findViewById(R.id.pb_filter_loading);
        downloadView = itemView.findViewById(R.id.iv_filter_download);
        dividerView = itemView.findViewById(R.id.v_filter_divider);
        dividerFullView = itemView.findViewById(R.id.v_filter_divider_full);
    }

    public void setItemTag(String tag) {
        itemView.setTag(tag);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
    }

    public void updateStatus(int status) {
        statusView.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
        downloadView.setVisibility(status == 3 || status == 4 ? View.VISIBLE : View.GONE);
    }

    public void setRedDotVisible(boolean visible) {
        redDotView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setSelectedIndicator(boolean selected) {
        indicatorView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
    }

    /** The divider after an open group, in its full-screen (light) or plain (dark) colour. */
    public void setGroupDividerVisibility(boolean fullscreen, int visibility) {
        dividerFullView.setVisibility(fullscreen ? visibility : View.GONE);
        dividerView.setVisibility(fullscreen ? View.GONE : visibility);
    }

    /** Shows the icon set last with its selection state. */
    public void refreshIcon() {
        groupIconView.setSelected(groupIconView.isSelected());
    }

    public void resetState() {
        groupIconView.setAlpha(1f);
        titleView.setAlpha(1f);
        itemView.setEnabled(true);
    }

    /** The greyed look of a group that cannot be used now (filtering, or disabled by a style). */
    public void showDisabledState(long groupId, boolean fullscreen) {
        groupIconView.setSelected(false);
        groupIconView.setAlpha(0.4f);
        titleView.setAlpha(0.4f);
        titleView.setTextColor(fullscreen ? Color.WHITE : Color.parseColor("#777777"));
        itemView.setEnabled(false);
    }
}
