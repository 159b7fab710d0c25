/*
 * Holds a default level for each item id and any levels the user changes. getLevel returns a
 * changed level when one exists and the default otherwise, and reset drops all changes. Items 5
 * and 15 store their changed level under the brand id, while every other item uses its own id as a
 * string.
 */
package com.garreza.beautyplus.albumimport;

import android.util.SparseIntArray;

import java.util.HashMap;
import java.util.Map;

/**
 * 保存各项的默认强度及修改后的强度；5 和 15 两项按 brandId 分别保存
 */
public class ParamDefaults {
    private static final int NO_VALUE = 0;

    /**
     * Static, so every instance shares these defaults. An item id not listed here reads 0 from
     * SparseIntArray.get.
     */
    private static SparseIntArray defaultLevels = new SparseIntArray();
    private Map<String, Integer> overrideLevels = new HashMap<>();

    static {
        defaultLevels.put(3, 0);
        defaultLevels.put(23, 0);
        defaultLevels.put(4, 0);
        defaultLevels.put(13, 0);

        defaultLevels.put(9, 30);
        defaultLevels.put(6, 30);
        defaultLevels.put(7, 30);
        defaultLevels.put(8, 30);

        defaultLevels.put(14, 0);

        defaultLevels.put(5, 80);

        defaultLevels.put(10, 50);
        defaultLevels.put(19, 50);

        defaultLevels.put(15, 70);
    }

    /**
     * Items 5 and 15 share one override per brand. For example, putLevel("b1", 5, 40) makes
     * getLevel("b1", 15) return 40 as well; with no override, item 5 gives 80 and item 15 gives
     * 70.
     */
    public int getLevel(String brandId, int itemId) {
        if (itemId == 5 || 15 == itemId) {
            if (overrideLevels.containsKey(brandId)) {
                return overrideLevels.get(brandId);
            }
            return defaultLevels.get(itemId);
        }

        if (overrideLevels.containsKey(String.valueOf(itemId))) {
            return overrideLevels.get(String.valueOf(itemId));
        }

        return defaultLevels.get(itemId);
    }

    public void putLevel(String brandId, int itemId, int level) {
        if (15 == itemId ||
                5 == itemId) {
            overrideLevels.put(brandId, level);
        } else {
            overrideLevels.put(String.valueOf(itemId), level);
        }
    }

    /**
     * Reads only the static defaults and ignores brandId and any overrides.
     */
    public int getDefaultLevel(String brandId, int itemId) {
        return defaultLevels.get(itemId);
    }

    /**
     * Clears only the overrides, so each item reads its static default again.
     */
    public void reset() {
        overrideLevels.clear();
    }
}
