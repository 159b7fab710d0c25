/*
 * Supplies the filter panel's items from the repository's filter provider as one flat list, with
 * every group's effects concatenated in group order. It also maps between flat list positions and
 * group (tab) indexes for the presenter. loadEffects registers a provider listener that pushes
 * LoadResult updates into the given subject, then emits the current list at once. Error code 1024
 * marks a failed or empty load, and the presenter shows a retry view for it. onDetach removes the
 * listener again.
 */
package com.garreza.beautyplus.mc.preview.panel.module.pure;

import com.garreza.beautyplus.mc.preview.panel.module.base.BasePanelModel;
import com.garreza.beautyplus.mc.preview.panel.module.base.PanelItem;
import com.garreza.beautyplus.mc.preview.panel.module.base.TimeLogger;
import com.lemon.dataprovider.EffectListener;
import com.lemon.dataprovider.EffectGroup;
import com.lemon.dataprovider.FilterEffectProvider;
import com.lemon.dataprovider.EffectRepository;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.faceu.sdk.utils.FuLog;

import java.util.ArrayList;
import java.util.List;

public class PureModel extends BasePanelModel<PanelItem> {
    private static final String TAG = "PureModel";
    private FilterEffectProvider categoryProvider;

    public PureModel() {
        categoryProvider = EffectRepository.getInstance()
                .getFilterProvider();
    }

    @Override
    public void loadEffects(io.reactivex.subjects.PublishSubject<LoadResult<PanelItem>> emitter, final int type) {
        // Stored in the inherited field so that onDetach can unregister it; a second loadEffects
        // call replaces the reference without removing the earlier listener.
        effectListener = new EffectListener() {
            @Override
            public void onEffectUpdate(IEffectInfo af) {
                FuLog.d(TAG, "onEffectUpdate id:" + af.getResourceId());
                LoadResult<PanelItem> result = new LoadResult<>();
                result.items = new ArrayList<>();
                result.items.add(toPanelItem(af));
                result.effectType = type;
                result.errorCode = 0;
                emitter.onNext(result);
            }

            @Override
            public void onEffectListUpdate(int errorCode) {
                FuLog.d(TAG, "onEffectListUpdate");
                LoadResult<PanelItem> result = new LoadResult<>();
                result.items = collectEffects(categoryProvider.getFilterGroups());
                result.effectType = type;
                result.errorCode = 0;
                emitter.onNext(result);
            }

            @Override
            public void onRequestFailure() {
                // The failure result carries no items and no effectType, so the presenter's filter
                // only toggles the retry view and never passes it on to the list.
                FuLog.d(TAG, "onRequestFailure");
                LoadResult<PanelItem> result = new LoadResult<>();
                result.errorCode = 1024;
                emitter.onNext(result);
            }
        };
        categoryProvider.addListener(effectListener);

        // Emits whatever the provider already holds, so the panel can show without waiting for a
        // callback; a null or empty list is reported as error 1024.
        LoadResult<PanelItem> result = new LoadResult<>();
        result.effectType = type;
        result.items = collectEffects(categoryProvider.getFilterGroups());
        if (result.items != null && result.items.size() > 0) {
            result.errorCode = 0;
        } else {
            result.errorCode = 1024;
        }
        emitter.onNext(result);
    }

    @Override
    public PanelItem findEffect(long id) {
        TimeLogger.logMethodBegin("queryEffect");
        IEffectInfo info = categoryProvider.getEffect(id);
        TimeLogger.logMethodEnd("queryEffect");
        return toPanelItem(info);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (effectListener != null) {
            categoryProvider.removeListener(effectListener);
        }
    }

    public List<EffectGroup> getCategories() {
        return categoryProvider.getFilterGroups();
    }

    public long getSelectedCategoryId() {
        return categoryProvider.getSelectedGroupId();
    }

    /**
     * Flattens the groups in order; a null group list gives null, which callers treat as a failed
     * load.
     */
    private List<PanelItem> collectEffects(List<EffectGroup> categories) {
        if (categories == null) {
            return null;
        }

        List<PanelItem> allEffects = new ArrayList<>();
        for (EffectGroup category : categories) {
            allEffects.addAll(toPanelItems(category.getEffectList()));
        }

        return allEffects;
    }

    /**
     * Gives the flat position of the first item in a group by summing the sizes of the groups
     * before it. With group sizes [4,3,5], category 2 gives 4+3=7. Category 0 always gives 0, and
     * a category equal to the group count gives the total item count. Negative values, values
     * above the count, and a null group list give -1.
     */
    public int getEffectPositionForCategory(int category) {
        if (getCategories() == null) {
            return -1;
        }
        if (category == 0) {
            return 0;
        }
        if (category < 1 || getCategories().size() < category) {
            return -1;
        }
        int total = 0;
        for (int i = 0; i < category; i++) {
            total += getCategories().get(i).getEffectList().size();
        }
        return total;
    }

    /**
     * The reverse of getEffectPositionForCategory: it walks the groups until position falls in
     * [total, total+size). With sizes [4,3,5], position 5 passes group 0 ([0,4)) and lands in
     * group 1 ([4,7)), so it returns 1. A negative position, a position past the last item, or
     * null groups gives -1.
     */
    public int getCategoryIndexForPosition(int position) {
        if (categoryProvider.getFilterGroups() == null) {
            return -1;
        }
        if (position < 0) {
            return -1;
        }
        int total = 0;
        for (int i = 0; i < categoryProvider.getFilterGroups().size(); i++) {
            int size = categoryProvider.getFilterGroups().get(i).getEffectList().size();
            if (position >= total && position < total + size) {
                return i;
            }
            total += size;
        }
        return -1;
    }

    /**
     * True when position is the first item of any group except group 0, because position 0 is
     * always false. With sizes [4,3,5], positions 4 and 7 are headers. A position equal to the
     * total item count is not, since the loop ends before comparing it.
     */
    public Boolean isCategoryHeader(int position) {
        if (categoryProvider.getFilterGroups() == null) {
            return false;
        }
        if (position <= 0) {
            return false;
        }
        int total = 0;
        for (int i = 0; i < categoryProvider.getFilterGroups().size(); i++) {
            int size = categoryProvider.getFilterGroups().get(i).getEffectList().size();
            if (position == total) {
                return true;
            }
            if (position < total) {
                return false;
            }
            total += size;
        }
        return false;
    }

    /**
     * Finds the effect's index in the provider's flat effect list, then maps that index to a
     * group; an id that is not found leaves index at -1, which getCategoryIndexForPosition turns
     * into -1.
     */
    public int getCategoryIndexById(long id) {
        List<IEffectInfo> list = categoryProvider.getEffectList();
        if (list == null) {
            return -1;
        }
        int index = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null && list.get(i).getResourceId() == id) {
                index = i;
                break;
            }
        }
        return getCategoryIndexForPosition(index);
    }
}
