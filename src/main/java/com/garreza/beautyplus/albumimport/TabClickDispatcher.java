/*
 * Acts as the CheckListener for the edit panel's tab views. It maps the checked tab's view id to
 * the matching EditPanelTabListener method and calls exactly one method per known tab. Any other
 * id is ignored.
 */
package com.garreza.beautyplus.albumimport;

import androidx.annotation.NonNull;

import com.garreza.beautyplus.R;
import com.garreza.beautyplus.view.TextCheckView;

/**
 * Forwards a tab selection to the EditPanelTabListener callback of that tab.
 */
public class TabClickDispatcher implements TextCheckView.CheckListener {
    /**
     * These must be compile-time constants to serve as case labels below, which holds only while
     * the generated R.id fields are final.
     */
    private static final int styleTabId = R.id.tv_style;
    private static final int filterTabId = R.id.tv_filter;
    private static final int editTabId = R.id.tv_edit;
    private static final int beautyTabId = R.id.tv_beauty;
    private static final int makeupTabId = R.id.tv_makeups;
    private static final int cutTabId = R.id.tv_cut;
    private static final int bodyTabId = R.id.tv_body;

    /**
     * Set once in the constructor and used for every later onCheck.
     */
    private EditPanelTabListener actions;

    public TabClickDispatcher(@NonNull EditPanelTabListener des) {
        actions = des;
    }

    @Override
    public void onCheck(int tabId) {
        // Each known tab id calls one callback and stops; an unknown id falls to default and does
        // nothing.
        switch (tabId) {
            case styleTabId:
                actions.onStyleTabSelected();
                break;
            case filterTabId:
                actions.onFilterTabSelected();
                break;
            case editTabId:
                actions.onEditTabSelected();
                break;
            case beautyTabId:
                actions.onBeautyTabSelected();
                break;
            case makeupTabId:
                actions.onMakeupTabSelected();
                break;
            case cutTabId:
                actions.onCutTabSelected();
                break;
            case bodyTabId:
                actions.onBodyTabSelected();
                break;
            default:
                break;
        }

    }

}
