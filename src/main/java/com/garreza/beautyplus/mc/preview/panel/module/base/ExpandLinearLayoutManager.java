package com.garreza.beautyplus.mc.preview.panel.module.base;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The layout of the beauty panel's folding lists (a group opens its items in place, see
 * BeautyPanelAdapter): a plain linear layout.
 */
public class ExpandLinearLayoutManager extends LinearLayoutManager {

    public ExpandLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
