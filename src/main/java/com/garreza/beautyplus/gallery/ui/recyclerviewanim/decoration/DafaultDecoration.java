/*
 * Each column gets a share of the gap on its left and on its right, so every cell loses the same
 * total width and all cells end up equally wide. Only cells after the first row get a top gap.
 */
package com.garreza.beautyplus.gallery.ui.recyclerviewanim.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Even gaps between the cells of a grid with spanCount columns. */
public class DafaultDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int space;

    public DafaultDecoration(int spanCount, int space) {
        this.spanCount = spanCount;
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // With spanCount 3 and space 30: column 0 gets left 0, right 20; column 1 gets 10, 10;
        // column 2 gets 20, 0. Each cell loses 20 px, and every right-plus-left between neighbours
        // adds up to 30.
        outRect.left = column * space / spanCount;
        outRect.right = space - (column + 1) * space / spanCount;
        outRect.top = position >= spanCount ? space : 0;
    }
}
