package com.garreza.beautyplus.gallery.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * A preview page's picture. It shows the bitmap its source delivers and drops the load (and the
 * bitmap) when the page is recycled, so a late bitmap never lands on a reused page.
 */
public class GalleryZoomSafeImageView extends ImageView {

    private Disposable loading;

    public GalleryZoomSafeImageView(Context context) {
        super(context);
    }

    public GalleryZoomSafeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageSource(Observable<Bitmap> source) {
        uninit();
        loading = source.filter(bitmap -> bitmap != null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setImageBitmap, Throwable::printStackTrace);
    }

    public void uninit() {
        if (loading != null) {
            loading.dispose();
            loading = null;
        }
        setImageDrawable(null);
    }
}
