package com.garreza.beautyplus.tab.posture;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.beautyplus.mc.preview.panel.module.pose.adapters.PostureRvAdapter;
import com.garreza.beautyplus.posture.PostureItem;
import com.garreza.beautyplus.tab.TabPagerAdapter;

/**
 * The pose panel's pages: each group's poses in a horizontal list.
 */
public class PosTabPagerAdapter extends TabPagerAdapter<PostureItem> {

    public PosTabPagerAdapter(TabCallback<PostureItem> callback) {
        super(callback);
    }

    @Override
    protected View createPage(@NonNull ViewGroup container, TabSection<PostureItem> section, int position) {
        RecyclerView list = new RecyclerView(container.getContext());
        list.setLayoutManager(new LinearLayoutManager(container.getContext(), LinearLayoutManager.HORIZONTAL, false));
        PostureRvAdapter<PostureItem> adapter = new PostureRvAdapter<>();
        long categoryId = section instanceof PostureTabGroup ? ((PostureTabGroup) section).getGroup().getGroupId() : position;
        adapter.setItems(section.getItems(), categoryId, viewModel);
        list.setAdapter(adapter);
        return list;
    }
}
