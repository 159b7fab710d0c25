/*
 * Exposes a single public, modifiable static string key.
 */
package com.garreza.beautyplus.gallery.cache;

public class MediaNoteConfig {
    public static String mediaNoteKey = "medianote";
}
