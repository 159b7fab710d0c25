/*
 * Keeps, for each panel state (plain filters or styles), an ordered list of switchable effects and
 * a cursor into it, so next/previous calls can step to the neighbouring downloaded effect. The
 * lists are built from the repository's filter and style providers when the controller is
 * constructed, and rebuilt whenever a provider reports a list update. A step moves the state's
 * cursor and skips entries whose effect is missing or not downloaded. It then fills one shared
 * FilterSelection and hands it to the state's listener and to the subject registered at position
 * 1. setState picks which list, cursor, listener and subject these calls use.
 */
package com.garreza.beautyplus.mc.preview.panel.module;

import android.util.Pair;
import android.util.SparseArray;
import android.util.SparseIntArray;

import androidx.collection.LongSparseArray;

import com.garreza.beautyplus.mc.preview.panel.module.base.FilterPanelController;
import com.garreza.beautyplus.mc.preview.panel.module.base.style.SelectedFilterStorage;
import com.garreza.beautyplus.mc.preview.panel.module.style.category.StyleCategoryHolder;
import com.lemon.dataprovider.EffectListener;
import com.lemon.dataprovider.EffectGroup;
import com.lemon.dataprovider.EffectRepository;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.faceu.sdk.utils.FuLog;

import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SwitchFilterController implements FilterPanelController {
    private static final String TAG = "SwitchFilterController";

    /**
     * One instance is reused for every step. The listener and the subject both receive this same
     * object, and the next step overwrites it.
     */
    private FilterSelection mSelection = new FilterSelection();

    // 所有可切换 effect 的列表
    private SparseArray<List<SwitchItem>> mEffectLists = new SparseArray<>(2);
    /**
     * Cursor per state. SparseIntArray.get answers 0 for a missing key, so a filter state with no
     * stored index starts stepping from 0.
     */
    private SparseIntArray mCurrentIndexes = new SparseIntArray(2);
    /**
     * Per state, subjects keyed by their registration position. The selection methods only read
     * position 1.
     */
    private SparseArray<SparseArray<PublishSubject<FilterSelection>>> mCallbacks = new SparseArray<>(2);
    /**
     * At most one listener per state; a second addListener for the same state replaces the first.
     */
    private SparseArray<SwitchListener> mListeners = new SparseArray<>(2);

    /**
     * These keys index the maps above. Panel type 5 maps to STATE_LOCAL and type 15 to
     * STATE_STYLE.
     */
    private static final int STATE_LOCAL = 1;
    private static final int STATE_STYLE = 2;

    private int mCurrentState = STATE_LOCAL;

    private SwitchFilterController() {
        init();

        // One callback serves both providers and rebuilds whichever list its update type names.
        ProviderCallback providerCallback = new ProviderCallback();
        EffectRepository.getInstance().getFilterProvider().addListener(providerCallback);
        EffectRepository.getInstance().getStyleProvider().addListener(providerCallback);
    }

    public void setState(int type) {
        // Any type other than 5 selects the style state, not only 15.
        if (5 == type) {
            mCurrentState = STATE_LOCAL;
        } else {
            mCurrentState = STATE_STYLE;
        }
    }

    private void init() {
        // filter
        init(5);

        // style
        init(15);
    }

    public void loadStyleEffects() {
        // The old list is dropped first, so a null group list leaves the style state with no
        // items, and the selection calls then return early.
        mEffectLists.remove(2);

        List<EffectGroup> groups =
                EffectRepository.getInstance().getStyleProvider().getStyleGroups();
        if (groups == null) {
            return;
        }
        // If two groups share a label id, the later group's list wins in the map, while the id is
        // listed twice, so that list is walked twice.
        LongSparseArray<List<IEffectInfo>> group2Effects
                = new LongSparseArray<>();
        List<Long> groupIds = new ArrayList<>();
        for (EffectGroup group : groups) {
            group2Effects.put(group.getLabelId(), group.getEffectList());
            groupIds.add(group.getLabelId());
        }

        List<SwitchItem> items = new LinkedList<>();

        // Category entries come first, with group -8. Their stable id comes from
        // StyleCategoryHolder rather than from the resource id, which lets selectById find them.
        List<Long> specialGroups = StyleCategoryHolder.INSTANCE.getList();
        for (int i = 0; i < specialGroups.size(); i++) {
            SwitchItem item = new SwitchItem(-8, specialGroups.get(i));
            item.resolveStableId();
            items.add(item);
        }

        for (int i = 0; i < groupIds.size(); i++) {
            long groupId = groupIds.get(i);
            List<IEffectInfo> effectInfoList = group2Effects.get(groupId);
            if (effectInfoList == null) {
                continue;
            }

            for (IEffectInfo info : effectInfoList) {
                // "None" entries are left out of the style list only; the filter list keeps them.
                if (info.isNone()) {
                    continue;
                }
                SwitchItem item = new SwitchItem(groupId, info.getResourceId());
                items.add(item);
            }
        }
        FuLog.i(TAG, "type:%d,size:%d", STATE_STYLE, items.size());
        mEffectLists.put(STATE_STYLE, items);
    }

    private void init(int type) {
        if (15 == type) {
            loadStyleEffects();
            // After a rebuild the style cursor is -1. The next selectNext then lands on index 0,
            // and selectPrevious goes from -2 to the last item.
            mCurrentIndexes.put(2, -1);
        } else if (5 == type) {
            List<EffectGroup> groups =
                    EffectRepository.getInstance().getFilterProvider().getFilterGroups();

            List<IEffectInfo> effects = new ArrayList<>();
            if (groups != null) {
                for (EffectGroup group : groups) {
                    effects.addAll(group.getEffectList());
                }
            }

            // An empty filter result returns before storing anything, so the previous filter list
            // and cursor stay in use.
            if (effects.isEmpty()) {
                return;
            }

            Long id = SelectedFilterStorage.getInstance().getSelectedId(type);

            List<SwitchItem> items = new LinkedList<>();
            int i = 0;
            for (IEffectInfo info : effects) {
                // The cursor is set to the position of the saved id. With no match it keeps its
                // old value, which a later pick wraps if it lies past the new end.
                if (id.longValue() == info.getResourceId()) {
                    mCurrentIndexes.put(STATE_LOCAL, i);
                }
                // Filter items all carry STATE_LOCAL as their group, so FilterSelection.type is 1
                // for filters, and the label id or -8 for styles.
                SwitchItem item = new SwitchItem(STATE_LOCAL, info.getResourceId());
                items.add(item);
                i++;
            }

            FuLog.i(TAG, "type:%d,size:%d", type, items.size());

            mEffectLists.put(STATE_LOCAL, items);
        }
    }

    /**
     * 选择可用 effect 的上一个
     */
    @Override
    public void selectPrevious() {
        // Steps back to the nearest downloaded effect, wrapping from the start to the end.
        List<SwitchItem> items = mEffectLists.get(mCurrentState);
        if (items == null || items.size() == 0) {
            return;
        }

        Pair<IEffectInfo, Pair<Long, Long>> pair = null;
        int size = items.size();
        // At most one full lap. Each pickPrevious call moves the cursor one place even when it
        // skips the entry, so with nothing downloaded the loop ends after size steps with the
        // cursor back at a start that lay inside the list.
        for (int i = 0; i < size; i++) {
            pair = pickPrevious(items);
            if (pair == null) {
                continue;
            } else {
                break;
            }
        }

        if (pair == null) {
            return;
        }

        SparseArray<PublishSubject<FilterSelection>> e = mCallbacks.get(mCurrentState);
        PublishSubject<FilterSelection> callback = null;
        if (e != null) {
            // Both states read the subject registered at position 1.
            if (mCurrentState == STATE_LOCAL) {
                callback = e.get(1);
            } else {
                callback = e.get(1);
            }
        }

        mSelection.resourceId = pair.first.getResourceId();
        // isForward is true for the previous step and false for the next one.
        mSelection.isForward = true;
        // The group id is narrowed from long to int here.
        mSelection.type = pair.second.first.intValue();
        mSelection.stableId = pair.second.second;

        // The listener is told before the subject.
        SwitchListener listener = mListeners.get(mCurrentState);
        if (listener != null) {
            listener.onSelected(mSelection);
        }

        if (callback != null) {
            callback.onNext(mSelection);
        }
    }

    @Override
    public void selectNext() {
        // Mirrors selectPrevious, but moves forward and wraps from the end to index 0.
        List<SwitchItem> items = mEffectLists.get(mCurrentState);
        if (items == null || items.size() == 0) {
            return;
        }

        Pair<IEffectInfo, Pair<Long, Long>> pair = null;
        int size = items.size();
        for (int i = 0; i < size; i++) {
            pair = pickNext(items);
            if (pair == null) {
                continue;
            } else {
                break;
            }
        }

        if (pair == null) {
            return;
        }

        SparseArray<PublishSubject<FilterSelection>> e = mCallbacks.get(mCurrentState);
        PublishSubject<FilterSelection> callback = null;
        if (e != null) {
            if (mCurrentState == STATE_LOCAL) {
                callback = e.get(1);
            } else {
                callback = e.get(1);
            }
        }

        mSelection.resourceId = pair.first.getResourceId();
        mSelection.isForward = false;
        mSelection.type = pair.second.first.intValue();
        mSelection.stableId = pair.second.second;

        SwitchListener listener = mListeners.get(mCurrentState);
        if (listener != null) {
            listener.onSelected(mSelection);
        }

        if (callback != null) {
            callback.onNext(mSelection);
        }
    }

    private IEffectInfo getEffectInfo(Long id) {

        if (mCurrentState == STATE_LOCAL) {
            return
                    EffectRepository.getInstance().getFilterProvider().getEffect(id);
        } else {
            return EffectRepository.getInstance().getStyleProvider().getEffect(id);
        }
    }

    private Pair<IEffectInfo, Pair<Long, Long>> pickNext(List<SwitchItem> items) {
        // Example with 3 items: cursor 2 becomes 3, which wraps to 0, and a cursor of -1 becomes
        // 0.
        Integer index = mCurrentIndexes.get(mCurrentState) + 1;

        if (index >= items.size()) {
            index = 0;
        }

        // Stored before the download check, so a skipped entry still advances the cursor and the
        // caller's loop moves on to the next slot.
        mCurrentIndexes.put(mCurrentState, index);

        long id = items.get(index).id;
        long groupId = items.get(index).groupId;
        long stableId = items.get(index).stableId;

        // Only an effect the provider returns with that download status is picked. Otherwise null
        // makes the caller try the next slot.
        IEffectInfo effectInfo = getEffectInfo(id);

        // 3 表示已下载
        if (effectInfo != null
                && effectInfo.getDownloadStatus() == 3) {
            FuLog.i(TAG, "id:" + effectInfo.getResourceId() + ",index:" + index);
            return new Pair<>(effectInfo, new Pair<>(groupId, stableId));
        }

        return null;
    }

    private Pair<IEffectInfo, Pair<Long, Long>> pickPrevious(List<SwitchItem> items) {
        // Example with 3 items: cursor 0 becomes -1 and goes to 2. A cursor left at 5 before a
        // shorter rebuild becomes 4, which is also out of range, and goes to 2.
        Integer index = mCurrentIndexes.get(mCurrentState) - 1;
        if (index < 0 || index >= items.size()) {
            index = items.size() - 1;
        }

        mCurrentIndexes.put(mCurrentState, index);

        long id = items.get(index).id;
        long groupId = items.get(index).groupId;
        long stableId = items.get(index).stableId;

        IEffectInfo effectInfo = getEffectInfo(id);

        if (effectInfo != null
                && effectInfo.getDownloadStatus() == 3) {
            FuLog.i(TAG, "id:" + effectInfo.getResourceId() + ",index:" + index);
            return new Pair<>(effectInfo, new Pair<>(groupId, stableId));
        }

        return null;
    }

    @Override
    public void onSelectedEffects(@NotNull List<Long> newEffectIdList, int type) {

    }

    @Override
    public void registerCallback(int type, int pos, PublishSubject<FilterSelection> callback) {
        // Only types 15 and 5 are stored; other types are logged and dropped. A later registration
        // at the same position replaces the earlier subject.
        FuLog.i(TAG, "%d,%s", type, callback.toString());

        if (type == 15) {
            SparseArray<PublishSubject<FilterSelection>> callbacks = mCallbacks.get(STATE_STYLE);
            if (callbacks == null) {
                callbacks = new SparseArray<>();
            }
            callbacks.put(pos, callback);
            mCallbacks.put(STATE_STYLE, callbacks);
        } else if (type == 5) {
            SparseArray<PublishSubject<FilterSelection>> callbacks = mCallbacks.get(STATE_LOCAL);
            if (callbacks == null) {
                callbacks = new SparseArray<>();
            }
            callbacks.put(pos, callback);
            mCallbacks.put(STATE_LOCAL, callbacks);
        }
    }

    @Override
    public void setCurrentIndex(int index) {
        // Stored without a range check. The pick methods wrap an index that lies at or past the
        // end.
        mCurrentIndexes.put(mCurrentState, index);
    }

    @Override
    public void selectById(long stableId) {
        List<SwitchItem> items = mEffectLists.get(mCurrentState);
        if (items == null || items.size() == 0) {
            return;
        }
        // When no stable id matches, index ends at size. The next selectNext then wraps to 0 and
        // selectPrevious goes to the last item. Only the cursor moves; no listener is notified.
        int index = 0;
        for (SwitchItem item : items) {
            if (item.stableId == stableId) {
                break;
            }
            index++;
        }

        mCurrentIndexes.put(mCurrentState, index);
    }

    @Override
    public void resetIndex() {
        // With -1, the next step lands on the first item going forward, or on the last item going
        // backward.
        mCurrentIndexes.put(mCurrentState, -1);
    }

    public void addListener(int type, SwitchListener listener) {
        // Type 15 maps to the style state; every other type maps to the filter state.
        int k = STATE_LOCAL;
        if (type == 15) {
            k = STATE_STYLE;
            mListeners.put(k, listener);
        } else {
            mListeners.put(k, listener);
        }
    }

    public void removeListener(int type) {
        mListeners.remove(
                type == 15 ? STATE_STYLE : STATE_LOCAL);
    }

    public interface SwitchListener {
        void onSelected(FilterSelection selection);
    }

    private static class ProviderCallback
            implements EffectListener {
        @Override
        public void onEffectListUpdate(int type) {
            // This goes through getInstance, so it updates the shared controller. Update types
            // other than 5 and 15 change nothing. A filter update keeps the filter cursor, while a
            // style update resets the style cursor.
            SwitchFilterController.getInstance().init(type);
        }

        @Override
        public void onRequestFailure() { }

        @Override
        public void onEffectUpdate(IEffectInfo effectInfo) { }
    }

    /**
     * groupId is the style label, -8 for category entries, or STATE_LOCAL for filters. stableId
     * equals id unless resolveStableId replaces it.
     */
    private static class SwitchItem {
        private long groupId;
        private long id;
        private long stableId;

        public SwitchItem(long groupId, long id) {
            this.groupId = groupId;
            this.id = id;
            stableId = id;
        }

        public void resolveStableId() {
            stableId = StyleCategoryHolder.INSTANCE.getStableId(id);
        }
    }

    /**
     * Holder idiom: the JVM builds the instance once, on the first getInstance call, and that call
     * also builds the lists and registers the provider callback.
     */
    private static final class InstanceHolder {
        private static final SwitchFilterController INSTANCE =
                new SwitchFilterController();
    }

    public static SwitchFilterController getInstance() {
        return InstanceHolder.INSTANCE;
    }
}
