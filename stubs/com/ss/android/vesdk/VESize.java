package com.ss.android.vesdk;

/**
 * Stand-in for the ByteDance VE SDK (vesdk): VESize, a width and height in pixels.
 */
public class VESize {

    public int width;
    public int height;

    public VESize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof VESize && ((VESize) o).width == width && ((VESize) o).height == height;
    }

    @Override
    public int hashCode() {
        return width * 31 + height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
