/*
 * Rebuilds the row on each setGridData call, removing all earlier items and adding one
 * equal-width, centred text item per ratio type, then marks the chosen type. setGridMode matches
 * by value, not position. A click selects its item's type first and then reports to the listener,
 * unless setUpClickAble(false) has turned clicks off.
 */
package com.lemon.faceu.plugin.camera.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid panel's row of picture sizes: one item per ratio type (GridStructHardCode), the picked
 * one selected. A click on an item, while clicks are on, reports its position and ratio type.
 */
public class MultiGridView extends LinearLayout {
    /**
     * Indexed by ratio type; a type outside 0 to 4 shows its number instead.
     */
    private static final String[] LABELS = {"Full", "3:4", "1:1", "Circle", "9:16"};

    public interface MultiGridListener {
        void onGridSelected(int gridMode, int value);
    }

    private final List<Integer> grids = new ArrayList<>();
    private MultiGridListener listener;
    private boolean clickAble = true;
    private boolean multiGridAllowed;
    private int selectedValue;

    public MultiGridView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public MultiGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setMultiGridSelectCallback(MultiGridListener listener) {
        this.listener = listener;
    }

    public void setUpClickAble(boolean clickAble) {
        this.clickAble = clickAble;
    }

    public void setGridData(List<Integer> data, int selected, boolean multiGridAllowed) {
        this.multiGridAllowed = multiGridAllowed;
        grids.clear();
        grids.addAll(data);
        removeAllViews();
        for (int i = 0; i < grids.size(); i++) {
            // Copied into finals so each click listener keeps its own position and value. For
            // example, data [0, 2, 4] makes the third item report position 2 and type 4.
            final int position = i;
            final int value = grids.get(i);
            TextView item = new TextView(getContext());
            item.setGravity(Gravity.CENTER);
            item.setText(value >= 0 && value < LABELS.length ? LABELS[value] : String.valueOf(value));
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!clickAble) {
                        return;
                    }
                    setGridMode(value);
                    if (listener != null) {
                        listener.onGridSelected(position, value);
                    }
                }
            });
            // Zero width with weight 1 splits the row evenly among the items.
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        // Runs after all items are added, so the chosen type can find its view.
        setGridMode(selected);
    }

    public void setGridMode(int mode) {
        selectedValue = mode;
        for (int i = 0; i < getChildCount(); i++) {
            // grids and the child views are rebuilt together, so index i refers to the same entry
            // in both. If data holds a value twice, both of its items are selected.
            getChildAt(i).setSelected(grids.get(i) == mode);
        }
    }
}
