/*
 * Makes every change to the per-group expanded flags of a FlatGroupList. It reports each change to
 * a GroupChangeListener as a run of child rows inserted or removed right after the group's header.
 * A toggle resolves a flat position or a group to its header node, optionally collapses the first
 * open group, and then opens or closes the requested one. Positions are recomputed after each flag
 * change, so later notifications use the row layout left by earlier ones.
 */
package com.garreza.beautyplus.view.fold;

import com.garreza.beautyplus.view.fold.listener.GroupChangeListener;
import com.garreza.beautyplus.view.fold.model.FlatGroupList;
import com.garreza.beautyplus.view.fold.model.FlatNode;
import com.lemon.faceu.common.group.ExpandableGroup;

public class GroupExpandController {
    private FlatGroupList flatList;
    private GroupChangeListener changeListener;
    /**
     * Whether the group closed by the most recent collapse-others pass had children; it stays
     * unchanged when no open group was found or collapseOthers is false.
     */
    private boolean lastGroupHadChildren = false;

    public GroupExpandController(FlatGroupList flatList, GroupChangeListener changeListener) {
        this.changeListener = changeListener;
        this.flatList = flatList;
    }

    private void collapseGroup(FlatNode node) {
        // The flag changes before the callback, so the adapter sees the flat list already
        // shortened.
        flatList.expandStates[node.groupIndex] = false;
        if (changeListener != null) {
            int pos = flatList.getFlatPosition(node);
            // All of the group's children are reported, with pos + 1 being its first child row.
            changeListener.onChildrenRemoved(pos + 1, flatList.groups.get(node.groupIndex).getItemCount());
        }
    }

    private void expandGroup(FlatNode node) {
        flatList.expandStates[node.groupIndex] = true;
        if (changeListener != null) {
            int pos = flatList.getFlatPosition(node);
            changeListener.onChildrenInserted(pos + 1, flatList.groups.get(node.groupIndex).getItemCount());
        }
    }

    public boolean toggleGroupAt(int index, boolean collapseOthers) {
        return toggleGroupItem(flatList.getNode(index), collapseOthers);
    }

    public boolean toggleGroupItem(ExpandableGroup item, boolean collapseOthers) {
        int index = flatList.getPosition(item);
        return toggleGroupItem(flatList.getNode(index), collapseOthers);
    }

    private boolean toggleGroupItem(FlatNode node, boolean collapseOthers) {
        // Read before any collapsing, so the decision below reflects the state at the moment of
        // the toggle.
        boolean isExpanded = flatList.expandStates[node.groupIndex];
        if (collapseOthers) {
            for (int i = 0; i < flatList.expandStates.length; i++) {
                boolean expandState = flatList.expandStates[i];
                ExpandableGroup group = flatList.groups.get(i);
                if (expandState) {
                    if(group.getItemCount() > 0){
                        lastGroupHadChildren = true;
                    } else {
                        lastGroupHadChildren = false;
                    }

                    collapseGroup(flatList.getGroupNode(i));
                    // Only the first open group is closed; when every toggle uses collapseOthers,
                    // no more than one group is open.
                    break;
                }
            }
        }
        if (isExpanded) {
            // If the loop above already closed this same group, a second collapse is skipped so
            // the removal is not reported twice.
            if (flatList.expandStates[node.groupIndex]) {
                collapseGroup(node);
            }
        } else {
            // Runs after the other group has closed, so its row is computed on the shortened list.
            // For example, with A open and its 3 children at rows 1-3 and B's header at row 4,
            // collapsing A removes rows 1-3, B moves to row 1, and B's children are inserted from
            // row 2.
            expandGroup(node);
        }
        return isExpanded;
    }

    public boolean collapseAll() {
        for (int i = 0; i < flatList.expandStates.length; i++) {
            if(flatList.expandStates[i]){
                // Each collapse is reported against the list left by the previous ones.
                collapseGroup(flatList.getGroupNode(i));
            }
        }
        return true;
    }

    public boolean getLastGroupHadChildren() {
        return lastGroupHadChildren;
    }

    public boolean hasExpandedGroup() {
        for (int i = 0; i < flatList.expandStates.length; i++) {
            boolean expandState = flatList.expandStates[i];
            if (expandState)
                return true;
        }
        return false;
    }

    public boolean isGroupItemExpanded(ExpandableGroup item){
        int groupIndex = flatList.groups.indexOf(item);
        // item must be one of the groups; if indexOf returns -1, this array access is out of
        // range.
        return flatList.expandStates[groupIndex];
    }

    public boolean isGroupExpanded(int position){
        // A row past the last (the beauty adapter's position for an id no group has) holds no open group.
        if (position >= flatList.getItemCount()) return false;
        FlatNode node = flatList.getNode(position);
        return flatList.expandStates[node.groupIndex];
    }
}
