package com.garreza.beautyplus.albumimport;

/**
 * Callbacks for the edit panel's lifecycle. onEditReset keeps the editor open, unlike onEditEnd.
 */
public interface EditPanelTabListener {
    /**
     * 编辑控制面板显示
     */
    void onPanelShow();

    /**
     * 编辑控制面板隐藏
     */
    void onPanelHide();

    void onItemSelected();

    void onItemCleared();

    /**
     * 编辑开始
     */
    void onEditStart();

    /**
     * 编辑结束并确定
     */
    void onEditEnd();

    /**
     * 重置编辑效果，但是不退出编辑
     */
    void onEditReset();
}
