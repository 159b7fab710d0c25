/*
 * Keeps a strength value for each effect id and returns a fallback for any id with nothing stored:
 * 50 for the nine ids in isHalfDefaultKey and 0 for every other id. setValue writes into the
 * sparse map. getValue and the fixed-id accessors read through it, and reset empties it so every
 * id reads its fallback again. isAllDefault combines the accessors to test whether a fixed set of
 * ids all read their fallback.
 */
package com.garreza.beautyplus.albumimport;

import androidx.collection.LongSparseArray;

/**
 * 按效果 id 缓存强度值，未设置时部分 id 默认为 50，其余为 0。
 */
public class EffectValueCache {

    /**
     * Fallback for any id outside isHalfDefaultKey; HALF_VALUE below is the fallback for the ids
     * inside it.
     */
    private static final int DEFAULT_VALUE = 0;
    private static final int HALF_VALUE = 50;

    /**
     * Holds only ids passed to setValue. An id that is absent here is not the same as an id set to
     * 0, because absent ids resolve through getFallbackValue.
     */
    LongSparseArray<Integer> valueCache =  new LongSparseArray<>();

    /**
     * A stored value always wins over the fallback. For example, getValue(90006) with nothing
     * stored gives 50, after setValue(90006, 20) it gives 20, and after reset it gives 50 again.
     */
    public int getValue(long key) {
        Integer value = valueCache.get(key);
        if (value == null) {
            return getFallbackValue(key);
        }

        return value.intValue();
    }

    /**
     * Overwrites any earlier value for the key. Storing the fallback value explicitly makes no
     * difference to what getValue returns.
     */
    public void setValue(long key, int value) {
        valueCache.put(key, value);
    }

    /**
     * Compares values, not presence, so an id explicitly set to its fallback still counts as
     * default. The passed key must read exactly 0: a half-default key with nothing stored reads 50
     * and makes this false. Every other listed id must equal its own fallback, which is 50 for the
     * isHalfDefaultKey ids and 0 for the rest.
     */
    public boolean isAllDefault(long key) {
        return getValueOf(key)==0 && getEffectValue90002() == 0 && getEffectValue90003() == 0 && getEffectValue90004() == 0
                && getEffectValue90005() == 0 && getEffectValue90006() == 50 && getEffectValue90007() == 50
                && getEffectValue90008() == 50 && getEffectValue90009() == 50 && getEffectValue90010() == 0
                && getEffectValue90011() == 0 && getEffectValue90012() == 0 && getEffectValue90013() == 0
                && getEffectValue90014() == 50 && getEffectValue90015() == 0 && getEffectValue90016() == 0
                && getEffectValue90017() == 0 && getEffectValue900018() == 0 && getEffectValue90022() == 50
                && getEffectValue90023() == 50 && getEffectValue90025() == 50 && getEffectValue90024() == 0
                && getEffectValue90026() == 0 && getEffectValue90027() == 0 && getEffectValue90028() == 0
                && getEffectValue90029() == 0 && getEffectValue90030() == 0 && getEffectValue90031() == 50
                && getEffectValue90032() == 0 && getEffectValue90033() == 0 && getEffectValue90034() == 0
                && getEffectValue90036() == 0;
    }

    /**
     * Depends only on the key and never on the cache. For example, 90031 gives 50 and 90002 gives
     * 0.
     */
    public int getFallbackValue(long key) {
        if (isHalfDefaultKey(key)) {
            return HALF_VALUE;
        }

        return DEFAULT_VALUE;
    }

    /**
     * Each getEffectValue accessor below reads one fixed id through getValue, so it also returns
     * the fallback when that id was never set.
     */
    public int getEffectValue90004() {
        return getValue(90004);
    }
    public int getValueOf(long key) {
        return getValue(key);
    }
    public int getEffectValue90006() {
        return getValue(90006);
    }
    public int getEffectValue90022() {
        return getValue(90022);
    }
    public int getEffectValue90023() {
        return getValue(90023);
    }
    public int getEffectValue90024() {
        return getValue(90024);
    }
    public int getEffectValue90025() {
        return getValue(90025);
    }
    public int getEffectValue90005() {
        return getValue(90005);
    }
    public int getEffectValue90007() {
        return getValue(90007);
    }
    public int getEffectValue90002() {
        return getValue(90002);
    }
    public int getEffectValue90003() {
        return getValue(90003);
    }
    public int getEffectValue90008() {
        return getValue(90008);
    }
    public int getEffectValue90009() {
        return getValue(90009);
    }
    public int getEffectValue90011() {
        return getValue(90011);
    }
    public int getEffectValue90010() {
        return getValue(90010);
    }
    public int getEffectValue90012() {
        return getValue(90012);
    }
    public int getEffectValue90013() {
        return getValue(90013);
    }
    public int getEffectValue90014() {
        return getValue(90014);
    }
    public int getEffectValue90015() {
        return getValue(90015);
    }
    public int getEffectValue90016() {
        return getValue(90016);
    }
    public int getEffectValue90017() {
        return getValue(90017);
    }
    public int getEffectValue900018() {
        return getValue(900018);
    }
    public int getEffectValue90026() {
        return getValue(90026);
    }
    public int getEffectValue90027() {
        return getValue(90027);
    }
    public int getEffectValue90028() {
        return getValue(90028);
    }
    public int getEffectValue90029() {
        return getValue(90029);
    }
    public int getEffectValue90030() {
        return getValue(90030);
    }
    public int getEffectValue90031() {
        return getValue(90031);
    }
    public int getEffectValue90032() {
        return getValue(90032);
    }
    public int getEffectValue90033() {
        return getValue(90033);
    }
    public int getEffectValue90034() {
        return getValue(90034);
    }
    public int getEffectValue90036() {
        return getValue(90036);
    }


    /**
     * Drops every stored value, so the next read of any id returns its fallback.
     */
    public void reset() {
        valueCache.clear();
    }

    /**
     * Lists the ids whose fallback is 50.
     */
    public boolean isHalfDefaultKey(long key) {
        return key == 90006 || key == 90007 || key == 90008 || key == 90009 || key == 90022 ||
                key == 90014 || key == 90023 || key == 90025 || key == 90031;
    }
}
