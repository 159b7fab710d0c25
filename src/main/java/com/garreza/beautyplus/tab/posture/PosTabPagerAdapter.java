/*
 * Builds one horizontal RecyclerView per tab section, each with a PostureRvAdapter keyed by a
 * category id, and keeps the live pages in a list while the pager reports which page is on screen.
 * Once setViewModel has run, the same object observes three PostureViewModel keys. A centring
 * request scrolls the page on screen. A category change goes to every live page. The original-pose
 * tap clears every page. clear ends the observation.
 */
package com.garreza.beautyplus.tab.posture;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.beautyplus.datareport.panel.DataReporter;
import com.garreza.beautyplus.mc.preview.business.module.PoseSelectionEvent;
import com.garreza.beautyplus.mc.preview.panel.module.pose.KeyValue;
import com.garreza.beautyplus.mc.preview.panel.module.pose.PostureEventKeys;
import com.garreza.beautyplus.mc.preview.panel.module.pose.PostureViewModel;
import com.garreza.beautyplus.mc.preview.panel.module.pose.adapters.PostureRvAdapter;
import com.garreza.beautyplus.posture.PostureItem;
import com.garreza.beautyplus.tab.TabPagerAdapter;
import com.lemon.faceu.sdk.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The pose panel's pages: each group's poses in a horizontal list. A tapped pose is scrolled to the
 * middle of its list and unselects the other groups' poses; "original" unselects all and hides the
 * outline, as tapping the selected pose again does.
 */
public class PosTabPagerAdapter extends TabPagerAdapter<PostureItem> implements Observer<Object> {

    /**
     * Holds live pages only: createPage adds each page and destroyItem removes it, so key
     * broadcasts never reach a destroyed page's adapter.
     */
    private final List<RecyclerView> pages = new ArrayList<>();
    /**
     * Stays null until the first setPrimaryItem; until then centring requests are ignored.
     */
    private RecyclerView currentPage;

    public PosTabPagerAdapter(TabCallback<PostureItem> callback) {
        super(callback);
    }

    @Override
    protected View createPage(@NonNull ViewGroup container, TabSection<PostureItem> section, int position) {
        RecyclerView list = new RecyclerView(container.getContext());
        list.setLayoutManager(new LinearLayoutManager(container.getContext(), LinearLayoutManager.HORIZONTAL, false));
        PostureRvAdapter<PostureItem> adapter = new PostureRvAdapter<>();
        // A PostureTabGroup page is keyed by its group's id; any other section falls back to its
        // page position.
        long categoryId = section instanceof PostureTabGroup ? ((PostureTabGroup) section).getGroup().getGroupId() : position;
        // The adapter gets the view model held at the moment the page is created.
        adapter.setItems(section.getItems(), categoryId, viewModel);
        list.setAdapter(adapter);
        pages.add(list);
        return list;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        pages.remove(object);
        super.destroyItem(container, position, object);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        currentPage = (RecyclerView) object;
    }

    @Override
    public void setViewModel(PostureViewModel viewModel) {
        super.setViewModel(viewModel);
        if (viewModel != null) {
            viewModel.observeKey(PostureEventKeys.KEY_ITEM_MOVE_CENTER, this, false);
            viewModel.observeKey(PostureEventKeys.KEY_CLEAR_PRE_SELECT, this, false);
            viewModel.observeKey(PostureEventKeys.KEY_POSTURE_ORIGINAL_CLICK, this, false);
        }
    }

    @Override
    public void clear() {
        super.clear();
        if (viewModel != null) {
            viewModel.unObserve(this);
        }
    }

    @Override
    public void onChanged(Object o) {
        KeyValue keyValue = (KeyValue) o;
        if (PostureEventKeys.KEY_ITEM_MOVE_CENTER.equals(keyValue.getKey())) {
            // The value is an adapter position; findViewByPosition returns null for a row that is
            // not laid out, and then nothing scrolls.
            View item = currentPage == null ? null : currentPage.getLayoutManager().findViewByPosition((Integer) keyValue.getValue());
            if (item != null) {
                // Shifts by the gap between the item's centre and the list's centre: left 300,
                // right 400 and width 500 give (700 - 500) / 2 = 100 px to the right.
                currentPage.smoothScrollBy((item.getLeft() + item.getRight() - currentPage.getWidth()) / 2, 0);
            }
        } else if (PostureEventKeys.KEY_CLEAR_PRE_SELECT.equals(keyValue.getKey())) {
            // The value is the category id of the new selection, passed as a Long to every live
            // page, including the page that holds it.
            for (RecyclerView page : pages) {
                ((PostureRvAdapter<?>) page.getAdapter()).onCategoryChanged((Long) keyValue.getValue());
            }
        } else if (PostureEventKeys.KEY_POSTURE_ORIGINAL_CLICK.equals(keyValue.getKey())) {
            for (RecyclerView page : pages) {
                ((PostureRvAdapter<?>) page.getAdapter()).clearPendingSelection();
            }
            // After every page is cleared, it raises the hide-outline key, posts that no pose is
            // selected and blanks the reported posture info.
            viewModel.setKeyValue(PostureEventKeys.KEY_HIDE_POSTURE_IMAGE, true);
            EventBus.getInstance().post(new PoseSelectionEvent(false));
            DataReporter.getInstance().setPostureInfo("", "");
        }
    }
}
