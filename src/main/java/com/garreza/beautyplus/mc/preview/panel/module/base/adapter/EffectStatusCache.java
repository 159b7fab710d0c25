package com.garreza.beautyplus.mc.preview.panel.module.base.adapter;

import android.util.LongSparseArray;

/**
 * The last icon status a list item showed (BaseNoFoldAdapter's statuses), by effect id, so that a
 * rebound item shows it again. 0 when none was stored.
 */
public class EffectStatusCache {

    private final LongSparseArray<Integer> statuses = new LongSparseArray<>();

    public int getStatus(long id) {
        return statuses.get(id, 0);
    }

    public void setStatus(long id, int status) {
        statuses.put(id, status);
    }
}
