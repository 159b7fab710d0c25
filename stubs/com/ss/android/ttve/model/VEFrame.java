package com.ss.android.ttve.model;

/**
 * Stand-in for the ByteDance TTVE native runtime: VEFrame, one picture frame (plain ARGB ints here).
 */
public class VEFrame {

    public enum ETEPixelFormat {
        TEPixFmt_NV21, TEPixFmt_ARGB8
    }

    public static class IntArrayFrame {
        private final int[] intArray;

        public IntArrayFrame(int[] intArray) {
            this.intArray = intArray;
        }

        public int[] getIntArray() {
            return intArray;
        }
    }

    private final int width;
    private final int height;
    private final int rotation;
    private final ETEPixelFormat format;
    private final Object frame;

    public VEFrame(int width, int height, int rotation, ETEPixelFormat format, Object frame) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.format = format;
        this.frame = frame;
    }

    /**
     * A grey ARGB frame of the given size.
     */
    public static VEFrame createIntArrayFrame(int width, int height) {
        int[] pixels = new int[Math.max(1, width) * Math.max(1, height)];
        java.util.Arrays.fill(pixels, 0xFF808080);
        return new VEFrame(width, height, 0, ETEPixelFormat.TEPixFmt_ARGB8, new IntArrayFrame(pixels));
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRotation() {
        return rotation;
    }

    public ETEPixelFormat getFormat() {
        return format;
    }

    public Object getFrame() {
        return frame;
    }
}
