package com.garreza.beautyplus.posture.database;

import androidx.annotation.NonNull;

import com.garreza.beautyplus.posture.PostureGroup;
import com.garreza.beautyplus.posture.PostureItem;

import java.util.List;

/**
 * @Description 数据库操作类
 */
public interface PostureStore {
    /**
     * 获取所有的组
     *
     * @return 所有的组
     */
    List<PostureGroup> getAllGroups();

    /**
     * 获取所有的 Posture
     *
     * @return 所有的 Posture
     */
    List<PostureItem> getAllPostures();

    /**
     * 根据组来查询对应 Posture
     *
     * @param group 组
     * @return 对应的 Posture
     */
    List<PostureItem> queryByGroup(PostureGroup group);

    /**
     * 获取上次更新的时间
     *
     * @return 上次更新的时间
     */
    long getLastUpdateTime();

    /**
     * 替换所有
     */
    void replaceGroups(@NonNull List<PostureGroup> groups);

    /**
     * 替换所有
     */
    void replacePostures(@NonNull List<PostureItem> postures);

    /**
     * One time value is passed for the whole list, so every item saved in one call gets the same
     * time argument.
     */
    void saveBatch(@NonNull List<PostureItem> posturePackages, long time);

    /**
     * 根据更新时间删除
     *
     * @param time 时间
     */
    void deleteByTime(long time);

    /**
     * Single-item counterpart of saveBatch and replacePostures; the item must not be null.
     */
    void insertPosture(@NonNull PostureItem request);

    void deletePosture(@NonNull PostureItem request);
}
