package com.garreza.beautyplus.receivers;

import com.lemon.faceu.sdk.event.Event;

/** Posted when a download finishes: the file's type (16: an APK to install) and its path. */
public class DownloadFileEvent extends Event {
    public static final String ID = "DownloadFileEvent";

    private final int fileType;
    private final String filePath;

    public DownloadFileEvent(int fileType, String filePath) {
        this.id = ID;
        this.fileType = fileType;
        this.filePath = filePath;
    }

    public int getFileType() {
        return fileType;
    }

    public String getFilePath() {
        return filePath;
    }
}
