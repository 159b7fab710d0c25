package com.lemon.faceu.common.group;

/** A group in a foldable list: how many child items it shows when expanded, and whether it is selected. */
public interface ExpandableGroup {
    int getItemCount();

    boolean isSelected();
}
