package com.ss.android.vesdk.runtime;

import java.io.File;

/**
 * Stand-in for the ByteDance VE SDK (vesdk): VEEditorResManager, the paths an editor writes under
 * its workspace (reversed videos and audios).
 */
public class VEEditorResManager {

    private final String workspace;
    public String[] mReverseVideoPath;
    public String[] mReverseAudioPaths;

    public VEEditorResManager(String workspace) {
        this.workspace = workspace;
    }

    public String getWorkspace() {
        return workspace;
    }

    /**
     * Path of the reversed copy of the given input; also kept in mReverseVideoPath (and the audio
     * path next to it in mReverseAudioPaths).
     */
    public String getReverseVideoPath(String input) {
        String folder = VEResManager.getFolder(workspace, "reverse");
        String name = new File(input).getName();
        mReverseVideoPath = new String[]{folder + File.separator + "reverse_" + name};
        mReverseAudioPaths = new String[]{VEResManager.getFolder(workspace, "reverse_audio") + File.separator
                + "reverse_" + name + ".wav"};
        return mReverseVideoPath[0];
    }
}
