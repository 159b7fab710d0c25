package com.lemon.faceu.plugin.camera.grid;

import android.util.SparseArray;

/**
 * The picture sizes by ratio type (the settings' key 159): 0 full screen, 1 3:4, 2 1:1, 3 round
 * (on a 1:1 preview), 4 9:16. Null for any other type.
 */
public class GridStructHardCode {

    private static final SparseArray<GridStruct> STRUCTS = new SparseArray<>();

    static {
        STRUCTS.put(0, new GridStruct(0, 16f / 9f));
        STRUCTS.put(1, new GridStruct(1, 4f / 3f));
        STRUCTS.put(2, new GridStruct(2, 1f));
        STRUCTS.put(3, new GridStruct(2, 1f));
        STRUCTS.put(4, new GridStruct(3, 16f / 9f));
    }

    public static GridStruct getGridStruct(int ratioType) {
        return STRUCTS.get(ratioType);
    }
}
