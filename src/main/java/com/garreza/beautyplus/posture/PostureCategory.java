/*
 * Holds one posture group's id, two names and resource id list, set once in the constructor and
 * returned as given.
 */
package com.garreza.beautyplus.posture;

import java.util.List;

public class PostureCategory implements PostureGroup {
    private final long groupId;
    private final String displayName;
    private final String name;
    /**
     * The list reference is kept without a copy, so later changes the caller makes show through
     * getResourceIds.
     */
    private final List<Long> resourceIds;

    public PostureCategory(long groupId, String displayName, String name, List<Long> resourceIds) {
        this.groupId = groupId;
        this.displayName = displayName;
        this.name = name;
        this.resourceIds = resourceIds;
    }

    @Override
    public long getGroupId() {
        return groupId;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public List<Long> getResourceIds() {
        return resourceIds;
    }
}
