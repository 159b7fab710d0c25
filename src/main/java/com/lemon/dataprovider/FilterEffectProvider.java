/*
 * Holds one shared set of filter groups. Every change goes through setGroups with change code 5.
 * updateFilters stores the given default effect and label ids, while setFilters stores 0 for both.
 * getFilterGroups returns the stored copy.
 */
package com.lemon.dataprovider;

import java.util.List;

/**
 * The filters (detail type 5) in their labelled groups.
 */
public class FilterEffectProvider extends GroupedEffectProvider {

    private static final FilterEffectProvider INSTANCE = new FilterEffectProvider();

    public static FilterEffectProvider getInstance() {
        return INSTANCE;
    }

    private FilterEffectProvider() {
    }

    @Override
    protected void initData() {
    }

    public void updateFilters(List<EffectGroup> filters, long defaultEffectId, long defaultLabelId) {
        setGroups(filters, defaultEffectId, defaultLabelId, 5);
    }

    public void setFilters(List<EffectGroup> filters, long uid) {
        setGroups(filters, 0, 0, 5);
    }

    public List<EffectGroup> getFilterGroups() {
        return groups();
    }
}
