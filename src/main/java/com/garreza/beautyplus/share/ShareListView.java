/*
 * A horizontal RecyclerView that creates its own ShareItemAdapter and exposes only the listener
 * and item-list setters, which it passes straight to that adapter. ShareClickListener is the
 * callback both share panels in this package use to report the type and channel that was tapped.
 */
package com.garreza.beautyplus.share;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lm.components.share.target.ShareTarget;

import java.util.List;

public class ShareListView extends RecyclerView {
    public interface ShareClickListener {
        void onShareClick(ShareType type, ShareTarget channel);
    }

    private ShareItemAdapter adapter;

    public ShareListView(Context context)  {
        super(context);

        initView();
    }

    public ShareListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public ShareListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    /**
     * Runs from each constructor, so the adapter exists before either setter. The false flag keeps
     * items in normal left-to-right order.
     */
    private void initView() {
        adapter = new ShareItemAdapter(getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), HORIZONTAL, false);
        this.setLayoutManager(layoutManager);
        this.setAdapter(adapter);
    }

    public void setShareClickListener(ShareClickListener listener) {
        adapter.setShareClickListener(listener);
    }

    public void setShareItemList(@NonNull List<ShareItem> items) {
        adapter.setShareItemList(items);
    }


}
