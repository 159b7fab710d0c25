package com.ss.android.ugc.cutsame.model.autogen;

/**
 * Stand-in for the CutSame template SDK model: preview settings.
 */
public class VideoPreviewConfig {
    private boolean loop;

    public boolean getLoop() { return loop; }
    public void setLoop(boolean loop) { this.loop = loop; }
}
