/*
 * Finds an image file's format by matching the magic bytes in its first 12 bytes. It returns one
 * of the TYPE_ constants and never looks at the file name or extension.
 */
package com.lemon.faceu.common.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** The kind of an image file, read from its first bytes: 1 JPEG, 2 PNG, 3 GIF, 4 WebP, 0 other. */
public final class ImageTypeUtils {
    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_JPEG = 1;
    public static final int TYPE_PNG = 2;
    public static final int TYPE_GIF = 3;
    public static final int TYPE_WEBP = 4;

    private ImageTypeUtils() {
    }

    public static int getImageType(String path) {
        byte[] head = new byte[12];
        try (InputStream in = new FileInputStream(path)) {
            // Any file shorter than 12 bytes counts as unknown, even a tiny GIF. A missing file or
            // a null path throws and also gives unknown.
            if (in.read(head) < 12) {
                return TYPE_UNKNOWN;
            }
        } catch (IOException | RuntimeException e) {
            return TYPE_UNKNOWN;
        }
        // The & 0xff turns signed bytes into 0 to 255 so they compare with hex literals.
        if ((head[0] & 0xff) == 0xff && (head[1] & 0xff) == 0xd8) {
            return TYPE_JPEG;
        }
        if ((head[0] & 0xff) == 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G') {
            return TYPE_PNG;
        }
        if (head[0] == 'G' && head[1] == 'I' && head[2] == 'F') {
            return TYPE_GIF;
        }
        // Bytes 4 to 7 of a RIFF header hold a size, so only 0 to 3 and 8 to 11 are checked.
        if (head[0] == 'R' && head[1] == 'I' && head[2] == 'F' && head[3] == 'F'
                && head[8] == 'W' && head[9] == 'E' && head[10] == 'B' && head[11] == 'P') {
            return TYPE_WEBP;
        }
        return TYPE_UNKNOWN;
    }
}
