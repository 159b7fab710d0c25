/*
 * Keeps one shared store of makeup effect lists and brand texts, both keyed by detail type. Each
 * update method passes its fixed type to update, and each getter reads back through getEffects
 * with the same type. The two SparseArrays are not thread-safe, so every access to them goes
 * through synchronized methods.
 */
package com.lemon.dataprovider;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The makeup effects by part (6 lipstick, 7 blusher, 8 eyebrows, 9 contour, 10 eye shadow,
 * 19 contacts), each with its default effect and brand text.
 */
public class MakeupEffectProvider extends BaseEffectProvider {

    private static final MakeupEffectProvider INSTANCE = new MakeupEffectProvider();

    private final SparseArray<List<IEffectInfo>> effects = new SparseArray<>();
    private final SparseArray<String> brands = new SparseArray<>();

    public static MakeupEffectProvider getInstance() {
        return INSTANCE;
    }

    private MakeupEffectProvider() {
    }

    @Override
    protected void initData() {
    }

    /**
     * Stores a copy of the list (or null) and the brand text for the type, replacing any earlier
     * values. It then notifies with the detail type as the change code while still holding the
     * lock.
     */
    private synchronized void update(int detailType, List<IEffectInfo> list, String brandInfo) {
        effects.put(detailType, list == null ? null : new ArrayList<>(list));
        brands.put(detailType, brandInfo);
        notifyDataChanged(detailType, -1);
    }

    public void updateLipstick(List<IEffectInfo> list, long defaultEffectId, String brandInfo) {
        update(6, list, brandInfo);
    }

    public void updateBlusher(List<IEffectInfo> list, long defaultEffectId, String brandInfo) {
        update(7, list, brandInfo);
    }

    public void updateEyebrows(List<IEffectInfo> list, long defaultEffectId, String brandInfo) {
        update(8, list, brandInfo);
    }

    public void updateContour(List<IEffectInfo> list, long defaultEffectId, String brandInfo) {
        update(9, list, brandInfo);
    }

    public void updateEyeshadow(List<IEffectInfo> list, long defaultEffectId, String brandInfo) {
        update(10, list, brandInfo);
    }

    public void updateContacts(List<IEffectInfo> list, long defaultEffectId, String brandInfo) {
        update(19, list, brandInfo);
    }

    /**
     * Returns an unmodifiable view of the stored list, or null when the type was never updated or
     * was updated with null. update replaces the list instead of changing it, so a view taken
     * earlier keeps the older contents.
     */
    private synchronized List<IEffectInfo> getEffects(int detailType) {
        List<IEffectInfo> list = effects.get(detailType);
        return list == null ? null : Collections.unmodifiableList(list);
    }

    public List<IEffectInfo> getTipstickEffects() {
        return getEffects(6);
    }

    public List<IEffectInfo> getBlushEffects() {
        return getEffects(7);
    }

    public List<IEffectInfo> getEyebrowEffects() {
        return getEffects(8);
    }

    public List<IEffectInfo> getTrimmingEffects() {
        return getEffects(9);
    }

    public List<IEffectInfo> getEyesMakeupEffects() {
        return getEffects(10);
    }

    public List<IEffectInfo> getBeautyPuilEffects() {
        return getEffects(19);
    }

    /**
     * The brand text of a makeup part, "" when it has none.
     */
    public synchronized String getTag(int detailType) {
        // A part that was never updated and a part updated with a null brand both give "".
        String brand = brands.get(detailType);
        return brand == null ? "" : brand;
    }
}
