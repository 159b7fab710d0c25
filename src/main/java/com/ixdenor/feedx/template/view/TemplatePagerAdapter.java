/*
 * ViewPager adapter that creates one TemplatePageItem per template and moves items between an idle
 * pool and the queue of attached pages. instantiateItem takes an idle item, binds it and tags it
 * with its zero-based position; destroyItem detaches it and returns it to the pool. Page selection
 * finds the attached item by its tag and hands it, with the template list and the neighbouring
 * indices, to a TemplatePlayManager.
 */
package com.ixdenor.feedx.template.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.ixdenor.feedx.EventTracker;
import com.ixdenor.feedx.base.bean.TemplateBean;
import com.ixdenor.feedx.template.TemplatePlayManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public class TemplatePagerAdapter extends PagerAdapter {
    private List<TemplateBean> templates = new ArrayList<>();
    private TemplatePageItem currentItem;

    private Queue<TemplatePageItem> idlePool = new LinkedList<>();
    private Queue<TemplatePageItem> activeItems = new LinkedList<>();

    private Context mContext;
    private boolean dataChanging;
    private String photoRatio;
    private long lookId;
    private String lookName;

    public TemplatePagerAdapter(Context context, String photoRatio, long lookId, String lookName) {
        mContext = context;
        this.photoRatio = photoRatio;
        this.lookId = lookId;
        this.lookName = lookName;
    }

    public void setTemplates(List<TemplateBean> templates) {
        this.templates.clear();
        this.templates.addAll(templates);
        // Both queues are cleared and fresh items are made, one per template, so the pool holds at
        // least one item for every page poll() may need.
        idlePool.clear();
        activeItems.clear();
        currentItem = null;
        for (int i = 0; i < templates.size(); i++) {
            TemplatePageItem item = new TemplatePageItem(mContext);
            idlePool.add(item);
        }

        // While dataChanging is true, getItemPosition returns POSITION_NONE, so
        // notifyDataSetChanged makes the ViewPager destroy and re-instantiate every attached page;
        // old items passed to destroyItem also land in the new idle pool.
        dataChanging = true;
        notifyDataSetChanged();
        dataChanging = false;
    }

    @Override
    public int getCount() {
        return templates == null || templates.size() == 0 ? 0 : templates.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Each item is returned as its own key object.
        return view == o;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return dataChanging ? POSITION_NONE : POSITION_UNCHANGED;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        TemplatePageItem item = idlePool.poll();
        item.bind(templates.get(position), position);
        // The tag keeps the zero-based position used by findItemByPosition and reselectCurrent.
        item.setTag(position);
        item.setPhotoRatio(this.photoRatio);
        item.setLookId(this.lookId);
        item.setLookName(this.lookName);
        activeItems.add(item);
        container.addView(item);
        return item;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        TemplatePageItem item = (TemplatePageItem) object;
        activeItems.remove(item);
        container.removeView(item);
        idlePool.add(item);
    }

    public void dispatchPageSelected(TemplatePlayManager l, int page, boolean fakeSwitch) {
        currentItem = findItemByPosition(page);
        // Neighbour indices are page - 1 and page + 1, e.g. page 3 passes 2 and 4. currentItem is
        // null when no attached item has that tag.
        l.onPageSelected(currentItem, templates, page, page - 1, page + 1);
        // When fakeSwitch is true, no slide_template event is logged.
        if (!fakeSwitch) {
            Map<String, String> extras = new HashMap<>();
            extras.put("template_id", String.valueOf(templates.get(page).getId()));
            EventTracker.INSTANCE.onEvent("slide_template", extras);
        }
    }

    private TemplatePageItem findItemByPosition(int position) {
        for (TemplatePageItem item : activeItems) {
            if (item.getTag() != null && (Integer) item.getTag() == position) {
                return item;
            }
        }
        return null;
    }

    public TemplatePageItem getCurrentItem() {
        return currentItem;
    }

    public void updateTemplateUrls(List<TemplateBean> bpList) {
        // For each fresh bean, the first template with the same id gets its video URL replaced;
        // beans with no match are ignored.
        for (TemplateBean bp : bpList) {
            for (TemplateBean item : templates) {
                if (item.getId() == bp.getId()) {
                    item.getVideoInfo().setUrl(bp.getTemplateUrl());
                    break;
                }
            }
        }

    }

    public void reselectCurrent(TemplatePlayManager l) {
        // Replays the last selection with the same indices, taking the page from the tag set at
        // instantiation.
        if (currentItem != null) {
            int page = (int) currentItem.getTag();
            l.onPageSelected(currentItem, templates, page, page - 1, page + 1);
        }
    }
}
