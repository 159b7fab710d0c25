/*
 * Base RecyclerView adapter for panel lists. It holds the item list, a selection queue, a queue of
 * row refreshes deferred until the next immediate one, and ids waiting for a list. Subclasses
 * supply setItems and item matching, and override the panel and lifecycle hooks, which do nothing
 * here.
 */
package com.garreza.beautyplus.mc.preview.panel.module.base.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.garreza.beautyplus.mc.preview.panel.module.base.BaseViewModel;
import com.lemon.faceu.sdk.utils.FuLog;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.jetbrains.annotations.NotNull;

/**
 * 面板列表Adapter基类
 *
 * @param <T>
 */
public abstract class BasePanelAdapter<T, V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> {
    private static final String TAG =  "BasePanelAdapter";
    /**
     * Positions of selected rows; subclasses use it as a one-entry slot.
     */
    protected Queue<Integer> selectedPositions = new LinkedList<>();
    protected int viewMode = 1;

    protected List<T> items;
    /**
     * Rows changed by updateItem without an immediate notify; the next notifyPendingChanges
     * refreshes them.
     */
    private Queue<Integer> pendingUpdatePositions = new LinkedList<>();

    protected BaseViewModel viewModel;

    /**
     * Effect ids asked for before a list was available.
     */
    protected Queue<Long> pendingSelectIds = new LinkedList<>();

    protected abstract void setItems(List<T> value);

    protected BasePanelAdapter() {
    }

    protected BasePanelAdapter(BaseViewModel viewModel) {
        this.viewModel = viewModel;
    }

    /**
     * 更新列表
     *
     * @param data
     */
    public void setData(List<T> data) {
        // A null list is ignored. Otherwise the selection and pending refreshes are dropped, since
        // their positions refer to the old list.
        if (data == null) {
            return;
        }

        setItems(data);

        selectedPositions.clear();
        pendingUpdatePositions.clear();

        notifyDataSetChanged();
    }

    /**
     * 更新数据|单个|
     */
    public void updateItem(T item, boolean needNotifyImmediately) {
        // Replaces the first item that isSameItem matches. With the default isSameItem, which
        // returns false, nothing is replaced.
        if (item == null) {
            return;
        }
        int position = 0;
        if (items != null) {
            for (T d : items) {
                if (isSameItem(d, item)) { // 逐个比对
                    items.set(position, item);
                    if (needNotifyImmediately) {
                        notifyPendingChanges(position);
                    } else {
                        pendingUpdatePositions.add(position);
                    }
                    break;
                }
                position += 1;
            }
        }
    }

    protected boolean isSameItem(@NotNull T item, @NotNull T item2) {
        return false;
    }


    protected void notifyPendingChanges(int position) {
        // Refreshes every queued row first, emptying the queue, then the given position.
        if (!pendingUpdatePositions.isEmpty()) {
            Integer pos;
            do {
                pos = pendingUpdatePositions.poll();
                if (pos != null) {
                    notifyItemChanged(pos);
                }
            } while (pos != null);
        }
        FuLog.i(TAG,"info has update,start notifyItemChanged pos:"+position);
        notifyItemChanged(position);
    }

    protected final void putInt(String tag, int value) {
        put(tag, value);
    }

    protected void put(String tag, Object value) {
        // Values are dropped when there is no view model.
        if (viewModel != null) {
            viewModel.put(tag, value);
        }
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    public void clear() {
        // Empties the held list object itself, then redraws all rows.
        if (items != null) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    public void selectEffect(Long effectId, boolean replace) {
        // 不同面板自行实现
    }

    public void onPanelHide() {
        // 不同面板自行实现
    }

    public void showNext() {
        // 不同面板自行实现
    }

    public void showPrevious() {
        // 不同面板自行实现
    }

    public void onPanelShow() {
        // 不同面板自行实现
    }

    public void onAttach() {
        // 不同面板自行实现
    }

    public void onResume() {
        // 不同面板自行实现
    }

    public void onDetach() {
        // 不同面板自行实现
    }
}
