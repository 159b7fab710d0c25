/*
 * Option objects for the bitmap loaders, where cacheKey turns the fields that tell requests apart
 * into a string. For example, width 200 and height 100 give "200x100", and a VideoThumbOptions
 * with frameIndex 3 gives "200x100_3".
 */
package com.lemon.faceu.common.bitmap;

public class LoadOptions {
    public static abstract class LoadOptionsBase {
        public abstract String cacheKey();
    }

    public static class FileSizeOptions extends LoadOptionsBase {
        public int width = -1;
        public int height = -1;

        @Override
        public String cacheKey() {
            return "" + width + "x" + height;
        }
    }

    public static class VideoThumbOptions extends FileSizeOptions {
        /**
         * -1 makes loadVideoThumbnail use its fallback of 2. The value is part of the key, so
         * different frames get different keys.
         */
        public int frameIndex = -1;

        @Override
        public String cacheKey() {
            return super.cacheKey() + "_" + frameIndex;
        }
    }

    public static class AssetSizeOptions extends LoadOptionsBase {
        public int width = -1;
        public int height = -1;

        @Override
        public String cacheKey() {
            return "" + width + "x" + height;
        }
    }

    public static class ByteOptions extends LoadOptionsBase {
        public byte[] data = null;

        @Override
        public String cacheKey() {
            return "";
        }
    }
}
