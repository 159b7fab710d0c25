package com.lemon.faceu.common.storage;

/**
 * The extra information of a picture message (a row of ext_info): where the picture is on this
 * device, and its url on the server.
 */
public class ImgMsgInfo {
    public static final String COL_ID = "id";
    public static final String COL_FILE_ORIGINAL_PATH = "fileOriginalPath";
    public static final String COL_IMAGE_URL = "imageUrl";

    private final String fileOriginalPath;
    private final String imageUrl;

    public ImgMsgInfo(String fileOriginalPath, String imageUrl) {
        this.fileOriginalPath = fileOriginalPath;
        this.imageUrl = imageUrl;
    }

    public String getFileOriginalPath() {
        return fileOriginalPath;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
