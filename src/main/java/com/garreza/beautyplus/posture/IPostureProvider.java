package com.garreza.beautyplus.posture;

import java.util.List;

/**
 * 姿势面板的数据：分组，以及每组的姿势
 */
public interface IPostureProvider {
    List<PostureGroup> getGroups();

    List<PostureItem> getPosturesOfGroup(long groupId);
}
