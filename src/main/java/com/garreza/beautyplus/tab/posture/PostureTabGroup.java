/*
 * A tab section that also carries its PostureGroup, so PosTabPagerAdapter can key each page by the
 * group's id.
 */
package com.garreza.beautyplus.tab.posture;

import com.garreza.beautyplus.posture.PostureGroup;
import com.garreza.beautyplus.posture.PostureItem;
import com.garreza.beautyplus.tab.TabPagerAdapter;

import java.util.List;

/**
 * A group of poses as one tab of the pose panel.
 */
public class PostureTabGroup extends TabPagerAdapter.TabSection<PostureItem> {

    private final PostureGroup group;

    public PostureTabGroup(String displayName, String name, List<TabPagerAdapter.TabItem<PostureItem>> items, PostureGroup group) {
        super(displayName, name, items);
        this.group = group;
    }

    public PostureGroup getGroup() {
        return group;
    }
}
