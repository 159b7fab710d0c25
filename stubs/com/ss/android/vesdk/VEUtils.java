/*
 * Media helpers that read file facts through MediaMetadataRetriever and hand out synthetic grey
 * frames and flat waves. Where the SDK would decode, mux or transcode, they copy the input file
 * byte for byte.
 */
package com.ss.android.vesdk;

import android.media.MediaMetadataRetriever;

import com.ss.android.ttve.model.VEMusicWaveBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.List;

/**
 * Stand-in for the ByteDance VE SDK (vesdk): VEUtils, media-file helpers. File facts come from
 * MediaMetadataRetriever; frames are plain grey ARGB frames of the asked size; muxing and
 * transcoding copy the input.
 */
public class VEUtils {

    /**
     * What getVideoFileInfo(path) answers.
     */
    public static class VEVideoFileInfo {
        public int width;
        public int height;
        public int rotation;
        public int duration;
        public int fps;
        public int bitrate;
    }

    /**
     * Fills outInfo: [0] width, [1] height, [2] rotation, [3] duration ms, [4] bitrate, [7] fps (where the album
     * video editor reads it).
     * Answers 0, or -1 when the file is missing.
     */
    public static int getVideoFileInfo(String path, int[] outInfo) {
        VEVideoFileInfo info = getVideoFileInfo(path);
        if (info == null) {
            return -1;
        }
        int[] values = {info.width, info.height, info.rotation, info.duration, info.bitrate, 0, 0, info.fps};
        System.arraycopy(values, 0, outInfo, 0, Math.min(values.length, outInfo.length));
        return 0;
    }

    public static VEVideoFileInfo getVideoFileInfo(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        VEVideoFileInfo info = new VEVideoFileInfo();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            info.width = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            info.height = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            info.rotation = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            info.duration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            info.bitrate = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
            // fps is a fixed 30 in this stub and is never read from the file. If reading the
            // metadata throws, the other fields stay at 0.
            info.fps = 30;
        } catch (RuntimeException e) {
            info.fps = 30;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return info;
    }

    private static int parse(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int getAudioFileInfo(String path, int[] outInfo) {
        return getVideoFileInfo(path, outInfo);
    }

    public static String getVideoEncodeTypeByID(int codecId) {
        return codecId == 27 ? "h264" : codecId == 173 ? "hevc" : "unknown";
    }

    public static int isCanTransCode(String path, int arg1, int arg2) {
        return path != null && new File(path).isFile() ? 0 : -1;
    }

    public static boolean isSupportGLES3() {
        return true;
    }

    /**
     * One grey frame per asked time, of the asked size (a size below 1 becomes 720 x 1280 parts).
     */
    public static int getVideoFrames(String path, int[] ptsMs, int width, int height, boolean pixelUnit,
                                     VEFrameAvailableListener listener) {
        if (path == null || !new File(path).isFile()) {
            return -1;
        }
        int w = width > 0 ? width : 720;
        int h = height > 0 ? height : w * 16 / 9;
        // Every pixel is the same four bytes, 0x80, 0x80, 0x80, 0xFF, and nothing is decoded from
        // the file. pixelUnit is ignored.
        for (int pts : ptsMs) {
            ByteBuffer buffer = ByteBuffer.allocate(w * h * 4);
            for (int i = 0; i < w * h; i++) {
                buffer.put((byte) 0x80).put((byte) 0x80).put((byte) 0x80).put((byte) 0xFF);
            }
            buffer.position(0);
            if (!listener.processFrame(buffer, w, h, pts)) {
                break;
            }
        }
        return 0;
    }

    public static int getVideoFrames(String path, int[] ptsMs, int width, int height, boolean pixelUnit,
                                     boolean keyFrame, int getType, boolean lowDataLevel,
                                     VEFrameAvailableListener listener) {
        return getVideoFrames(path, ptsMs, width, height, pixelUnit, listener);
    }

    public static int getVideoFrames2(String path, int[] ptsMs, int width, int height, boolean stretch,
                                      VEFrameAvailableListener listener) {
        return getVideoFrames(path, ptsMs, width, height, false, listener);
    }

    private static int copy(String in, String out) {
        try {
            File target = new File(out);
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            try (FileOutputStream stream = new FileOutputStream(target)) {
                stream.write(Files.readAllBytes(new File(in).toPath()));
            }
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    public static int mux(String videoPath, String audioPath, String outPath) {
        // audioPath is ignored, so the output is a byte copy of the video file only, not a file
        // holding both streams.
        return copy(videoPath, outPath);
    }

    public static int reverseAudio(String inPath, String outPath) {
        return copy(inPath, outPath);
    }

    public static int transCodeAudio(String inPath, String outPath, int channels, int bitRate, int sampleRate) {
        return copy(inPath, outPath);
    }

    public static int getFileAudio(String inPath, String outDir, List<String> outFiles) {
        String out = outDir + File.separator + new File(inPath).getName() + ".wav";
        int ret = copy(inPath, out);
        if (ret == 0) {
            outFiles.add(out);
        }
        return ret;
    }

    public static String getFileBestStreamAudio(String inPath, String outPath) {
        return copy(inPath, outPath) == 0 ? outPath : null;
    }

    /**
     * A flat wave of pointCount points (the stand-in decodes no audio).
     */
    public static VEMusicWaveBean getMusicWaveData(String path, int flags, int pointCount) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        // The wave is all zeros because no audio is decoded, and a negative pointCount gives an
        // empty array.
        return new VEMusicWaveBean(new float[Math.max(0, pointCount)]);
    }

    public static VERTAudioWaveformMgr createRTAudioWaveformMgr(int channels, int format, int sampleRate,
                                                                float pointsPerSecond, int flags) {
        return new VERTAudioWaveformMgr(sampleRate, pointsPerSecond);
    }
}
