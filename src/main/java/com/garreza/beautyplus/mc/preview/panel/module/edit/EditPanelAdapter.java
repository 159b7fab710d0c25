/*
 * The list is laid out as the model's adjust items at positions 0 to n−1, the rescue switch at n
 * and, only while rejectedFilmEnabled is set, the rejected-film toggle at n+1. All rows are
 * centred, padded TextViews of one view type. Adjust items keep a single selection by position.
 * The rescue switch's state lives in EditPanelModel, whose setter reports the change and notifies
 * its listener, while the rejected-film state lives here. For example, five adjust items give a
 * count of 6, or 7 with the film row.
 */
package com.garreza.beautyplus.mc.preview.panel.module.edit;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.beautyplus.R;

/**
 * The edit panel list: the adjust items, the rescue switch and, once offered, the rejected-film
 * item. Picking an adjust item hands its position, edit id and report id to the listener.
 */
public class EditPanelAdapter extends RecyclerView.Adapter<EditPanelAdapter.ItemHolder> {

    /**
     * The first argument receives the tapped row's adapter position, which for adjust rows equals
     * the item's index in the model.
     */
    public interface EditSelectListener {
        void onEditSelected(int editType, int editId, String filterId);
    }

    private final Context context;
    private final EditSelectListener listener;
    private final EditPanelModel model;
    /**
     * -1 means no adjust row is highlighted, and reset puts it back to -1.
     */
    private int selectedPosition = -1;
    /**
     * This flag adds one row after the rescue switch. setRejectedFilmEnabled does not notify, so
     * the row count only changes on the next notify call.
     */
    private boolean rejectedFilmEnabled;
    private boolean rejectedFilmSelected;

    public EditPanelAdapter(Context context, EditSelectListener listener, EditPanelModel model) {
        this.context = context;
        this.listener = listener;
        this.model = model;
    }

    public boolean isRescueOn() {
        return model.isRescueOn();
    }

    public void setRejectedFilmEnabled(boolean enabled) {
        rejectedFilmEnabled = enabled;
    }

    public void setRejectedFilmSelected(boolean selected) {
        rejectedFilmSelected = selected;
    }

    public void hideRejectedFilm() {
        rejectedFilmEnabled = false;
        rejectedFilmSelected = false;
        notifyDataSetChanged();
    }

    /** Clears the picked item and turns the rescue switch and the rejected film off. */
    public void reset() {
        selectedPosition = -1;
        rejectedFilmSelected = false;
        // The guard keeps setRescueOn, which reports and calls the optimisation listener, from
        // running unless the switch really goes from on to off.
        if (model.isRescueOn()) {
            model.setRescueOn(false);
        }
        notifyDataSetChanged();
    }

    /**
     * The rescue row comes right after the adjust items, for example index 5 when there are five
     * items.
     */
    private int rescuePosition() {
        return model.getItems().size();
    }

    @Override
    public int getItemCount() {
        return model.getItems().size() + (rejectedFilmEnabled ? 2 : 1);
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.gallery_edit_item_padding);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        TextView view = (TextView) holder.itemView;
        if (position < rescuePosition()) {
            EditPanelModel.EditItem item = model.getItems().get(position);
            view.setText(item.nameRes);
            view.setSelected(position == selectedPosition);
            view.setOnClickListener(v -> {
                // The holder's position is read at tap time, not the bound one, which can be stale
                // after moves. A full refresh then rebinds every row so the old highlight clears
                // before the listener is told.
                selectedPosition = holder.getAdapterPosition();
                notifyDataSetChanged();
                listener.onEditSelected(selectedPosition, item.editId, item.reportId);
            });
        } else if (position == rescuePosition()) {
            view.setText(R.string.str_edit_rescue);
            view.setSelected(model.isRescueOn());
            view.setOnClickListener(v -> {
                // Going through the model sends a report and calls the optimisation listener on
                // every tap, and only this row is redrawn.
                model.setRescueOn(!model.isRescueOn());
                notifyItemChanged(holder.getAdapterPosition());
            });
        } else {
            view.setText(R.string.str_edit_rejected_film);
            view.setSelected(rejectedFilmSelected);
            view.setOnClickListener(v -> {
                // This only flips local state and redraws the row; no listener is told.
                rejectedFilmSelected = !rejectedFilmSelected;
                notifyItemChanged(holder.getAdapterPosition());
            });
        }
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        ItemHolder(View itemView) {
            super(itemView);
        }
    }
}
