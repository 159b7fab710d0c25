/*
 * Reads a zip stream to index its files by base name, and hands extraction to a plugin file
 * helper. Neither method closes the stream it reads, so closing inputStream is left to the caller.
 */
package com.lemon.dataprovider.effect;

import com.lemon.faceu.plugin.file.PluginFileUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Lists and extracts an effect resource zip (Requester; FilterLoaderLocalData knew it as
 * MResFileReaderBase). The listing maps each file name to the entries carrying that name.
 */
public class ZipUtils {

    /**
     * Holds the full path of one zip entry.
     */
    public static class MediaAlbum {
        public final String path;

        MediaAlbum(String path) {
            this.path = path;
        }
    }

    public static Map<String, ArrayList<MediaAlbum>> getFileListFromZip(InputStream inputStream) throws IOException {
        Map<String, ArrayList<MediaAlbum>> result = new HashMap<>();
        ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(inputStream));
        ZipEntry entry;
        while ((entry = zipInputStream.getNextEntry()) != null) {
            // Directory entries and any path containing __MACOSX are left out of the index.
            if (entry.isDirectory() || entry.getName().contains("__MACOSX")) {
                continue;
            }
            // Keys by base name, so "a/x.png" and "b/x.png" share the key "x.png", and its list
            // holds both full paths in stream order.
            String name = new File(entry.getName()).getName();
            ArrayList<MediaAlbum> items = result.get(name);
            if (items == null) {
                items = new ArrayList<>();
                result.put(name, items);
            }
            items.add(new MediaAlbum(entry.getName()));
        }
        return result;
    }

    public static void extractFileFromZipNormal(InputStream inputStream, File dstDir) throws IOException {
        PluginFileUtils.extractFileFromZipNormal(inputStream, dstDir);
    }
}
