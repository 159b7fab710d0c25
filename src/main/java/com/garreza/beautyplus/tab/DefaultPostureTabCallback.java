package com.garreza.beautyplus.tab;

import com.garreza.beautyplus.mc.preview.panel.module.pose.report.PostureReporter;
import com.garreza.beautyplus.posture.PostureItem;
import com.garreza.beautyplus.tab.posture.PostureTabGroup;

/**
 * Reports the pose group chosen in the pose panel; the first choice after the panel's tabs are
 * built counts as the default one.
 */
public class DefaultPostureTabCallback implements TabPagerAdapter.TabCallback<PostureItem> {

    private boolean firstEntry = true;

    @Override
    public void onTabSelected(TabPagerAdapter.TabSection<PostureItem> section, int position, boolean isDeepLink) {
        String groupId = section instanceof PostureTabGroup
                ? String.valueOf(((PostureTabGroup) section).getGroup().getGroupId()) : section.getKey();
        PostureReporter.reportCategoryClick(section.getKey(), groupId, isDeepLink, null, null, firstEntry);
        firstEntry = false;
    }
}
