/*
 * Turns a list of expandable groups into one RecyclerView row list: each group header is followed,
 * when the group is open, by its child rows. setItems wraps the groups in a FlatGroupList, which
 * maps flat positions to nodes and keeps one expanded flag per group. It also creates a
 * GroupExpandController over that list, with this adapter as its change listener. Toggles from
 * onBeforeToggle or the public toggle methods go through the controller, which updates the flags
 * and calls back onChildrenInserted or onChildrenRemoved. Those callbacks turn the reported ranges
 * into RecyclerView notifications and GroupExpandListener events, so subclasses only create and
 * bind the two holder kinds.
 */
package com.garreza.beautyplus.view.fold;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garreza.beautyplus.mc.preview.panel.module.base.adapter.BasePanelAdapter;
import com.garreza.beautyplus.view.fold.listener.GroupChangeListener;
import com.garreza.beautyplus.view.fold.listener.GroupExpandListener;
import com.garreza.beautyplus.view.fold.listener.ItemClickInterceptor;
import com.garreza.beautyplus.view.fold.model.FlatGroupList;
import com.garreza.beautyplus.view.fold.model.FlatNode;
import com.garreza.beautyplus.view.fold.viewholders.ChildViewHolder;
import com.garreza.beautyplus.view.fold.viewholders.GroupViewHolder;
import com.lemon.faceu.common.group.ExpandableGroup;

import java.util.List;

public abstract class FoldRecyclerViewAdapter<GVH extends GroupViewHolder, CVH extends ChildViewHolder, T extends ExpandableGroup> extends BasePanelAdapter<T, RecyclerView.ViewHolder> implements
        GroupChangeListener, ItemClickInterceptor {
    /**
     * Null until setItems runs; getItemCount reports 0 until then, and the methods that
     * dereference it need setItems first.
     */
    private FlatGroupList flatList;
    private GroupExpandController expandController;

    /**
     * When true, opening a group first collapses the first open group found.
     */
    private boolean collapseOthers = true;

    private static final String EXPAND_STATE_KEY = "adapter_expand_state_map";

    private ItemClickInterceptor itemClickListener;
    private GroupExpandListener groupListener;

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract void bindChildViewHolder(CVH childViewHolder, int position,
                                             ExpandableGroup parent, int childIndex);

    public abstract void bindGroupViewHolder(GVH groupViewHolder, int position, ExpandableGroup group);

    @Override
    protected void setItems(List<T> items) {
        // The controller is rebuilt together with the list, so it never holds a previous flat
        // list.
        this.flatList = new FlatGroupList(items);
        this.expandController = new GroupExpandController(flatList, this);
    }

    // view type 1 = child row, 2 = group row
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 1:
                holder = onCreateChildViewHolder(parent, viewType);
                break;
            case 2:
                holder = onCreateGroupViewHolder(parent, viewType);
                ((GroupViewHolder) holder).setAdapter(this);
                break;
            default:
                throw new IllegalArgumentException("viewType is not valid");
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int flatPosition) {
        FlatNode node = flatList.getNode(flatPosition);
        ExpandableGroup nodeItem = flatList.getItem(node);
        switch (node.type) {
            case 2:
                GVH groupViewHolder = (GVH) holder;
                bindGroupViewHolder(groupViewHolder, flatPosition, nodeItem);
                // Expand or collapse is applied on every bind, so a recycled header shows its
                // group's current flag rather than the one it last displayed.
                if (isGroupItemExpanded(nodeItem)) {
                    groupViewHolder.expand();
                } else {
                    groupViewHolder.collapse();
                }
                break;
            case 1:
                CVH childCVH = (CVH) holder;
                // childIndex is the child's position within its group, not its flat row.
                bindChildViewHolder(childCVH, flatPosition, nodeItem, node.childIndex);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return flatList == null ? 0 : flatList.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return flatList.getNode(position).type;
    }

    @Override
    public boolean onBeforeToggle(int index) {
        // The external interceptor is only notified; its return value is ignored and the toggle
        // always proceeds.
        if (itemClickListener != null){
            itemClickListener.onBeforeToggle(index);
        }
        // Returns true when the group was open before this call, meaning it has just been
        // collapsed.
        return expandController.toggleGroupAt(index, collapseOthers);
    }

    @Override
    public void onChildrenInserted(int start, int count) {
        // start is the first child row, so start - 1 is the group header, rebound to show its new
        // state. For example, a header at row 3 with 2 children reports start 4 and count 2, which
        // rebinds row 3 and inserts rows 4 and 5.
        notifyItemChanged(start - 1);
        if (count > 0) {
            notifyItemRangeInserted(start, count);
            if (groupListener != null) {
                // The controller sets the flag before calling back, so row start is already the
                // group's first child and carries its groupIndex.
                FlatNode node = flatList.getNode(start);
                groupListener.onGroupExpanded(getGroups().get(node.groupIndex));
            }
        }
    }

    @Override
    public void onChildrenRemoved(int start, int count) {
        notifyItemChanged(start - 1);

        // An empty group only gets its header rebound; no range is removed and no collapse event
        // is sent.
        if (count > 0) {
            notifyItemRangeRemoved(start, count);
            if (groupListener != null) {
                // The children are already gone from the flat list, so row start may belong to the
                // next group; the header at start - 1 is used instead.
                FlatNode node = flatList.getNode(start - 1);
                groupListener.onGroupCollapsed(getGroups().get(node.groupIndex));
            }
        }
    }

    public boolean isGroupItemExpanded(ExpandableGroup item){
        return expandController.isGroupItemExpanded(item);
    }

    public boolean isGroupExpanded(int position){
        return expandController.isGroupExpanded(position);
    }

    public void onSaveInstanceState(Bundle state) {
        // Saves the per-group flag array as is; because it is indexed by group, restoring it only
        // fits the same group list.
        state.putBooleanArray(EXPAND_STATE_KEY, flatList.expandStates);
    }

    public void onRestoreInstanceState(Bundle state) {
        if (state == null || !state.containsKey(EXPAND_STATE_KEY))
            return;
        flatList.expandStates = state.getBooleanArray(EXPAND_STATE_KEY);
        // A full refresh is needed because the restored flags change which child rows exist.
        notifyDataSetChanged();
    }

    public List<? extends ExpandableGroup> getGroups() {
        return flatList.groups;
    }

    /**
     * 通过位置折叠或展开
     */
    public boolean toggleGroup(int index){
        // Before setItems there is no controller, so nothing toggles and false is returned.
        if(expandController == null){
            return false;
        }

        return expandController.toggleGroupAt(index, collapseOthers);
    }

    /**
     * 通过Item展开折叠
     */
    public boolean toggleGroupItem(ExpandableGroup item){
        // Has no null check, so setItems must have run first.
        return expandController.toggleGroupItem(item, collapseOthers);
    }

    /**
     * 折叠所有
     */
    public boolean collapseAll(){
        if(expandController == null){
            return false;
        }
        return expandController.collapseAll();
    }

    public void setCollapseOthers(boolean b) {
        this.collapseOthers = b;
    }

    public void setItemClickListener(ItemClickInterceptor listener) {
        this.itemClickListener = listener;
    }

    public void setGroupListener(GroupExpandListener listener) {
        this.groupListener = listener;
    }

    public void refreshChildren(ExpandableGroup b) {
        // Children occupy the rows right after the header; a header at row 5 with 3 children, for
        // example, refreshes rows 6 to 8.
        notifyItemRangeChanged(flatList.getPosition(b) + 1, b.getItemCount());
    }

    public void notifyAllGroupsChanged() {
        for (ExpandableGroup group : flatList.groups) {
            // Only header rows are rebound; child rows are left alone.
            notifyItemChanged(flatList.getPosition(group));
        }
    }

    public void notifySelectedGroupsChanged(){
        for (ExpandableGroup group : flatList.groups) {
            if(group.isSelected()){
                notifyItemChanged(flatList.getPosition(group));
            }
        }
    }

    public boolean hasExpandedGroup() {
        return expandController.hasExpandedGroup();
    }
}
