package com.garreza.beautyplus.view.fold.model;

import com.lemon.faceu.common.group.ExpandableGroup;

import java.util.List;

/**
 * The groups and their expand states seen as one list of rows: each group header, followed by its
 * children while the group is expanded. All groups start collapsed.
 */
public class FlatGroupList {
    public List<? extends ExpandableGroup> groups;
    public boolean[] expandStates;

    public FlatGroupList(List<? extends ExpandableGroup> groups) {
        this.groups = groups;
        this.expandStates = new boolean[groups.size()];
    }

    private int rowsOf(int groupIndex) {
        return expandStates[groupIndex] ? groups.get(groupIndex).getItemCount() + 1 : 1;
    }

    public int getItemCount() {
        int count = 0;
        for (int i = 0; i < groups.size(); i++) {
            count += rowsOf(i);
        }
        return count;
    }

    /**
     * The node at a flat row: the header of a group or one of its children.
     */
    public FlatNode getNode(int flatPosition) {
        int start = 0;
        for (int i = 0; i < groups.size(); i++) {
            int rows = rowsOf(i);
            if (flatPosition < start + rows) {
                int offset = flatPosition - start;
                return offset == 0 ? new FlatNode(FlatNode.GROUP, i, -1) : new FlatNode(FlatNode.CHILD, i, offset - 1);
            }
            start += rows;
        }
        throw new IndexOutOfBoundsException("flat position " + flatPosition + " of " + start);
    }

    public FlatNode getGroupNode(int groupIndex) {
        return new FlatNode(FlatNode.GROUP, groupIndex, -1);
    }

    /**
     * The group of a node; for a child, the group it belongs to.
     */
    public ExpandableGroup getItem(FlatNode node) {
        return groups.get(node.groupIndex);
    }

    public int getFlatPosition(FlatNode node) {
        int position = 0;
        for (int i = 0; i < node.groupIndex; i++) {
            position += rowsOf(i);
        }
        return node.type == FlatNode.GROUP ? position : position + 1 + node.childIndex;
    }

    /**
     * The flat row of a group's header.
     */
    public int getPosition(ExpandableGroup group) {
        return getFlatPosition(getGroupNode(groups.indexOf(group)));
    }
}
