package com.garreza.beautyplus.tab;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.garreza.beautyplus.mc.preview.panel.module.pose.PostureViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a tabbed list: one page per section, its tab titled by the section. A subclass builds a
 * section's page; the callback hears which section was chosen.
 */
public abstract class TabPagerAdapter<T> extends PagerAdapter {

    /**
     * One entry of a section: its name, the key of its section and its value.
     */
    public static class TabItem<T> {
        private final String name;
        private final String key;
        private T value;

        public TabItem(String name, String key, T value) {
            this.name = name;
            this.key = key;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public String getKey() {
            return key;
        }

        public T getValue() {
            return value;
        }

        public void setValue(T value) {
            this.value = value;
        }
    }

    /**
     * One tab: its title, its key and its entries.
     */
    public static class TabSection<T> {
        private final String title;
        private final String key;
        private final List<TabItem<T>> items;

        public TabSection(String title, String key, List<TabItem<T>> items) {
            this.title = title;
            this.key = key;
            this.items = items;
        }

        public String getTitle() {
            return title;
        }

        public String getKey() {
            return key;
        }

        public List<TabItem<T>> getItems() {
            return items;
        }
    }

    public interface TabCallback<T> {
        /**
         * The section at position was chosen: by the user, or by a link (isDeepLink).
         */
        void onTabSelected(TabSection<T> section, int position, boolean isDeepLink);
    }

    private final List<TabSection<T>> sections = new ArrayList<>();
    private final TabCallback<T> callback;
    protected PostureViewModel viewModel;

    protected TabPagerAdapter(TabCallback<T> callback) {
        this.callback = callback;
    }

    /**
     * Builds the page that shows section (at position) inside container.
     */
    protected abstract View createPage(@NonNull ViewGroup container, TabSection<T> section, int position);

    public void setSections(List<? extends TabSection<T>> newSections) {
        sections.clear();
        sections.addAll(newSections);
        notifyDataSetChanged();
    }

    public TabSection<T> getSection(int position) {
        return sections.get(position);
    }

    public void clear() {
        sections.clear();
        notifyDataSetChanged();
    }

    public void setViewModel(PostureViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public TabCallback<T> getCallback() {
        return callback;
    }

    @Override
    public int getCount() {
        return sections.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return sections.get(position).getTitle();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = createPage(container, sections.get(position), position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
