/*
 * Holds two drawables, a normal face and a selected face, fetched through Glide into custom
 * targets or taken from resources, and shows one of them depending on the view's selected state.
 * Both loadIcons overloads wrap their listener in a Callbacks adapter and go through load, which
 * clears any previous targets and faces before starting one request per face. Each finished
 * request stores its drawable and calls showFace, so whichever face arrives first can appear at
 * once. An optional translucent black mask is painted over the image after it is drawn.
 */
package com.garreza.beautyplus.uimodule.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * An icon with two faces: the normal image, and the selected image shown while the view is
 * selected. Both are loaded from URLs; a dark mask can be drawn over the icon.
 */
public class TwoFaceIcon extends AppCompatImageView {

    public interface IconLoadListener {
        void onIconLoadStart();

        void onIconLoaded();

        void onSelectedIconLoadStart();

        void onSelectedIconLoaded();
    }

    public interface StateListener {
        void onNormalIconLoaded();

        void onNormalIconFailed();

        void onSelectedIconLoaded();

        void onSelectedIconFailed();
    }

    /** Both listener kinds, as one set of callbacks. */
    interface Callbacks {
        void onStart(boolean selectedFace);

        void onLoaded(boolean selectedFace);

        void onFailed(boolean selectedFace);
    }

    /**
     * The last drawables delivered for each face; null until loaded, and reset by clear.
     */
    Drawable normalIcon;
    Drawable selectedIcon;
    boolean maskVisible;
    /**
     * Glide targets of the requests in flight, kept so clear can cancel them before a new pair is
     * loaded.
     */
    CustomTarget<Drawable> normalTarget;
    CustomTarget<Drawable> selectedTarget;

    public TwoFaceIcon(Context context) {
        this(context, null);
    }

    public TwoFaceIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadIcons(String normalUrl, String selectedUrl, final IconLoadListener listener) {
        // Reports starts and successes; failures are dropped, so this listener is never told when
        // a face fails.
        load(normalUrl, selectedUrl, new Callbacks() {
            @Override
            public void onStart(boolean selectedFace) {
                if (selectedFace) {
                    listener.onSelectedIconLoadStart();
                } else {
                    listener.onIconLoadStart();
                }
            }

            @Override
            public void onLoaded(boolean selectedFace) {
                if (selectedFace) {
                    listener.onSelectedIconLoaded();
                } else {
                    listener.onIconLoaded();
                }
            }

            @Override
            public void onFailed(boolean selectedFace) {
            }
        });
    }

    public void loadIcons(String normalUrl, String selectedUrl, final StateListener listener) {
        // Reports successes and failures; start events are dropped.
        load(normalUrl, selectedUrl, new Callbacks() {
            @Override
            public void onStart(boolean selectedFace) {
            }

            @Override
            public void onLoaded(boolean selectedFace) {
                if (selectedFace) {
                    listener.onSelectedIconLoaded();
                } else {
                    listener.onNormalIconLoaded();
                }
            }

            @Override
            public void onFailed(boolean selectedFace) {
                if (selectedFace) {
                    listener.onSelectedIconFailed();
                } else {
                    listener.onNormalIconFailed();
                }
            }
        });
    }

    void load(String normalUrl, String selectedUrl, Callbacks callbacks) {
        // Clearing first keeps a result from an earlier pair from landing on this view once the
        // new load begins.
        clear();
        normalTarget = loadFace(normalUrl, false, callbacks);
        selectedTarget = loadFace(selectedUrl, true, callbacks);
    }

    CustomTarget<Drawable> loadFace(String url, final boolean selectedFace, final Callbacks callbacks) {
        // Fires synchronously, before the request is made.
        callbacks.onStart(selectedFace);
        CustomTarget<Drawable> target = new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                if (selectedFace) {
                    selectedIcon = resource;
                } else {
                    normalIcon = resource;
                }
                // Re-picks the face so a drawable shows as soon as it arrives, whether or not it
                // matches the current selection.
                showFace();
                callbacks.onLoaded(selectedFace);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                callbacks.onFailed(selectedFace);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        };
        // into returns the same target, which load keeps so clear can cancel it.
        return Glide.with(getContext()).load(url).into(target);
    }

    /** Stops loads still running and drops both faces (the view is being reused for another item). */
    public void clear() {
        if (normalTarget != null) {
            Glide.with(getContext()).clear(normalTarget);
        }
        if (selectedTarget != null) {
            Glide.with(getContext()).clear(selectedTarget);
        }
        normalTarget = null;
        selectedTarget = null;
        normalIcon = null;
        selectedIcon = null;
        setImageDrawable(null);
    }

    /** Both faces from the app's own drawables (local effects); an id the lookup lacks (-1) shows none. */
    public void setIconRes(int normalRes, int selectedRes) {
        clear();
        // Only positive ids are looked up; zero or a negative id leaves that face null.
        normalIcon = normalRes > 0 ? ContextCompat.getDrawable(getContext(), normalRes) : null;
        selectedIcon = selectedRes > 0 ? ContextCompat.getDrawable(getContext(), selectedRes) : null;
        showFace();
    }

    public void setMaskVisible(boolean visible) {
        maskVisible = visible;
        invalidate();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // The shown face follows the selection each time it changes.
        showFace();
    }

    void showFace() {
        // While the view is selected but no selected face is loaded, this falls back to the normal
        // face; with both null, nothing shows.
        Drawable face = isSelected() && selectedIcon != null ? selectedIcon : normalIcon;
        setImageDrawable(face);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (maskVisible) {
            // Drawn after super, so the mask covers the whole canvas on top of the image.
            canvas.drawColor(0x66000000);
        }
    }
}
