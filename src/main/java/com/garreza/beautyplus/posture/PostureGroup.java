/*
 * A posture category: its id, shown and reported names, and its postures' resource ids.
 */
package com.garreza.beautyplus.posture;

import java.util.List;

public interface PostureGroup {
    long getGroupId();

    String getDisplayName();

    /**
     * 上报用的名称
     */
    String getName();

    List<Long> getResourceIds();
}
