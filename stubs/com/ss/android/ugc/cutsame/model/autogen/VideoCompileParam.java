package com.ss.android.ugc.cutsame.model.autogen;

/**
 * Stand-in for the CutSame template SDK model: output settings of a compile.
 */
public class VideoCompileParam {
    private int width;
    private int height;
    private int fps = 30;
    private int bps;
    private int gopSize;
    private boolean supportHwEncoder;
    private String audioFilePath = "";
    private boolean audioOnly;

    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public int getFps() { return fps; }
    public void setFps(int fps) { this.fps = fps; }
    public int getBps() { return bps; }
    public void setBps(int bps) { this.bps = bps; }
    public int getGopSize() { return gopSize; }
    public void setGopSize(int gopSize) { this.gopSize = gopSize; }
    public boolean getSupportHwEncoder() { return supportHwEncoder; }
    public void setSupportHwEncoder(boolean supportHwEncoder) { this.supportHwEncoder = supportHwEncoder; }
    public String getAudioFilePath() { return audioFilePath; }
    public void setAudioFilePath(String audioFilePath) { this.audioFilePath = audioFilePath; }
    public boolean isAudioOnly() { return audioOnly; }
    public void setAudioOnly(boolean audioOnly) { this.audioOnly = audioOnly; }
}
