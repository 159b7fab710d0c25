package com.garreza.beautyplus.mc.preview.panel.module.base;

import com.garreza.beautyplus.mc.preview.panel.module.FilterSelection;

import io.reactivex.subjects.PublishSubject;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * Steps through a panel's effects (the camera's swipe to the previous/next filter or style) and
 * follows the list adapter's selection. The list adapters tell it when their panel shows or hides.
 */
public interface FilterPanelController {

    void selectPrevious();

    void selectNext();

    void onSelectedEffects(@NotNull List<Long> newEffectIdList, int type);

    void registerCallback(int type, int pos, PublishSubject<FilterSelection> callback);

    void setCurrentIndex(int index);

    void selectById(long stableId);

    void resetIndex();

    default void onPanelShow() {
    }

    default void onPanelHide() {
    }
}
