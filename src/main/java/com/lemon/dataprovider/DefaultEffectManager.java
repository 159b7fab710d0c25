/*
 * Builds the default effect list by taking a local list and adding source effects whose detail
 * types the local list lacks, then pushes each new list to registered listeners. For each missing
 * type, updateDefaultEffects first uses the finder's current effect (for types 18, 3, 20, 22 and
 * 23). Failing that, it uses the repository entry found by resource id, and failing that, the
 * source entry itself. refreshDefaultEffects reruns the build with sourceEffects as the local
 * list, so every source type is already present and the result is a copy of the source list.
 * Listener add, remove and notify are synchronized on the manager; the effect list fields are not.
 */
package com.lemon.dataprovider;

import androidx.annotation.NonNull;

import com.lemon.dataprovider.reqeuest.IDefaultEffectListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DefaultEffectManager {
    /**
     * Created on the first addListener call.
     */
    private List<IDefaultEffectListener> listeners;
    private List<IEffectInfo> defaultEffects;
    /**
     * Stored as given, without copying, and returned as-is by getSourceEffects.
     */
    private List<IEffectInfo> sourceEffects;

    private DefaultEffectManager() {
    }

    public static DefaultEffectManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public List<IEffectInfo> getDefaultEffects() {
        return defaultEffects;
    }

    public void setSourceEffects(List<IEffectInfo> effectInfos) {
        sourceEffects = effectInfos;
    }

    public void updateDefaultEffects(@NonNull List<IEffectInfo> localEffectInfos) {
        // Null or empty input returns early without changing defaultEffects or notifying anyone,
        // so listeners keep the previous list.
        if (localEffectInfos == null || localEffectInfos.isEmpty()) {
            return;
        }
        // A new list is built, so later changes to the caller's list do not change defaultEffects.
        List<IEffectInfo> effectInfos = new ArrayList<>();
        effectInfos.addAll(localEffectInfos);
        if (sourceEffects != null && !sourceEffects.isEmpty()) {
            // Holds the types already in the local list. Example: if the local types are {3, 5}
            // and the source has types 3 and 18, only the type 18 entry is considered. Because
            // this set is not updated inside the loop, two source entries of the same missing type
            // are both added.
            Set<Integer> typeSet = new HashSet<>();
            for (IEffectInfo info : localEffectInfos) {
                typeSet.add(info.getDetailType());
            }
            for (IEffectInfo info : sourceEffects) {
                // Null source entries are skipped, but null local entries would reach
                // info.getDetailType() above.
                if (info == null) {
                    continue;
                }
                if (!typeSet.contains(info.getDetailType())) {
                    // Looked up before the switch so it is ready as the fallback when the provider
                    // has no current effect of this type. Every getEffectInfoFinder call also calls
                    // requester.request().
                    IEffectInfo sourceEffectInfo = EffectRepository.getInstance().getEffectInfoFinder().getEffectById(info.getResourceId());
                    boolean added;
                    switch (info.getDetailType()) {
                        case 18:
                            IEffectInfo shapeEffect = EffectRepository.getInstance().getEffectInfoFinder().getShapeEffect();
                            if (shapeEffect != null) {
                                effectInfos.add(shapeEffect);
                                added = true;
                            } else {
                                added = false;
                            }
                            break;
                        case 3:
                            IEffectInfo smoothEffect = EffectRepository.getInstance().getEffectInfoFinder().getSmoothEffect();
                            if (smoothEffect != null) {
                                effectInfos.add(smoothEffect);
                                added = true;
                            } else {
                                added = false;
                            }
                            break;
                        case 20:
                            IEffectInfo slimEffect = EffectRepository.getInstance().getEffectInfoFinder().getSlimEffect();
                            if (slimEffect != null) {
                                effectInfos.add(slimEffect);
                                added = true;
                            } else {
                                added = false;
                            }
                            break;
                        case 22:
                            IEffectInfo leftEffect = EffectRepository.getInstance().getEffectInfoFinder().getLeftEffect();
                            if (leftEffect != null) {
                                effectInfos.add(leftEffect);
                                added = true;

                            } else {
                                added = false;
                            }
                            break;
                        case 23:
                            IEffectInfo rightEffect = EffectRepository.getInstance().getEffectInfoFinder().getRightEffect();
                            if (rightEffect != null) {
                                effectInfos.add(rightEffect);
                                added = true;

                            } else {
                                added = false;
                            }
                            break;
                        default:
                            // Types without a finder getter go straight to the id lookup or the
                            // source entry.
                            added = false;
                            break;
                    }
                    // 提供者中没有该类型的当前特效时 使用按 id 查到的特效 否则使用原始特效
                    if (!added) {
                        if (sourceEffectInfo != null) {
                            effectInfos.add(sourceEffectInfo);
                        } else {
                            effectInfos.add(info);
                        }
                    }

                }
            }
        }
        // The whole list is replaced before listeners are told, so each listener receives the
        // finished list.
        defaultEffects = effectInfos;
        notifyListeners();
    }

    public void refreshDefaultEffects() {
        // If sourceEffects is null or empty, the early return in updateDefaultEffects makes this a
        // no-op.
        updateDefaultEffects(sourceEffects);
    }

    public List<IEffectInfo> getSourceEffects() {
        return sourceEffects;
    }

    /**
     * A new listener immediately receives the current list if that list is non-empty, so it does
     * not wait for the next update. Adding the same listener twice makes it receive each update
     * twice.
     */
    public synchronized void addListener(IDefaultEffectListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
        if (defaultEffects != null && !defaultEffects.isEmpty()) {
            listener.onUpdate(defaultEffects);
        }
    }

    public synchronized void removeListener(IDefaultEffectListener listener) {
        if (listeners != null && !listeners.isEmpty()) {
            listeners.remove(listener);
        }
    }

    /**
     * Listeners are called in the order they were added, on the thread that ran
     * updateDefaultEffects. Because this loop walks the same ArrayList, onUpdate must not add or
     * remove listeners on that thread.
     */
    private synchronized void notifyListeners() {
        if (listeners != null) {
            for (IDefaultEffectListener listener : listeners) {
                listener.onUpdate(defaultEffects);
            }
        }
    }

    /**
     * The holder class is loaded only on the first getInstance call. Class initialization then
     * creates exactly one manager.
     */
    private static final class InstanceHolder {
        private final static DefaultEffectManager INSTANCE = new DefaultEffectManager();
    }
}
