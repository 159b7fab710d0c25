/*
 * Looks up the grid views once. The MultiGridView is searched for inside the given content view,
 * while the grid button and arrow are searched for from the root view, so those two may sit
 * outside the content view. setAlpha ignores a null target.
 */
package com.garreza.beautyplus.mc.preview.setting.module.grid;

import android.view.View;

import com.garreza.beautyplus.R;
import com.garreza.beautyplus.uimodule.view.EffectsButton;
import com.lemon.faceu.plugin.camera.grid.GridHelper;
import com.lemon.faceu.plugin.camera.grid.MultiGridView;
import com.lm.components.utils.ContentDescUtils;

public class GridViewHolder {
    public View mContentView;
    public MultiGridView gridView;

    public EffectsButton multiGridButton;
    public View arrowView;

    public GridViewHolder(View mContentView) {
        this.mContentView = mContentView;
        initView();
    }

    private void initView() {
        // The root view reaches the whole hierarchy, which is why it is used for views outside
        // mContentView.
        View root = mContentView.getRootView();
        gridView = mContentView.findViewById(R.id.multi_grid_view);
        multiGridButton = root.findViewById(R.id.btn_multi_grid);

        arrowView = root.findViewById(R.id.iv_multi_grid_content_arrow);

        // Sets the button's accessibility description from the given key.
        ContentDescUtils.setContentDescription(multiGridButton, "main_button_mul_ratio");
    }

    public void setupGridView() {
        // Loads the default grid list with type 0 and multi-grid turned off.
        gridView.setGridData(GridHelper.getDefaultGrids(), 0, false);
    }

    public void setAlpha(View target, float alpha) {
        if (target != null) {
            target.setAlpha(alpha);
        }
    }
}
