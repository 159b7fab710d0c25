package com.garreza.beautyplus.tab.posture;

import com.garreza.beautyplus.posture.PostureItem;
import com.garreza.beautyplus.tab.TabPagerAdapter;

/**
 * A pose of the pose panel, keyed by the name of its group.
 */
public class PostureTabItem extends TabPagerAdapter.TabItem<PostureItem> {

    public PostureTabItem(String name, String groupName, PostureItem item) {
        super(name, groupName, item);
    }
}
