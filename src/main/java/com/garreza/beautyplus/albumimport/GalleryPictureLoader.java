/*
 * Lazily reads facts about one image file path. getRotation asks StringUtils2 once and caches the
 * result. getWidth and getHeight decode only the bounds, with no pixels, and cache both dimensions
 * together, so whichever is called first fills both. destroy only sets a flag.
 */
package com.garreza.beautyplus.albumimport;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.lm.components.utils.StringUtils2;

public class GalleryPictureLoader {

    private static final String TAG = "GalleryPictureImageLoader";

    Context context;
    boolean destroyed;
    /**
     * -100 marks the rotation as not yet read; with a null path it stays -100 and is returned as
     * is.
     */
    int rotation = -100;
    String imagePath;
    int imageWidth, imageHeight;

    public GalleryPictureLoader(Context context, String path) {
        this.imagePath = path;
        this.context = context;
    }


    public int getRotation() {
        if (rotation == -100) {
            if (imagePath != null) {
                this.rotation = StringUtils2.getImageRotation(imagePath);
            }
        }

        return rotation;
    }

    public int getHeight() {
        if (imageHeight == 0) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, opts);
            imageWidth = opts.outWidth;
            imageHeight = opts.outHeight;
        }
        return imageHeight;
    }

    public int getWidth() {
        if (imageWidth == 0) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, opts);
            imageWidth = opts.outWidth;
            imageHeight = opts.outHeight;
        }
        return imageWidth;
    }


    public void destroy() {
        this.destroyed = true;
    }
}
