/*
 * One downloadable posture: its server fields, its download status and, once its pack is unpacked,
 * the paths of its thumbnail and three ratio pictures. isReady and the paths reflect the outcome
 * of startDownload or of the cached state.
 */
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

    /**
     * 下载并解压姿势资源包；下载中为 1，失败为 2，完成为 STATUS_DOWNLOADED
     */
    void startDownload();
}
