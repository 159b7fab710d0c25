/*
 * Adapts a list of style items to a RecyclerView panel, relying on BaseNoFoldAdapter for the item
 * list, selection queue, effect controller and binding helpers. Holders come from one of two
 * layouts chosen by isEffectMode, and taps flow back through onPositionSelected and onItemSelected
 * as keyed values. The item with id 5000000L is a no-effect entry: it is kept out of effect ids
 * and reports, and setNoneSelected selects it directly. The allowReselect flag is shared by
 * onItemSelected, setNoneSelected and setForceRefresh.
 */
package com.garreza.beautyplus.mc.preview.panel.module.style;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garreza.beautyplus.R;
import com.garreza.beautyplus.datareport.panel.EffectReporter;
import com.garreza.beautyplus.mc.preview.panel.module.FilterSelection;
import com.garreza.beautyplus.mc.preview.panel.module.FilterViewModel;
import com.garreza.beautyplus.mc.preview.panel.module.base.PanelItem;
import com.garreza.beautyplus.mc.preview.panel.module.base.adapter.BaseNoFoldAdapter;
import com.garreza.beautyplus.mc.preview.panel.module.base.adapter.FilterViewHolder;
import com.lemon.faceu.common.core.FuCore;

import java.util.ArrayList;
import java.util.List;

public final class StyleAdapter extends BaseNoFoldAdapter {

    private static final String TAG = "StyleAdapter";

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because inflateViewHolder returns a FilterViewHolder for every view type.
        bindHolder((FilterViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public StyleAdapter(FilterViewModel viewModel, boolean isEffectMode, int selectedPosition) {
        super(viewModel, isEffectMode, selectedPosition);
    }

    /**
     * Nothing is redrawn here, and holders that already exist keep the layout they were inflated
     * with.
     */
    public void setModelAndAlbum(FilterViewModel viewModel, boolean isEffectMode) {
        this.viewModel = viewModel;
        this.isEffectMode = isEffectMode;
    }

    public FilterViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // The layout depends only on isEffectMode, and the inflater uses the core context rather
        // than the parent's.
        return isEffectMode ?
                new FilterViewHolder(LayoutInflater.from(FuCore.getCore().getContext()).inflate(R.layout.album_normal_style_item, parent, false))
                : new FilterViewHolder(LayoutInflater.from(FuCore.getCore().getContext()).inflate(R.layout.normal_style_item, parent, false));

    }

    public void bindHolder(FilterViewHolder holder, int position) {
        PanelItem item = items.get(position);
        bindItem(item, position, holder);
        bindClickListener(holder, item, position);
        // An item with id 42 gets the tag "info_42".
        holder.setItemTag("info_" + item.getId());
    }

    @Override
    public void onAttach() {
        super.onAttach();
        effectController.registerCallback(getType(), 1, clickSubject);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    protected void onPositionSelected(int position) {
        putInt("style_move_center", position);
    }

    @Override
    protected void onItemSelected(FilterSelection selection) {
        // Any selection, including the one from setNoneSelected, clears allowReselect before it is
        // published.
        allowReselect = false;
        put("style_apply_effect", selection);
    }

    @Override
    protected List<Long> getEffectIds() {
        // Null items give null, not an empty list.
        List<Long> effectIds=null;
        if (items != null) {
            effectIds = new ArrayList<>(items.size());
            for (PanelItem item : items) {
                // 5000000L is the reserved id of the first item, which has no effect
                if (item.getId()==5000000L) {
                    continue;
                }
                effectIds.add(item.getId());
            }
        }
        return effectIds;
    }

    public void setNoneSelected(boolean isSelected) {
        // Returns early when the flag already matches, so repeated calls do not publish the
        // selection again.
        if (isSelected == allowReselect) {
            return;
        }
        allowReselect = isSelected;
        // Polling removes the current position, and index -1 clears the controller's selection
        // before that row is redrawn.
        Integer curPos = selectedPositions.poll();
        if (curPos != null) {
            effectController.setCurrentIndex(-1);
            notifyItemChanged(curPos);
        }
        FilterSelection selection = new FilterSelection();
        selection.resourceId = 5000000L;
        selection.isForward = false;
        selection.stableId = selection.resourceId;
        onItemSelected(selection);
        // Row 0 is redrawn because the no-effect item sits first.
        notifyItemChanged(0);
    }

    /**
     * With forceRefresh the selected look is drawn unselected and a tap on it applies it again
     * (the album sets it when a filter is applied over the look).
     */
    public void setForceRefresh(boolean forceRefresh) {
        allowReselect = forceRefresh;
        // Every row is refreshed because any row may be the one drawn as selected.
        notifyDataSetChanged();
    }

    @Override
    protected void reportEffect(long itemId, String source, boolean isDownload) {
        // The no-effect id is never reported, and the mode picks which reporter records the click.
        if (itemId != 5000000L) {
            if (!isEffectMode) {
                EffectReporter.reportLooks(itemId, source, false, isDownload);
            } else {
                downloadReporter.reportLooksClick(source, itemId, isDownload);
            }
        }
    }

    @Override
    protected int getType() {
        return 15;
    }

}
