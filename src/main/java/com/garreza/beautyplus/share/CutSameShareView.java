/*
 * A frame layout that inflates a share-panel layout into itself and passes the click listener and
 * the item list straight to the ShareListView found inside it. Unlike ShareView, it has no show or
 * hide animation, no cancel button and no touch blocking.
 */
package com.garreza.beautyplus.share;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garreza.beautyplus.R;

import java.util.List;

public class CutSameShareView extends FrameLayout {
    private ShareListView shareList;

    public CutSameShareView(Context context) {
        super(context);

        init();
    }

    public CutSameShareView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public CutSameShareView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this, so shareList is set before either setter below can run. The
     * inflated layout must contain R.id.share_list.
     */
    public void init() {
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Passing this as the root attaches the inflated children here, and inflate then returns
        // this view, so findViewById searches its own subtree.
        View root = inflater.inflate(R.layout.layout_cutsame_share, this);
        shareList = (ShareListView)root.findViewById(R.id.share_list);
    }

    public void setShareClickListener(ShareListView.ShareClickListener listener) {
        shareList.setShareClickListener(listener);
    }

    public void setShareItemList(@NonNull List<ShareItem> items) {
        shareList.setShareItemList(items);
    }
}
