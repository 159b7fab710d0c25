/*
 * Holds a subclass's labelled effect groups, a flat list of their effects, and a default effect id
 * and label id. setGroups copies and flattens the input, publishes the new lists and defaults, and
 * then notifies listeners. The lookups scan whichever lists were published last, without locking.
 */
package com.lemon.dataprovider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A provider whose effects come in labelled groups (styles, filters): keeps the groups, the
 * default effect and label, and finds effects and their groups by id.
 */
abstract class GroupedEffectProvider extends BaseEffectProvider {

    private volatile List<EffectGroup> groups = Collections.emptyList();
    private volatile List<IEffectInfo> effects = Collections.emptyList();
    private long defaultEffectId;
    private long defaultLabelId;

    /**
     * Replaces the groups; null clears them. Tells the listeners with the given change code.
     */
    protected void setGroups(List<EffectGroup> newGroups, long defaultEffectId, long defaultLabelId, int changeCode) {
        // Later changes to the caller's list do not reach the stored groups, and a null argument
        // becomes an empty list.
        List<EffectGroup> list = newGroups == null ? Collections.<EffectGroup>emptyList() : new ArrayList<>(newGroups);
        List<IEffectInfo> flat = new ArrayList<>();
        for (EffectGroup group : list) {
            for (IEffectInfo info : group.getEffectList()) {
                // Duplicates are dropped by equals and the first position is kept, so groups [a,
                // b] and [b, c] flatten to [a, b, c].
                if (!flat.contains(info)) {
                    flat.add(info);
                }
            }
        }
        this.groups = list;
        this.effects = flat;
        this.defaultEffectId = defaultEffectId;
        this.defaultLabelId = defaultLabelId;
        // Listeners are told only after all four fields hold their new values.
        notifyDataChanged(changeCode, -1);
    }

    protected List<EffectGroup> groups() {
        return groups;
    }

    public List<IEffectInfo> getEffectList() {
        return effects;
    }

    public IEffectInfo getEffect(long effectId) {
        for (IEffectInfo info : effects) {
            if (info.getResourceId() == effectId) {
                return info;
            }
        }
        return null;
    }

    /**
     * Returns the first group in stored order that lists the id, or null; with groups [a, b] and
     * [b, c], id b yields the first group.
     */
    public EffectGroup findGroupByEffectId(long effectId) {
        for (EffectGroup group : groups) {
            for (IEffectInfo info : group.getEffectList()) {
                if (info.getResourceId() == effectId) {
                    return group;
                }
            }
        }
        return null;
    }

    public long getDefaultEffectId() {
        return defaultEffectId;
    }

    public long getSelectedGroupId() {
        return defaultLabelId;
    }
}
