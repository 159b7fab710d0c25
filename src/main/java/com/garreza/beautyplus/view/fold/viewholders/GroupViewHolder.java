package com.garreza.beautyplus.view.fold.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garreza.beautyplus.view.fold.listener.ItemClickInterceptor;

/**
 * Holder of a group header row of a fold adapter. The adapter sets itself on the holder and calls
 * expand or collapse on every bind; a subclass shows the state.
 */
public class GroupViewHolder extends RecyclerView.ViewHolder {
    protected ItemClickInterceptor adapter;

    public GroupViewHolder(View itemView) {
        super(itemView);
    }

    public void setAdapter(ItemClickInterceptor adapter) {
        this.adapter = adapter;
    }

    public void expand() {
    }

    public void collapse() {
    }
}
