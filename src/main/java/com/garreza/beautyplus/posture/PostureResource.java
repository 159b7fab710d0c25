/*
 * One posture with its server fields and its local files. startDownload marks it downloading and
 * runs download on the IO pool. download fetches the zip, unpacks it, sorts the unpacked files
 * into thumbnail and ratio pictures by name, and stores the outcome both in this object and
 * through PostureDataSource. The server fields are final; the status and paths are replaced
 * together by setLocalFiles, from the cache or from a finished download.
 */
package com.garreza.beautyplus.posture;

import com.garreza.beautyplus.posture.database.PostureDataSource;
import com.lemon.dataprovider.effect.ZipUtils;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.sdk.utils.FuLog;
import com.lm.components.network.ttnet.request.stream.callback.HttpClientManager;
import com.lm.components.thread.AsyncExecutor;
import com.lm.components.thread.pool.ExecutorType;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 一个姿势：服务端下发的信息，加上资源包解压后的本地文件（缩略图与 1:1、3:4、9:16 三个比例）
 */
public class PostureResource implements PostureItem {
    private static final String TAG = "PostureResource";
    private static final int STATUS_DOWNLOADING = 1;
    private static final int STATUS_FAILED = 2;
    private static final int MAX_PACK_BYTES = 20 * 1024 * 1024;
    private final long resourceId;
    private final String name;
    private final String iconUrl;
    private final String iconSelectedUrl;
    private final String resourceUrl;
    private final int version;
    private final long categoryId;
    private final String extras;
    /**
     * Stays not downloaded until setLocalFiles brings in the cached or downloaded state.
     */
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

    /**
     * Takes all five local values at once; download calls it under the lock, and
     * PostureDataSource.readPosture calls it on a fresh object.
     */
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

    /**
     * Fetches the pack on the IO pool and unpacks it under files/posture/ID. The pack's pictures are
     * told apart by name: "thumb", then the ratios "916", "34" and "11" (with or without "_"). The
     * result and the paths are stored, so a later start finds the posture ready.
     */
    @Override
    public synchronized void startDownload() {
        // A second start while one runs is ignored; a failed, ready or never-downloaded posture
        // starts again.
        if (downloadStatus == STATUS_DOWNLOADING) {
            return;
        }
        // Set under the lock before the task is queued, so a concurrent call already sees
        // downloading.
        downloadStatus = STATUS_DOWNLOADING;
        AsyncExecutor.execute(this::download, "posture_download", ExecutorType.IO);
    }

    private void download() {
        // Example: resource 42 downloads to files/posture/42.zip and unpacks into
        // files/posture/42.
        File root = new File(FuCore.getCore().getContext().getFilesDir(), "posture");
        File dir = new File(root, String.valueOf(resourceId));
        String zipName = resourceId + ".zip";
        String thumb = null, path11 = null, path34 = null, path916 = null;
        try {
            // A false result skips unpacking and leaves all paths null, so the posture ends
            // failed; an exception anywhere in the try is logged and ends the same way.
            if (HttpClientManager.download(MAX_PACK_BYTES, resourceUrl, root.getPath(), null, zipName,
                    null, null, null, null, null, null)) {
                File zip = new File(root, zipName);
                try (InputStream in = new FileInputStream(zip)) {
                    ZipUtils.extractFileFromZipNormal(in, dir);
                }
                // The zip is removed only after a successful unpack; if extraction throws, it
                // stays on disk.
                zip.delete();
                File[] files = dir.listFiles();
                // listFiles gives null when dir is not a directory, which is treated as no files.
                for (File file : files == null ? new File[0] : files) {
                    // Lowercased with underscores removed, so "Pose_9_16.png" becomes
                    // "pose916.png". Only the first matching test counts, so "thumb_916.jpg" is
                    // the thumbnail. A later file of the same kind replaces the earlier path, and
                    // which one wins depends on listFiles order.
                    String name = file.getName().toLowerCase().replace("_", "");
                    if (name.contains("thumb")) {
                        thumb = file.getPath();
                    } else if (name.contains("916")) {
                        path916 = file.getPath();
                    } else if (name.contains("34")) {
                        path34 = file.getPath();
                    } else if (name.contains("11")) {
                        path11 = file.getPath();
                    }
                }
            }
        } catch (Exception e) {
            FuLog.e(TAG, "posture " + resourceId + " download failed: " + e.getMessage());
        }
        // Ready only when all four pictures were found; for example, a pack without a 3:4 picture
        // ends failed with the other three paths still stored.
        int status = thumb != null && path11 != null && path34 != null && path916 != null
                ? STATUS_DOWNLOADED : STATUS_FAILED;
        // The object is updated under its lock before the database, so startDownload's check sees
        // the end state.
        synchronized (this) {
            setLocalFiles(status, thumb, path11, path34, path916);
        }
        // Written after the in-memory update; a posture loaded from the cache later gets this
        // status and these paths.
        PostureDataSource.getInstance().updateLocalFiles(resourceId, status, thumb, path11, path34, path916);
    }
}
