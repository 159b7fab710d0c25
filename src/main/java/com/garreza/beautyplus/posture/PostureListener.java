/*
 * Callback for posture loading: the provider on success, an error code otherwise.
 */
package com.garreza.beautyplus.posture;

/**
 * 姿势数据加载回调
 */
public interface PostureListener {
    void onLoaded(IPostureProvider provider);

    void onFailure(int code);
}
