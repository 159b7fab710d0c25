package com.garreza.beautyplus.posture;

/**
 * 一个姿势：服务端下发的信息，加上资源包解压后的本地文件（缩略图与 1:1、3:4、9:16 三个比例）
 */
public class PostureResource implements PostureItem {
    private final long resourceId;
    private final String name;
    private final String iconUrl;
    private final String iconSelectedUrl;
    private final String resourceUrl;
    private final int version;
    private final long categoryId;
    private final String extras;
    private int downloadStatus = STATUS_NOT_DOWNLOADED;
    private String thumbPath;
    private String posturePathWith11;
    private String posturePathWith34;
    private String posturePathWith916;

    public PostureResource(long resourceId, String name, String iconUrl, String iconSelectedUrl,
                           String resourceUrl, int version, long categoryId, String extras) {
        this.resourceId = resourceId;
        this.name = name;
        this.iconUrl = iconUrl;
        this.iconSelectedUrl = iconSelectedUrl;
        this.resourceUrl = resourceUrl;
        this.version = version;
        this.categoryId = categoryId;
        this.extras = extras;
    }

    public void setLocalFiles(int downloadStatus, String thumbPath, String path11, String path34, String path916) {
        this.downloadStatus = downloadStatus;
        this.thumbPath = thumbPath;
        this.posturePathWith11 = path11;
        this.posturePathWith34 = path34;
        this.posturePathWith916 = path916;
    }

    @Override
    public long getResourceId() {
        return resourceId;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public String getIconSelectedUrl() {
        return iconSelectedUrl;
    }

    @Override
    public String getResourceUrl() {
        return resourceUrl;
    }

    @Override
    public int getVersion() {
        return version;
    }

    @Override
    public long getCategoryId() {
        return categoryId;
    }

    @Override
    public String getExtras() {
        return extras;
    }

    @Override
    public int getDownloadStatus() {
        return downloadStatus;
    }

    @Override
    public boolean isReady() {
        return downloadStatus == STATUS_DOWNLOADED;
    }

    @Override
    public String getThumbPath() {
        return thumbPath;
    }

    @Override
    public String getPosturePathWith11() {
        return posturePathWith11;
    }

    @Override
    public String getPosturePathWith34() {
        return posturePathWith34;
    }

    @Override
    public String getPosturePathWith916() {
        return posturePathWith916;
    }
}
