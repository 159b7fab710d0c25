package com.garreza.beautyplus.view.fold.model;

/**
 * One row of the flattened groups: a group header (type 2) or a child (type 1) of the group at
 * groupIndex; childIndex is -1 for a header.
 */
public class FlatNode {
    public static final int CHILD = 1;
    public static final int GROUP = 2;

    public final int type;
    public final int groupIndex;
    public final int childIndex;

    public FlatNode(int type, int groupIndex, int childIndex) {
        this.type = type;
        this.groupIndex = groupIndex;
        this.childIndex = childIndex;
    }
}
