package com.ss.android.vesdk.runtime;

import java.io.File;

/**
 * Stand-in for the ByteDance VE SDK (vesdk): VERecorderResManager, the paths of a recorder's
 * segments and concat outputs under its workspace.
 */
public class VERecorderResManager {

    protected String mWorkspace;
    protected String mSegmentDirPath;
    private String concatSegmentVideoPath;

    public VERecorderResManager(String workspace) {
        this.mWorkspace = workspace;
    }

    public String getSegmentDirPath() {
        if (mSegmentDirPath == null || mSegmentDirPath.isEmpty()) {
            mSegmentDirPath = VEResManager.getFolder(mWorkspace, "segments");
        }
        return mSegmentDirPath;
    }

    public String genSegmentVideoPath(int segmentIndex) {
        return getSegmentDirPath() + File.separator + segmentIndex + ".mp4";
    }

    public String genSegmentAudioPath(int segmentIndex) {
        return getSegmentDirPath() + File.separator + segmentIndex + ".wav";
    }

    public String genConcatSegmentVideoPath() {
        concatSegmentVideoPath = VEResManager.getFolder(mWorkspace, "concat") + File.separator
                + System.currentTimeMillis() + "_concat.mp4";
        return concatSegmentVideoPath;
    }

    public String getConcatSegmentVideoPath() {
        if (concatSegmentVideoPath == null) {
            genConcatSegmentVideoPath();
        }
        return concatSegmentVideoPath;
    }

    public String getConcatSegmentAudioPath() {
        return VEResManager.getFolder(mWorkspace, "concat") + File.separator + "concat.wav";
    }
}
