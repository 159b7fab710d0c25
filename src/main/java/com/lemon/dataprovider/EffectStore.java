package com.lemon.dataprovider;

import com.lemon.dataprovider.effect.EffectInfoRepository;

import java.io.File;

/**
 * The download state of the effects (0 none, 1 downloading, 2 failed, 3 downloaded) and where
 * their files are, written on the entries of EffectInfoRepository; every change is told to the
 * listeners of the providers.
 */
public class EffectStore extends BaseEffectProvider {

    private static final EffectStore INSTANCE = new EffectStore();

    public static EffectStore getInstance() {
        return INSTANCE;
    }

    private EffectStore() {
    }

    @Override
    protected void initData() {
    }

    private void update(long resourceId, int status, String unzipUrl, boolean setUrl) {
        IEffectInfo info = EffectInfoRepository.getInstance().getEffectInfo(resourceId);
        if (!(info instanceof IEffectStatus)) {
            return;
        }
        IEffectStatus status1 = (IEffectStatus) info;
        if (status >= 0) {
            status1.setDownloadStatus(status);
        }
        if (setUrl) {
            status1.setUnzipUrl(unzipUrl);
        }
        dispatchEffectUpdated(info);
    }

    public void markDownloading(long resourceId) {
        update(resourceId, 1, null, false);
    }

    public void markDownloaded(long resourceId, String unzipPath) {
        update(resourceId, 3, unzipPath, true);
    }

    public void markDownloadFailed(long resourceId) {
        update(resourceId, 2, null, false);
    }

    /**
     * A newer version of a downloaded effect: its path and params change, it stays downloaded.
     */
    public void onEffectUpdated(long resourceId, String unzipPath, String param) {
        IEffectInfo info = EffectInfoRepository.getInstance().getEffectInfo(resourceId);
        if (info instanceof IEffectStatus && param != null) {
            ((IEffectStatus) info).setParam(new EffectParam(unzipPath, param));
        }
        update(resourceId, 3, unzipPath, true);
    }

    public void updateUnzipUrl(long resourceId, String unzipUrl) {
        update(resourceId, 3, unzipUrl, true);
    }

    public void markUnzipFailed(long resourceId) {
        update(resourceId, 2, null, false);
    }

    /**
     * Deletes the effect's files and marks it not downloaded.
     */
    public void removeEffect(long resourceId) {
        IEffectInfo info = EffectInfoRepository.getInstance().getEffectInfo(resourceId);
        if (info != null && info.getUnzipUrl() != null) {
            deleteDir(new File(info.getUnzipUrl()));
        }
        update(resourceId, 0, null, true);
    }

    /**
     * Marks the effect not downloaded, leaving its files.
     */
    public void unloadEffect(long resourceId) {
        update(resourceId, 0, null, false);
    }

    public void resetResource(long resourceId) {
        update(resourceId, 0, null, true);
    }

    public void notifyUpdateSuccess() {
        dispatchListUpdate(true);
    }

    public void notifyUpdateFailed() {
        dispatchListUpdate(false);
    }

    private static void deleteDir(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        file.delete();
    }
}
