/*
 * Supplies one ViewPager page per media item and reuses page views through a pool of holders.
 * instantiateItem takes a pooled PageHolder or inflates a new one, binds click handlers that
 * forward to ItemListener, and hands the image view an asynchronous bitmap load. destroyItem
 * releases the image view and returns the holder to the pool. removeItem sets mDirty only for the
 * duration of its notifyDataSetChanged, so getItemPosition moves or drops pages only during that
 * refresh.
 */
package com.garreza.beautyplus.gallery.ui;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.garreza.beautyplus.gallery.R;
import com.garreza.beautyplus.gallery.cache.MediaData;
import com.garreza.beautyplus.gallery.cache.MediaManager;
import com.lemon.faceu.sdk.utils.FuLog;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BigPicPreviewAdaptor extends PagerAdapter {
    static final String TAG = "BigPicPreviewAdaptor";
    /**
     * The adapter's own list; the constructor and setItems copy into it, so removeItem never
     * changes the caller's list.
     */
    List<MediaData.MediaItem> items = new ArrayList<>();
    /**
     * Holders of destroyed pages, reused last-in first-out through push and pop.
     */
    LinkedList<PageHolder> recycledHolders;
    ItemListener listener;
    /**
     * True only while removeItem runs notifyDataSetChanged.
     */
    boolean mDirty;

    public BigPicPreviewAdaptor(List<MediaData.MediaItem> videoList, ItemListener listener) {
        items.addAll(videoList);
        this.listener = listener;
        recycledHolders = new LinkedList<>();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        PageHolder h = (PageHolder) o;
        // A page belongs to a holder when it is the exact view that holder wraps.
        return h != null && view == h.view;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Returns null for an out-of-range position or a null item. destroyItem and
        // isViewFromObject accept null.
        if (position >= items.size() || items.get(position) == null) {
            return null;
        }
        PageHolder holder;
        View view;
        if (recycledHolders.size() > 0) {
            holder = recycledHolders.pop();
            view = holder.view;
        } else {
            view = LayoutInflater.from(container.getContext()).inflate(R.layout.media_pager_item, null);
            holder = new PageHolder(view);
        }
        holder.setPosition(position);
        // The holder keeps a copy of the item, which getItemPosition later finds in items through
        // contains and indexOf, relying on MediaItem equality.
        holder.media = items.get(position).copy();
        // Runs before setImageSource because getImageView inside it fills the imageView field that
        // the next line reads directly.
        configureItemView(position, holder);
        holder.imageView.setImageSource(loadBitmap(position));
        container.addView(view);
        return holder;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object == null || !(object instanceof PageHolder)) {
            return;
        }
        PageHolder holder = (PageHolder) object;
        // Releases the image and marks the holder unbound before it goes back to the pool.
        holder.imageView.uninit();
        holder.setPosition(-1);
        container.removeView(holder.view);
        recycledHolders.push(holder);
    }


    /**
     * Returns the internal list itself, not a copy.
     */
    public List<MediaData.MediaItem> getItems() {
        return items;
    }

    public void setItems(List<MediaData.MediaItem> items) {
        // Clearing the list and then copying it into itself would leave it empty, so passing the
        // same list is ignored.
        if (this.items == items) {
            return;
        }
        this.items.clear();
        this.items.addAll(items);
    }

    @Override
    public int getItemPosition(Object object) {
        // Outside removeItem every page keeps its place. During it, a page whose item is gone gets
        // POSITION_NONE and is destroyed, and the others report their new index; for example,
        // removing B from [A, B, C] gives C's page index 1.
        int ret = POSITION_UNCHANGED;
        if (mDirty && object != null && object instanceof PageHolder) {
            MediaData.MediaItem item = ((PageHolder) object).media;
            if (item == null || !items.contains(item)) {
                ret = POSITION_NONE;
            } else {
                ret = items.indexOf(item);
            }
        }
        return ret;
    }

    public void removeItem(int position, MediaData.MediaItem item) {
        mDirty = true;
        // Removes the first entry equal to the item; the position parameter is not used.
        items.remove(item);
        notifyDataSetChanged();
        mDirty = false;
    }

    /**
     * Load failures are logged and turned into an empty result instead of an error.
     */
    private Observable<Bitmap> loadBitmap(int page) {
        // Loads the item through MediaManager's bitmap loader on the io scheduler.
        return Observable.just(items.get(page))
                .flatMap(new Function<MediaData.MediaItem, Observable<Bitmap>>() {
                    @Override
                    public Observable<Bitmap> apply(MediaData.MediaItem item) throws Exception {
                        return MediaManager.getBitmapLoader().loadBitmap(item);
                    }
                })
                .onErrorResumeNext(new Function<Throwable, Observable<Bitmap>>() {
                    @Override
                    public Observable<Bitmap> apply(Throwable throwable) throws Exception {
                        FuLog.e(TAG, "failed to get bitmap, with error:", throwable);
                        return Observable.empty();
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    private void configureItemView(final int position, PageHolder holder) {
        GalleryZoomSafeImageView imageView = holder.getImageView();
        ImageView playButton = holder.getPlayButton();
        // The holder may come from the pool with another item's state, so the play button and
        // click handler are reset first.
        playButton.setVisibility(View.GONE);
        imageView.setOnClickListener(null);
        final MediaData.MediaItem item = items.get(position);
        if (item != null) {
            if (listener != null) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (listener != null) {
                            listener.onImageClick(item);
                        }
                    }
                });
            }
            // Type 2 items are videos and get a play button that forwards to onVideoClick.
            if (item.getType() == 2) {
                playButton.setVisibility(View.VISIBLE);
                playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onVideoClick(item);
                        }
                    }
                });
            } else {
                playButton.setVisibility(View.GONE);
            }
        }
    }

    public MediaData.MediaItem getItemAt(int index) {
        // Returns null for any index outside the list instead of throwing.
        if (items != null && index >= 0 && index < items.size()) {
            return items.get(index);
        }
        return null;
    }

    public interface ItemListener {
        public void onVideoClick(MediaData.MediaItem item);

        public void onImageClick(MediaData.MediaItem item);
    }

    static class PageHolder {
        View view;
        GalleryZoomSafeImageView imageView;
        ImageView playButton;
        MediaData.MediaItem media;
        int position;

        public PageHolder(View view) {
            this.view = view;
        }

        /**
         * Finds the image view on first call and caches it in the field.
         */
        public GalleryZoomSafeImageView getImageView() {
            if (imageView == null) {
                imageView = (GalleryZoomSafeImageView) view.findViewById(R.id.civ_crop_image_view);
            }
            return imageView;
        }

        public ImageView getPlayButton() {
            if (playButton == null) {
                playButton = (ImageView) view.findViewById(R.id.iv_video_play_btn);
            }
            return playButton;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public int getPosition() {
            return this.position;
        }
    }
}
