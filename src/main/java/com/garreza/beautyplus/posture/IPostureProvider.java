/*
 * Groups are keyed by groupId, which getPosturesOfGroup takes to return that group's postures.
 */
package com.garreza.beautyplus.posture;

import java.util.List;

/**
 * 姿势面板的数据：分组，以及每组的姿势
 */
public interface IPostureProvider {
    List<PostureGroup> getGroups();

    List<PostureItem> getPosturesOfGroup(long groupId);

    /**
     * 默认选中的分组：服务端勾选的分组，没有时为第一个分组，没有分组时为 -1
     */
    long getDefaultGroupId();
}
