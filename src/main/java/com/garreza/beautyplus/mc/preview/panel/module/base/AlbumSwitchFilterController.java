/*
 * Steps a cursor forward or back through the effect ids last given to onSelectedEffects, wrapping
 * at both ends. Each new position goes out as a FilterSelection to every subject registered for
 * the list's current type. The list, its type and the cursor are shared state, which
 * onSelectedEffects, setCurrentIndex, selectById and resetIndex set or reset between steps.
 */
package com.garreza.beautyplus.mc.preview.panel.module.base;

import android.util.SparseArray;

import com.garreza.beautyplus.mc.preview.panel.module.FilterSelection;

import io.reactivex.subjects.PublishSubject;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/**
 * The effect-mode (album editor) list's own stepping: one adapter's effect ids and its cursor,
 * apart from the camera's SwitchFilterController. A step tells the callbacks registered for the
 * list's type.
 */
public class AlbumSwitchFilterController implements FilterPanelController {

    /**
     * Replaced as a whole by onSelectedEffects; the order here is the stepping order.
     */
    private final List<Long> effectIds = new ArrayList<>();
    /**
     * Subjects are keyed by effect type, then by position; a second registration at the same type
     * and position replaces the first.
     */
    private final SparseArray<SparseArray<PublishSubject<FilterSelection>>> callbacksByType = new SparseArray<>();
    private int type;
    /**
     * -1 means there is no current effect.
     */
    private int currentIndex = -1;

    @Override
    public void selectPrevious() {
        if (effectIds.isEmpty()) {
            return;
        }
        // Wraps around: with three ids, index 0 or -1 goes to 2, and index 2 goes to 1.
        currentIndex = currentIndex <= 0 ? effectIds.size() - 1 : currentIndex - 1;
        publish(false);
    }

    @Override
    public void selectNext() {
        if (effectIds.isEmpty()) {
            return;
        }
        // Wraps around: with three ids, index 2 or -1 goes to 0.
        currentIndex = currentIndex + 1 >= effectIds.size() ? 0 : currentIndex + 1;
        publish(true);
    }

    @Override
    public void onSelectedEffects(@NotNull List<Long> newEffectIdList, int type) {
        this.type = type;
        effectIds.clear();
        effectIds.addAll(newEffectIdList);
        // The cursor survives a new list only while it still points inside it: with index 4 and
        // three new ids, it becomes -1.
        if (currentIndex >= effectIds.size()) {
            currentIndex = -1;
        }
    }

    @Override
    public void registerCallback(int type, int pos, PublishSubject<FilterSelection> callback) {
        SparseArray<PublishSubject<FilterSelection>> forType = callbacksByType.get(type);
        if (forType == null) {
            forType = new SparseArray<>();
            callbacksByType.put(type, forType);
        }
        forType.put(pos, callback);
    }

    @Override
    public void setCurrentIndex(int index) {
        currentIndex = index;
    }

    @Override
    public void selectById(long stableId) {
        // indexOf gives -1 when the id is absent, leaving no current effect.
        currentIndex = effectIds.indexOf(stableId);
    }

    @Override
    public void resetIndex() {
        currentIndex = -1;
    }

    private void publish(boolean forward) {
        FilterSelection selection = new FilterSelection();
        selection.type = type;
        // Reached only from the step methods, which have just put currentIndex inside the list.
        // The resource id also serves as the stable id.
        selection.resourceId = effectIds.get(currentIndex);
        selection.stableId = selection.resourceId;
        selection.isForward = forward;
        SparseArray<PublishSubject<FilterSelection>> forType = callbacksByType.get(type);
        // With no subject for the type, the cursor has still moved but nothing is sent.
        if (forType == null) {
            return;
        }
        for (int i = 0; i < forType.size(); i++) {
            forType.valueAt(i).onNext(selection);
        }
    }
}
