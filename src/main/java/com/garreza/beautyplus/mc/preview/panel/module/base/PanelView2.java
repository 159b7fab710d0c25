/*
 * The interface declares calls only, with no default bodies, so every panel that implements it
 * must supply each one. The presenter pushes state through these calls: flags with an error type,
 * named events carrying ints or a Bundle, lists keyed by int, and offset, level and message
 * values. It also hands in the listeners for the level bar, the list scroll and the banner, which
 * the view keeps and calls back.
 */
package com.garreza.beautyplus.mc.preview.panel.module.base;

import android.os.Bundle;
import android.util.SparseArray;

import androidx.recyclerview.widget.RecyclerView;

import com.garreza.beautyplus.uimodule.view.EffectsButton;
import com.garreza.beautyplus.uimodule.view.FaceModeLevelAdjustBar;

import java.util.List;

/**
 * An effect panel as its presenter drives it: lists, events, the level bar, retry, selection.
 */
public interface PanelView2 {

    void onPanelFlag(boolean flag, int errorType);

    void onPanelEvent(String eventNames, int datas, int values);

    void onPanelEventData(String eventNames, Bundle extras);

    <T> void onListLoaded(SparseArray<List<T>> lists);

    void onPanelEventValues(String eventNames, int selection, int isForward);

    void onPanelStateChanged(int state);

    void onPanelOffset(int offset);

    void onPanelLevel(int level);

    void onPanelMessage(String message);

    void setAdjustBarVisible(boolean show);

    void setOnLevelChangeListener(FaceModeLevelAdjustBar.OnLevelChangeListener listener);

    void setRetryVisibility(int visibility);

    void addScrollListener(RecyclerView.OnScrollListener listener);

    void selectEffect(int id, long stableId);

    void setBannerListener(EffectsButton.EffectsButtonListener listener);
}
