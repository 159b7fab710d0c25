/*
 * Builds ACTION_SEND or ACTION_SEND_MULTIPLE intents for local files and wraps them in a system
 * chooser. Each path becomes a content URI through FileUriUtils with the FuCore context, and read
 * permission is granted on it. The single-file form also carries text. The list forms use SEND for
 * exactly one path and SEND_MULTIPLE otherwise.
 */
package com.garreza.beautyplus.gallery.share;

import android.content.Intent;
import android.net.Uri;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.utils.FileUriUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * System-chooser intents for sharing local files.
 */
public class ShareIntents {

    public static Intent createShareIntent(String chooserTitle, String mimeType, String text, String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The path is turned into a content URI with FileUriUtils.getUriForFile before it is put
        // in the intent.
        intent.putExtra(Intent.EXTRA_STREAM, FileUriUtils.getUriForFile(FuCore.getInstance().getContext(), new File(path)));
        // Lets the receiving app read the content URI without its own storage permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return Intent.createChooser(intent, chooserTitle);
    }

    public static Intent createMixedIntent(String chooserTitle, ArrayList<String> paths) {
        return createMultiple(chooserTitle, "*/*", paths);
    }

    public static Intent createVideoIntent(String chooserTitle, ArrayList<String> paths) {
        return createMultiple(chooserTitle, "video/*", paths);
    }

    public static Intent createImageIntent(String chooserTitle, ArrayList<String> paths) {
        return createMultiple(chooserTitle, "image/*", paths);
    }

    /**
     * Same as createVideoIntent.
     */
    public static Intent buildVideoShareIntent(String chooserTitle, ArrayList<String> paths) {
        return createVideoIntent(chooserTitle, paths);
    }

    /**
     * Same as createImageIntent.
     */
    public static Intent buildImageShareIntent(String chooserTitle, ArrayList<String> paths) {
        return createImageIntent(chooserTitle, paths);
    }

    private static Intent createMultiple(String chooserTitle, String mimeType, ArrayList<String> paths) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (String path : paths) {
            uris.add(FileUriUtils.getUriForFile(FuCore.getInstance().getContext(), new File(path)));
        }
        // One path gives ACTION_SEND with a single URI. An empty list gives ACTION_SEND_MULTIPLE
        // with an empty URI list.
        Intent intent = new Intent(uris.size() == 1 ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE);
        intent.setType(mimeType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (uris.size() == 1) {
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            // Receivers of SEND_MULTIPLE read EXTRA_STREAM as a list of URIs.
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        return Intent.createChooser(intent, chooserTitle);
    }
}
