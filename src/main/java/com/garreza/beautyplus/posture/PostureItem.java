package com.garreza.beautyplus.posture;

public interface PostureItem {
    int STATUS_NOT_DOWNLOADED = 0;
    int STATUS_DOWNLOADED = 3;

    long getResourceId();

    String getName();

    String getIconUrl();

    String getIconSelectedUrl();

    /**
     * 姿势资源包（zip）的地址
     */
    String getResourceUrl();

    int getVersion();

    long getCategoryId();

    String getExtras();

    int getDownloadStatus();

    boolean isReady();

    String getThumbPath();

    String getPosturePathWith11();

    String getPosturePathWith34();

    String getPosturePathWith916();
}
