/*
 * Adapts panel items into cells for a horizontal filter list and turns user selection into keyed
 * values published through the base adapter. onCreateViewHolder and onBindViewHolder forward to
 * createHolder and bindHolder. bindHolder styles the name and id text, then passes the item to the
 * base bindItem and bindClickListener. Selection callbacks write "pure_move_center" and
 * "pure_apply_effect". The allowReselect flag is shared by onItemSelected and updateCenter: a
 * selection clears it, and updateCenter sets it and redraws the selected cell.
 */
package com.garreza.beautyplus.mc.preview.panel.module.pure;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garreza.beautyplus.R;
import com.garreza.beautyplus.mc.preview.panel.module.FilterViewModel;
import com.garreza.beautyplus.mc.preview.panel.module.base.PanelItem;
import com.garreza.beautyplus.mc.preview.panel.module.base.adapter.BaseNoFoldAdapter;
import com.garreza.beautyplus.mc.preview.panel.module.base.adapter.FilterViewHolder;
import com.garreza.beautyplus.mc.preview.panel.module.FilterSelection;
import com.lemon.faceu.common.core.FuCore;

import java.util.ArrayList;
import java.util.List;

public class PureFilterAdapter extends BaseNoFoldAdapter {

    private static final String TAG = "PureFilterAdapter";


    public PureFilterAdapter(FilterViewModel viewModel, boolean isEffectMode, int mode) {
        super(viewModel, isEffectMode, mode);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((FilterViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * The layout depends only on isEffectMode. Inflating with the parent but without attaching
     * lets the RecyclerView size the cell and add it itself.
     */
    public FilterViewHolder createHolder(final ViewGroup parent, int viewType) {
        FilterViewHolder holder;
        if (isEffectMode) {
            holder = new FilterViewHolder(LayoutInflater.from(FuCore.getHost().getContext()).inflate(R.layout.album_normal_filter_item, parent, false));
        } else {
            holder = new FilterViewHolder(LayoutInflater.from(FuCore.getHost().getContext()).inflate(R.layout.normal_filter_item, parent, false));
        }
        return holder;
    }

    public void bindHolder(FilterViewHolder holder, final int position) {
        PanelItem item = items.get(position);
        if (viewMode == 0 || viewMode == 3) {
            holder.nameText.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            holder.nameText.setTextColor(Color.parseColor("#777777"));
        }
        holder.setIdText("" + item.getId());
        bindItem(item, position, holder);
        // 设置状态监听
        bindClickListener(holder, item, position);
    }

    @Override
    protected void onPositionSelected(int position) {
        putInt("pure_move_center", position);
    }

    @Override
    protected void onItemSelected(FilterSelection selection) {
        // Clearing the flag here means that after any selection, updateCenter(true) redraws the
        // selected cell and returns its position; a repeat call with true then returns -1.
        allowReselect = false;
        put("pure_apply_effect", selection);
    }

    @Override
    protected int getType() {
        return 5;
    }

    @Override
    public void onAttach() {
        super.onAttach();
        effectController.registerCallback(5, 1, clickSubject);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    protected List<Long> getEffectIds() {
        List<Long> effects = null;
        if (items != null) {
            effects = new ArrayList<>(items.size());
            // Header rows carry no effect, so ids start after headerCount. Math.min keeps the
            // sublist start within range: with 2 headers and 5 items, ids come from items 2 to 4;
            // with headerCount above the size, the list is empty. A null items list gives null,
            // not an empty list.
            for (PanelItem item : items.subList(Math.min(headerCount, items.size()), items.size())) {
                effects.add(item.getId());
            }
        }
        return effects;
    }

    public int updateCenter(boolean isAlbumMode) {
        // The call only acts when the requested mode differs from the stored flag, so repeated
        // calls with the same value return -1 without redrawing.
        if (allowReselect == isAlbumMode) {
            return -1;
        }
        allowReselect = isAlbumMode;
        Integer position = selectedPositions.peek();
        if (position != null) {
            notifyItemChanged(position);
            return position;
        }
        return -1;
    }

}
