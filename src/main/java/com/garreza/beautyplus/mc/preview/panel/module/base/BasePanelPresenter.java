package com.garreza.beautyplus.mc.preview.panel.module.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.beautyplus.mc.preview.panel.module.FilterViewModel;
import com.garreza.beautyplus.mc.preview.panel.module.base.style.SelectedFilterStorage;
import com.garreza.beautyplus.mc.preview.panel.module.pose.KeyValue;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.faceu.common.core.FuCore;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

/**
 * The logic of an effect panel (beauty, filter, style). The fragment attaches it, asks it to load
 * and tells it when the panel shows and hides; a subclass names its model and effect types,
 * subscribes to the model's loads and applies what the user picks. Events between the panels
 * arrive by key through the FilterViewModel (onChanged).
 */
@SuppressWarnings("rawtypes")
public abstract class BasePanelPresenter implements Observer {

    protected PanelView2 panelView;
    protected final FilterViewModel filterViewModel;
    protected final PanelContext panelContext;
    protected BasePanelModel panelModel;
    protected final PublishSubject<BasePanelModel.LoadResult> updateSubject = PublishSubject.create();
    /**
     * The id of the effect this panel applied last.
     */
    protected long currentEffectId = -1L;
    /**
     * A one-off subscription of a subclass; disposed with the panel.
     */
    protected Disposable disposable;
    /**
     * Set once the panel has picked its starting effect.
     */
    protected boolean defaultSelected;
    private Disposable updates;
    /**
     * The list's retry text: loads the panel's data again.
     */
    protected final View.OnClickListener itemListener = v -> loadData();

    protected BasePanelPresenter(PanelView2 panelView, FilterViewModel filterViewModel, PanelContext panelContext) {
        this.panelView = panelView;
        this.filterViewModel = filterViewModel;
        this.panelContext = panelContext;
    }

    protected abstract BasePanelModel createModel();

    /**
     * The effect types the model loads for this panel.
     */
    protected abstract int[] getEffectTypes();

    /**
     * Subscribes to updateSubject, on which the model sends each load.
     */
    protected abstract Disposable subscribeUpdates();

    protected void bindListeners() {
    }

    protected void onAttach() {
        bindListeners();
    }

    @SuppressWarnings("unchecked")
    public void loadData() {
        if (panelModel == null) {
            panelModel = createModel();
        }
        if (updates == null) {
            updates = subscribeUpdates();
        }
        for (int type : getEffectTypes()) {
            panelModel.loadEffects(updateSubject, type);
        }
    }

    public void onShow() {
        onPanelShow();
    }

    public void onHide() {
        onPanelExit();
    }

    /**
     * Shows the panel on the effect it applied last.
     */
    protected void onPanelShow() {
        defaultSelected = true;
        if (panelModel == null) {
            return;
        }
        PanelItem item = panelModel.findEffect(currentEffectId);
        if (item != null) {
            panelView.selectEffect(item.getType(), item.getStableId());
        }
    }

    protected void onPanelExit() {
    }

    /**
     * Closes the panel from within (its own close button): the host hides it.
     */
    protected void hidePanel(String module) {
        panelContext.requestClosePanel();
    }

    public void onDetach() {
        disposeSafely(updates);
        updates = null;
        disposeSafely(disposable);
        if (panelModel != null) {
            panelModel.onDetach();
        }
    }

    @Override
    public void onChanged(Object event) {
        onEventReceived((KeyValue) event);
    }

    /**
     * An event for this panel, by key; null is ignored.
     */
    public void onEventReceived(KeyValue event) {
    }

    /**
     * The user picked item: it becomes the panel's effect, is selected in the list and handed to
     * the panel host.
     */
    protected void onEffectApplied(PanelItem item) {
        if (item == null) {
            return;
        }
        currentEffectId = item.getId();
        panelView.selectEffect(item.getType(), item.getStableId());
        if (item.isResourceBased()) {
            panelContext.onItemApplied(item.getEffectInfo());
        }
    }

    /**
     * Marks item in the list without applying it.
     */
    protected void selectItem(PanelItem item) {
        if (item != null) {
            panelView.selectEffect(item.getType(), item.getStableId());
        }
    }

    /**
     * The effect a swipe on the camera switched to (effect type, direction): its panel title and
     * name shown over the preview.
     */
    protected void showEffectTip(int effectType, boolean isForward, int titleRes, String name) {
        panelContext.showTitle(FuCore.getCore().getContext().getString(titleRes) + " " + name);
    }

    /**
     * A link into this panel (its module name and arguments).
     */
    public void handleDeepLink(String module, Bundle bundle) {
    }

    public void onPanelPageSelected(int selectedPos, boolean fromSelect) {
    }

    /**
     * The list settled showing the items from firstPos to lastPos.
     */
    protected void reportVisibleRange(int firstPos, int lastPos) {
    }

    /**
     * The effects of items, for reports; items without an effect are left out.
     */
    protected List<IEffectInfo> toEffectInfoList(List<PanelItem> items) {
        List<IEffectInfo> infos = new ArrayList<>();
        for (PanelItem item : items) {
            if (item != null && item.getEffectInfo() != null) {
                infos.add(item.getEffectInfo());
            }
        }
        return infos;
    }

    /**
     * The effect stored as picked for type, or -1.
     */
    public Long getSelectedId(int type) {
        return SelectedFilterStorage.getInstance().getSelectedId(type);
    }

    protected void disposeSafely(Disposable d) {
        if (d != null && !d.isDisposed()) {
            d.dispose();
        }
    }

    /**
     * Reports the visible range of a panel list each time it comes to rest.
     */
    protected class PanelScrollLsn extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE
                    && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                reportVisibleRange(layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition());
            }
        }
    }
}
