/*
 * Binds a list of ShareItem entries to label views laid out horizontally, each showing its icon
 * above its text. Every bound row stores its ShareItem as the view tag and uses one shared click
 * listener, which reads the tag back and forwards the type and channel to the ShareClickListener.
 * ShareListView sets the list and the listener after construction. The list must be set before the
 * RecyclerView lays out items, and the listener before any click.
 */
package com.garreza.beautyplus.share;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garreza.beautyplus.R;
import com.lemon.faceu.common.utils.CommonScreenUtils;
import com.lm.components.utils.ContentDescUtils;

import java.util.List;

class ShareItemAdapter extends RecyclerView.Adapter {
    /**
     * Sizes in dp, converted to pixels in bindItem. The first and last items are wider and padded
     * on their outer side.
     */
    public static final int FIRST_PADDING_DP = 21;
    public static final int FIRST_ITEM_WIDTH_DP = 107;
    public static final int ITEM_WIDTH_DP = 86;

    private ShareListView.ShareClickListener clickListener;

    private List<ShareItem> items;
    private Context context;

    public ShareItemAdapter(Context ctx) {
        context = ctx;
    }

    static class ShareItemViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private TextView nameView;

        public ShareItemViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            nameView = (TextView) rootView.findViewById(R.id.share_item_name);
        }
    }

    public ShareItemViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so no parent applies layout params to the item root.
        // bindItem casts nameView's params to FrameLayout.LayoutParams, so the item layout must
        // place nameView inside a FrameLayout.
        View itemView = View.inflate(context, R.layout.share_item, null);
        ShareItemViewHolder item = new ShareItemViewHolder(itemView);
        return item;
    }


    /**
     * Keeps the list reference as given and does not notify the RecyclerView of the change.
     */
    public void setShareItemList(List<ShareItem> itemList) {
        items = itemList;
    }

    public void bindItem(ShareItemViewHolder holder, int position) {
        ShareItem shareItem = items.get(position);
        holder.nameView.setText(shareItem.titleRes);
        Drawable drawable = context.getResources().getDrawable(shareItem.iconRes);
        // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
        // minimum size first; without bounds the icon would not show at a usable size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        holder.nameView.setCompoundDrawables(null, drawable, null, null);
        // The tag lets the single shared click listener recover which item was tapped.
        holder.rootView.setTag(shareItem);
        holder.rootView.setOnClickListener(onClickListener);
        // Example with 4 items: position 0 gets 107dp width and 21dp left padding, position 3 gets
        // 107dp and 21dp right padding, and positions 1 and 2 get 86dp with no padding. With one
        // item, only the first branch runs. Views are recycled, so every branch sets both width
        // and padding.
        if(position == 0) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)holder.nameView.getLayoutParams();
            lp.width = CommonScreenUtils.dpToPx(FIRST_ITEM_WIDTH_DP);
            holder.nameView.setLayoutParams(lp);

            holder.nameView.setPadding(CommonScreenUtils.dpToPx(FIRST_PADDING_DP), 0, 0, 0);
        } else if(position == getItemCount() - 1) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)holder.nameView.getLayoutParams();
            lp.width = CommonScreenUtils.dpToPx(FIRST_ITEM_WIDTH_DP);
            holder.nameView.setPadding(0, 0, CommonScreenUtils.dpToPx(FIRST_PADDING_DP), 0);
            holder.nameView.setLayoutParams(lp);
        } else {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.nameView.getLayoutParams();
            lp.width = CommonScreenUtils.dpToPx(ITEM_WIDTH_DP);
            holder.nameView.setPadding(0, 0, 0, 0);
            holder.nameView.setLayoutParams(lp);
        }

        // The description is built from the numeric string resource id, not from the label text.
        ContentDescUtils.setContentDescription(holder.rootView, "share_panel_" + shareItem.titleRes);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object object = v.getTag();
            // Ignores views that carry no ShareItem tag.
            if(object == null || !(object instanceof ShareItem)) {
                return;
            }
            ShareItem shareItem = (ShareItem)object;
            clickListener.onShareClick(shareItem.target, shareItem.channel);
        }
    };


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ShareItemViewHolder)holder, position);
    }

    public void setShareClickListener(ShareListView.ShareClickListener listener) {
        this.clickListener = listener;
    }
}
