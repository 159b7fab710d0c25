package com.lemon.faceu.common.model;

import com.lemon.faceu.common.group.ExpandableGroup;

import java.util.List;

/**
 * A foldable group entry that holds its child items.
 */
public interface ItemContainer<T> extends ExpandableGroup {
    Long getId();

    List<T> getChildren();
}
