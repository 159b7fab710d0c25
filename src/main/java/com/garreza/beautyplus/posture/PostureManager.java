/*
 * A process-wide holder of the posture panel's categories and their postures, served through
 * IPostureProvider. PostureDataSource.loadPosture fills it from the cache with setData.
 * updateCategories takes fresh data and a default category id, then writes the data to the
 * database. The provider reads and the group/map swap share the instance lock, so a reader sees a
 * matching pair.
 */
package com.garreza.beautyplus.posture;

import androidx.collection.LongSparseArray;

import com.garreza.beautyplus.posture.database.PostureDataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * 姿势面板数据的持有者：网络请求更新后写入本地缓存
 */
public class PostureManager implements IPostureProvider {
    private static final PostureManager INSTANCE = new PostureManager();

    private List<PostureGroup> groups = new ArrayList<>();
    /**
     * Category id to its postures; getPosturesOfGroup returns null for an id with no entry.
     */
    private LongSparseArray<List<PostureItem>> postureMap = new LongSparseArray<>();
    private List<Long> resourceIds = new ArrayList<>();
    /**
     * -1 until updateCategories sets it; getDefaultGroupId falls back when it matches no group.
     */
    private volatile long checkedId = -1L;

    public static PostureManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setData(List<PostureGroup> groups, LongSparseArray<List<PostureItem>> postureMap) {
        this.groups = groups;
        this.postureMap = postureMap;
    }

    public void updateCategories(List<PostureGroup> groups, LongSparseArray<List<PostureItem>> postureMap, long checkedId) {
        // Groups, map and checkedId change together under the lock; setData's own lock is simply
        // re-entered.
        synchronized (this) {
            setData(groups, postureMap);
            this.checkedId = checkedId;
        }
        // Saved outside the lock, so the database write does not hold up readers; the passed
        // objects are written, not the fields, which a later update may already have replaced.
        PostureDataSource.getInstance().save(groups, postureMap);
    }

    public void setResourceIds(List<Long> resourceIds) {
        this.resourceIds = resourceIds;
    }

    public List<Long> getResourceIds() {
        return resourceIds;
    }

    public long getCheckedId() {
        return checkedId;
    }

    public PostureResource createPosture(long resourceId, String name, String iconUrl, String iconSelectedUrl,
                                         String resourceUrl, int version, long categoryId, String extras) {
        return new PostureResource(resourceId, name, iconUrl, iconSelectedUrl, resourceUrl, version, categoryId, extras);
    }

    /**
     * A posture whose files are gone is marked not downloaded, so it is fetched again.
     */
    public void refreshPosture(long resourceId) {
        PostureDataSource.getInstance().updateDownloadStatus(resourceId, PostureItem.STATUS_NOT_DOWNLOADED);
    }

    @Override
    public synchronized List<PostureGroup> getGroups() {
        return groups;
    }

    @Override
    public synchronized List<PostureItem> getPosturesOfGroup(long groupId) {
        return postureMap.get(groupId);
    }

    @Override
    public synchronized long getDefaultGroupId() {
        // Example: groups 5 and 7 with checkedId 7 give 7; checkedId 9 gives 5; no groups give -1.
        for (PostureGroup group : groups) {
            if (group.getGroupId() == checkedId) {
                return checkedId;
            }
        }
        return groups.isEmpty() ? -1L : groups.get(0).getGroupId();
    }
}
