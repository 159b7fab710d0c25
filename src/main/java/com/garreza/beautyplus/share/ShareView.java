/*
 * A full-screen frame hosting an animated share panel: show slides the panel in, and hide plays
 * the out animation and then sets the whole view GONE. Touch interception blocks clicks while the
 * panel animates. It is switched on by init and by hide, and off when the show animation ends or
 * when showImmediately runs. A tap outside the panel or on the cancel button hides the panel and
 * reports which one it was through the outside-touch callback, while taps on the panel container
 * itself are consumed. Visibility changes are reported to the optional ShareVisibleListener.
 */
package com.garreza.beautyplus.share;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garreza.beautyplus.R;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ShareView extends FrameLayout {
    public interface ShareVisibleListener {
        void onVisibleChanged(boolean visible);
    }

    private ShareListView shareList;
    private FrameLayout shareContainer;
    private ShareVisibleListener visibleListener;
    private ImageView cancelButton;

    private Animation hideAnimation;
    private Animation showAnimation;
    private Function1<Boolean, Unit> outsideTouchCallback;
    /**
     * While true, onInterceptTouchEvent takes every gesture away from the children, and the hide
     * listeners ignore clicks.
     */
    private boolean interceptTouch;

    public ShareView(Context context) {
        super(context);

        init();
    }

    public ShareView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public ShareView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Views must be inflated before listeners are attached, since cancelButton and shareContainer
     * come from the layout.
     */
    public void init() {
        initViews();
        initAnimations();

        setOnClickListener(new HideOnClickListener(false));
        cancelButton.setOnClickListener(new HideOnClickListener(true));
        // The empty listener makes the container clickable, so taps on the panel are consumed
        // there and never reach this view's hide listener.
        shareContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Starts blocked; touches reach the children only after the show animation ends or
        // showImmediately runs.
        setInterceptTouchEvent(true);
    }

    private void initAnimations() {
        hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.share_anim_out);
        hideAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

        showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.share_anim_in);
        showAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Unblocks touches once the panel has finished sliding in.
                ShareView.this.setInterceptTouchEvent(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The view goes GONE only after the out animation finishes, so the panel stays on
                // screen while it animates.
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public void setInterceptTouchEvent(boolean intercept) {
        this.interceptTouch = intercept;
    }

    public void setOutSideTouchCallback(Function1<Boolean, Unit> callback) {
        outsideTouchCallback = callback;
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View root = inflater.inflate(R.layout.layout_share, this);
        shareList = (ShareListView)root.findViewById(R.id.share_list);
        shareContainer = (FrameLayout)root.findViewById(R.id.fl_share);
        cancelButton = (ImageView)root.findViewById(R.id.cancel);
    }

    public void setShareVisibleListener(ShareVisibleListener listener) {
        visibleListener = listener;
    }

    public void setShareClickListener(ShareListView.ShareClickListener listener) {
        shareList.setShareClickListener(listener);
    }

    public void setShareItemList(@NonNull List<ShareItem> items) {
        shareList.setShareItemList(items);
    }

    /**
     * Leaves interceptTouch as init or hide set it; touches unblock only when this animation ends.
     * The listener hears true at the start of the animation, not at its end.
     */
    public void show() {
        setVisibility(VISIBLE);
        shareContainer.clearAnimation();
        shareContainer.startAnimation(showAnimation);

        if(visibleListener != null) {
            visibleListener.onVisibleChanged(true);
        }
    }

    // Shows the panel without animation and without the cancel button.
    public void showImmediately() {
        setVisibility(VISIBLE);
        cancelButton.setVisibility(GONE);
        // No animation end will follow, so touches are unblocked here. Nothing here restores the
        // cancel button for a later show call.
        setInterceptTouchEvent(false);
    }

    /**
     * Blocks touches first, even when the view is already GONE. Calling this again while visible
     * restarts the out animation and reports false again.
     */
    public void hide() {
        setInterceptTouchEvent(true);
        if(getVisibility() != GONE) {
            shareContainer.clearAnimation();
            shareContainer.startAnimation(hideAnimation);

            if(visibleListener != null) {
                visibleListener.onVisibleChanged(false);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(interceptTouch) {
            return true;
        }

        return super.onInterceptTouchEvent(ev);
    }

    /**
     * fromCancelButton is true for the cancel button and false for taps on this view outside the
     * panel; the outside-touch callback receives this flag.
     */
    private class HideOnClickListener implements OnClickListener {
        private boolean fromCancelButton;
        private HideOnClickListener(boolean isFromCancelButton) {
            fromCancelButton = isFromCancelButton;
        }

        @Override
        public void onClick(View v) {
            // Clicks during either animation, or before the show animation ends, do nothing.
            if(!interceptTouch) {
                hide();
                if (outsideTouchCallback != null) {
                    outsideTouchCallback.invoke(fromCancelButton);
                }
            }
        }
    }


}
