/*
 * Callback naming the group that was just opened or closed.
 */
package com.garreza.beautyplus.view.fold.listener;

import com.lemon.faceu.common.group.ExpandableGroup;

public interface GroupExpandListener {
    void onGroupExpanded(ExpandableGroup group);

    void onGroupCollapsed(ExpandableGroup group);
}
