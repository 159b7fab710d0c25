package com.lemon.faceu.common.model;

/**
 * One filter entry of a panel: its id, shown name and download status; local entries ship with
 * the app.
 */
public class FilterItem {
    public boolean local;
    private long id;
    private String displayName;
    private int downloadStatus;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }
}
