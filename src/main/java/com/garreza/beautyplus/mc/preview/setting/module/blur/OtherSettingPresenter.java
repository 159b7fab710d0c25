/*
 * Drives the camera preview's side controls: a gallery shortcut that shows the newest media
 * thumbnail, switch-camera and clear buttons, and a background-blur toggle with a level bar. Taps
 * arrive through listeners wired in init and are forwarded to the CameraSettingsListener. Blur
 * state is mirrored into BlurSettings and persisted in PreferenceStore. The thumbnail is fetched
 * on an IO executor and decoded by BitmapLoader, and its views are updated back on the main thread
 * through mUiHandler. The same handler dims the blur bar after a delay, and blurAnimator slides
 * the blur button sideways when animateBlurOn or animateBlurOff is called.
 */
package com.garreza.beautyplus.mc.preview.setting.module.blur;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.garreza.beautyplus.R;
import com.garreza.beautyplus.gallery.cache.MediaData;
import com.garreza.beautyplus.gallery.cache.MediaManager;
import com.garreza.beautyplus.gallery.utils.ImageUtils;
import com.garreza.beautyplus.gallery.utils.ExifOrientationReader;
import com.garreza.beautyplus.mc.preview.config.McFeatureFlags;
import com.garreza.beautyplus.mc.preview.guide.manager.UserGuideManager;
import com.garreza.beautyplus.mc.preview.setting.module.panel.CameraSettingsListener;
import com.garreza.beautyplus.uimodule.view.EffectsButton;
import com.garreza.beautyplus.uimodule.view.FaceModeLevelAdjustBar;
import com.lemon.faceu.anim.ThumbnailAnimator;
import com.lemon.faceu.common.bitmap.BitmapLoader;
import com.lemon.faceu.common.bitmap.LoadOptions;
import com.lemon.faceu.common.cache.FileCacheRegistry;
import com.lemon.faceu.common.config.QueryConfig;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.metrics.CrashReporter;
import com.lemon.faceu.common.permission.AppSettingsHelper;
import com.lemon.ltcommon.reflect.PermissionUtils;
import com.lemon.faceu.common.storage.PreferenceStore;
import com.lemon.faceu.common.utils.CommonScreenUtils;
import com.lemon.faceu.mainpage.ab.HomeAbHolder;
import com.lemon.faceu.sdk.image.ImageCallbacks;
import com.lemon.faceu.sdk.utils.FuLog;
import com.lm.components.thread.AsyncExecutor;
import com.lm.components.thread.pool.ExecutorType;

public class OtherSettingPresenter {
    private static final String TAG = "OtherSettingPresenter";
    /**
     * Message code that drops the blur bar to half opacity. Delayed sends and removeMessages both
     * key on it, so a pending dim can be cancelled when the user touches the bar again.
     */
    private static final int MSG_DIM_BLUR_BAR = 110;
    /**
     * Bound to the main looper, so delayed tasks and the dim message run on the UI thread even
     * when posted from the IO executor. Returning true consumes the dim message; any other code
     * falls through to the handler's default handling.
     */
    private Handler mUiHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_DIM_BLUR_BAR) {
                viewHolder.dimBlurBar();
                return true;
            }
            return false;
        }
    });
    /**
     * Set once a thumbnail has been shown. showControls and showGalleryPreview use it to choose
     * between the preview container and the plain gallery button.
     */
    private boolean hasGalleryPreview = false;
    private OtherSettingViewHolder viewHolder;
    /**
     * Last media item whose thumbnail was requested. Its id is compared on each refresh so the
     * same item is not decoded again.
     */
    private MediaData.MediaItem recentMediaItem;
    private CameraSettingsListener callback;
    /**
     * Local blur toggle, flipped on each blur tap and copied into BlurSettings. It also picks the
     * on or off icon in applyTheme, and it gates the level bar in updateBlurBarVisibility.
     */
    private boolean blurOn = false;
    /**
     * Stored by applyTheme because the blur click handler redraws the icon later and must pick the
     * b or w variant to match.
     */
    private boolean darkTheme = false;

    /**
     * 1 means the blur tip has not been shown yet. It is read once at construction and written
     * back as 0 after the first blur tap, so the stored value keeps the tip from showing again on
     * later launches.
     */
    private int firstUseBlurFlag = PreferenceStore.getInstance().getInt("USER_IS_FIRST_USE_BG_BLUR", 1);
    /**
     * Horizontal slide distance in pixels for the blur button. It stays 0 when blur is
     * unavailable, which turns animateBlurOn and animateBlurOff into no-ops.
     */
    private int blurTranslateDistance = 0;
    private ValueAnimator blurAnimator;

    /**
     * Direction flag read by both animator listeners: false moves the button toward translation 0,
     * and true moves it toward -blurTranslateDistance.
     */
    private boolean blurReverse = false;

    /**
     * Views are looked up and listeners attached during construction, so parent must already
     * contain the inflated layout.
     */
    public OtherSettingPresenter(View parent, CameraSettingsListener callback) {
        viewHolder = new OtherSettingViewHolder(parent);
        this.callback = callback;
        init();
    }

    private void init() {
        viewHolder.setOriginalClickListener(originalClickListener);
        viewHolder.setSwitchCameraListener(switchCameraListener);
        viewHolder.setClearListener(clearClickListener);
        viewHolder.setBlurListener(blurClickListener);
        viewHolder.setBlurLevelListener(blurLevelListener);
        // Start with the plain gallery button; the preview container is only revealed once a
        // thumbnail has loaded.
        viewHolder.galleryPreviewContainer.setVisibility(View.GONE);
        viewHolder.galleryButton.setVisibility(View.VISIBLE);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewHolder.galleryPreviewImage.getLayoutParams();
        // Insets the circular preview by 11dp plus one pixel on every side. For example, on a 3x
        // screen this gives 33 + 1 = 34px.
        int layoutMargin = CommonScreenUtils.dpToPx(11.0f) + 1;
        layoutParams.setMargins(layoutMargin, layoutMargin, layoutMargin, layoutMargin);
        viewHolder.galleryPreviewImage.setLayoutParams(layoutParams);

        // Restores the saved blur level, defaulting to 80 on the 0–100 scale the bar uses.
        // Callbacks receive it divided by 100, so 80 becomes 0.8f.
        BlurSettings.INSTANCE.setBlurLevel(PreferenceStore.getInstance().getInt("USER_BG_BLUR_DENSITY", 80));

        // Width left for the button row: screen width minus 65dp.
        int buttonAnimDistance = CommonScreenUtils.getScreenWidth() - CommonScreenUtils.dpToPx(65);

        // Slide distance is one twelfth of that width, or one twentieth in compact mode. For
        // example, 1080px at 3x gives 1080 − 195 = 885, so 73px normally or 44px in compact mode
        // (integer division).
        if (BlurSettings.INSTANCE.isBlurAvailable()) {
            blurTranslateDistance = buttonAnimDistance / 12;
            if (McFeatureFlags.INSTANCE.isCompactMode()) {
                blurTranslateDistance = buttonAnimDistance / 20;
            }
        }

        // A single 0→1 animator is reused for both directions. The update listener scales the
        // fraction by the distance, and blurReverse chooses the direction.
        blurAnimator = ValueAnimator.ofFloat(1.0f);
        blurAnimator.setDuration(200);
        blurAnimator.setInterpolator(new LinearInterpolator());
        blurAnimator.addUpdateListener(animatorUpdateListener);
        blurAnimator.addListener(mAnimLsnAdapter);
    }

    /**
     * Both the plain gallery button and the preview container use this listener. It opens the
     * gallery with the "original" tag.
     */
    private View.OnClickListener originalClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            callback.onOpenGallery("original");

            closePanel(false);
        }
    };
    /**
     * Shared by the main switch button and the long-video switch button. It also marks the style
     * guide as shown.
     */
    private EffectsButton.EffectsButtonListener switchCameraListener = new EffectsButton.EffectsButtonListener() {
        @Override
        public void onClickEffectButton() {
            callback.onSwitchCamera();
            closePanel(false);

            UserGuideManager.INSTANCE.markStyleShown();
        }
    };

    private EffectsButton.EffectsButtonListener clearClickListener = new EffectsButton.EffectsButtonListener() {
        @Override
        public void onClickEffectButton() {
            callback.onClearLongVideo();
            closePanel(false);
        }
    };

    /**
     * Flips blurOn, then sends the callback the new state and the level as a fraction (for example
     * 80 → 0.8f). It then swaps the icon for the current theme and updates the tip, the level bar
     * and BlurSettings in turn.
     */
    private EffectsButton.EffectsButtonListener blurClickListener = new EffectsButton.EffectsButtonListener() {
        @Override
        public void onClickEffectButton() {
            closePanel(false);
            blurOn = !blurOn;

            callback.onBackgroundBlurChanged(blurOn, BlurSettings.INSTANCE.getBlurLevel() / 100f);
            viewHolder.blurButton.setBackgroundResource(blurOn ? (darkTheme ? R.drawable.ic_blurry_b_on : R.drawable.ic_blurry_w_on)
                    : (darkTheme ? R.drawable.ic_blurry_b_off : R.drawable.ic_blurry_w_off));

            // The tip is shown only the first time the blur button is used
            if (firstUseBlurFlag == 1) {
                viewHolder.blurTipText.setVisibility(View.VISIBLE);
                // The tip hides after 1.5s. The flag is persisted straight away, so later taps
                // skip the tip even if the screen closes before it hides.
                mUiHandler.postDelayed(() -> hideBlurTip(), 1500);
                firstUseBlurFlag = 0;
                PreferenceStore.getInstance().setInt("USER_IS_FIRST_USE_BG_BLUR", firstUseBlurFlag);
            }

            // Turning blur on sets the bar to the current level, brings it to full opacity and
            // queues a dim after 3.5s. Turning it off only cancels a pending dim; hiding the bar
            // is left to updateBlurBarVisibility or setBlurButtonVisible.
            if (blurOn) {
                viewHolder.blurLevelBar.setFaceModelLevel(BlurSettings.INSTANCE.getBlurLevel());
                viewHolder.showBlurBar();
                mUiHandler.sendEmptyMessageDelayed(MSG_DIM_BLUR_BAR, 3500);
            } else {
                mUiHandler.removeMessages(MSG_DIM_BLUR_BAR);
            }
            // BlurSettings is written last, after the callback and the views have taken the new
            // state.
            BlurSettings.INSTANCE.setBackgroundBlurOn(blurOn);

            UserGuideManager.INSTANCE.markStyleShown();
        }

        private void hideBlurTip() {
            viewHolder.blurTipText.setVisibility(View.GONE);
        }
    };

    /**
     * While the user drags, each level from 0 to 100 is pushed to the callback as a fraction, and
     * the bar is kept bright with any pending dim removed. onFreeze then commits the final level
     * and restarts the dim timer.
     */
    private FaceModeLevelAdjustBar.OnLevelChangeListener blurLevelListener = new FaceModeLevelAdjustBar.OnLevelChangeListener() {
        @Override
        public void onLevelChanged(int level) {
            callback.onBlurLevelChanged(level / 100f);
            viewHolder.showBlurBar();
            mUiHandler.removeMessages(MSG_DIM_BLUR_BAR);
            viewHolder.blurLevelBar.setTextVisible(View.VISIBLE);
        }

        @Override
        public void onTouchStart() {

        }

        @Override
        public void onFreeze(int level) {
            // Only the frozen level is stored. Intermediate drag values reach the camera but are
            // never saved to BlurSettings or preferences.
            BlurSettings.INSTANCE.setBlurLevel(level);

            PreferenceStore.getInstance().setInt("USER_BG_BLUR_DENSITY", level);

            // Restarts the 3.5s dim that onLevelChanged cancelled, so the bar fades only after the
            // user lets go.
            mUiHandler.sendEmptyMessageDelayed(MSG_DIM_BLUR_BAR, 3500);
        }
    };

    /**
     * darkTheme selects the icon variants for the switch, clear, blur and posture buttons. isVideo
     * independently selects the gallery backgrounds and the gallery label's text color and shadow.
     */
    protected void applyTheme(boolean darkTheme, boolean isVideo) {

        this.darkTheme = darkTheme;
        viewHolder.galleryButton.setBackgroundResource(isVideo ? R.drawable.btn_album_black : R.drawable.btn_album);
        viewHolder.galleryPreviewContainer.setBackgroundResource(isVideo ? R.drawable.bg_picture_preview_black : R.drawable.bg_picture_preview);
        viewHolder.switchCameraButton.setBackgroundResource(darkTheme ? R.drawable.camera_switch_btn_black : R.drawable.camera_switch_btn);
        viewHolder.longVideoSwitchCameraButton.setBackgroundResource(darkTheme ? R.drawable.camera_switch_btn_black : R.drawable.camera_switch_btn);
        viewHolder.longVideoClearButton.setBackgroundResource(darkTheme ? R.drawable.ic_record_cancle_black : R.drawable.ic_record_cancle);
        viewHolder.blurButton.setBackgroundResource(blurOn ? (darkTheme ? R.drawable.ic_blurry_b_on : R.drawable.ic_blurry_w_on)
                : (darkTheme ? R.drawable.ic_blurry_b_off : R.drawable.ic_blurry_w_off));

        HomeAbHolder.getHomeAbKit().setDarkStyle(darkTheme);
        viewHolder.postureButton.setLightStyle(!darkTheme);

        int textColor;
        // Photo mode uses white text with the black_thirty_percent shadow. Video mode uses the
        // non-fullscreen color with a transparent shadow, which makes the shadow invisible.
        if (!isVideo) {
            textColor = ContextCompat.getColor(FuCore.getCore().getContext(), R.color.white);
        } else {
            textColor = ContextCompat.getColor(FuCore.getCore().getContext(), R.color.main_not_fullscreen_color);
        }
        float textShadowRadius = FuCore.getCore().getContext().getResources().getDimension(R.dimen.common_text_shadow_radius);
        int textShadowColor;
        if (!isVideo) {
            textShadowColor = ContextCompat.getColor(FuCore.getCore().getContext(), R.color.black_thirty_percent);
        } else {
            textShadowColor = ContextCompat.getColor(FuCore.getCore().getContext(), R.color.transparent);
        }
        viewHolder.galleryText.setTextColor(textColor);
        viewHolder.galleryText.setShadowLayer(textShadowRadius, 0f, 0f, textShadowColor);

    }

    /**
     * Places the bar so that its bottom edge sits at top. This depends on the bar already having a
     * measured height, since getHeight is subtracted.
     */
    private void positionBlurBar(int top) {
        viewHolder.blurLevelBar.setY(top - viewHolder.blurLevelBar.getHeight());
    }

    /**
     * Posts the move to the main thread, so it can be called from any thread and runs after the
     * current message.
     */
    void postBlurBarPosition(final int top) {
        mUiHandler.post(() -> positionBlurBar(top));
    }

    /**
     * Does nothing when blur is unavailable. Otherwise the bar appears only if visible is
     * requested and blur is currently on, and its level is resynced from BlurSettings in either
     * case.
     */
    void updateBlurBarVisibility(boolean visible) {
        if (!BlurSettings.INSTANCE.isBlurAvailable()) {
            return;
        }
        viewHolder.blurLevelBar.setVisibility(visible && blurOn ? View.VISIBLE : View.GONE);
        viewHolder.blurLevelBar.setFaceModelLevel(BlurSettings.INSTANCE.getBlurLevel());
    }

    protected void refreshGallery() {
        loadRecentMedia();
    }

    /**
     * After a 1.2s delay on the IO executor, this checks the storage permission and reports a
     * denial to the callback. It then makes sure MediaManager's query matches the value chosen by
     * QueryConfig.isVideoQuery, and hands the newest item to handleRecentMedia.
     */
    protected void loadRecentMedia() {
        AsyncExecutor.executeDelayed(new Runnable() {
            @Override
            public void run() {
                if (!PermissionUtils.hasPermissions(FuCore.getCore().getContext(),
                        new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
                    if (callback != null) {
                        callback.onStoragePermissionDenied();
                    }
                    return;
                }
                int defaultOrientation;
                if (QueryConfig.isVideoQuery()) {
                    defaultOrientation = 3;
                } else {
                    defaultOrientation = 1;
                }
                // setQuery is called only when the scope or the media type differs, so an
                // unchanged query is not reset on each refresh.
                if (MediaManager.getInstance().getQueryScope() != 3 || MediaManager.getInstance().getQueryMediaType() != defaultOrientation) {
                    MediaManager.getInstance().setQuery(3, defaultOrientation);
                }
                MediaData.MediaItem recentlyItem = MediaManager.getInstance().getRecentItem();
                if (recentlyItem != null) {
                    handleRecentMedia(recentlyItem);
                }
            }
        }, "item_get", ExecutorType.IO, 1200);
    }

    /**
     * Reloads the thumbnail only when no item was seen before or the item id has changed. A null
     * item clears the remembered item and posts a null icon, which setGalleryIcon treats as a
     * failure and answers by showing the plain gallery button.
     */
    private void handleRecentMedia(MediaData.MediaItem recentlyItem) {
        if (recentlyItem != null) {
            if (this.recentMediaItem == null || (this.recentMediaItem != null && recentlyItem.id != this.recentMediaItem.id)) {
                this.recentMediaItem = recentlyItem;
                loadGalleryThumbnail(recentMediaItem.getPath(), recentMediaItem.getType());
            }
            FuLog.d(TAG, "get recently media item = " + this.recentMediaItem.getPath() + "  type = " + this.recentMediaItem.getType());
        } else {
            this.recentMediaItem = recentlyItem;
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    setGalleryIcon(null, 0);
                }
            });
            FuLog.d(TAG, "get recently media item null");
        }
    }

    /**
     * Runs on the caller's thread: the IO executor when called from loadRecentMedia, the caller of
     * onNewPhotoSaved otherwise. Type 1 loads a file image sized by ImageUtils.calcLoadSize and
     * reads its EXIF rotation. Type 2 requests a square video thumbnail at frame index 3. Any
     * other type loads with no prefix and no options.
     */
    private void loadGalleryThumbnail(String path, int type) {
        int exifOrientation = 0;
        String prefix = "";

        int imageViewWidth = viewHolder.galleryPreviewContainer.getWidth();
        // Target size is the container width, or the layout dimension when the container is not
        // laid out yet, minus 2px. For example, a 150px container gives a 148px target.
        final int dimension = (imageViewWidth > 0 ? imageViewWidth : (int) viewHolder.galleryPreviewContainer.getContext().getResources().getDimension(R.dimen.layout_open_gallery_width)) - 2;

        LoadOptions.FileSizeOptions bitmapOptions = null;
        if (type == 1) {
            prefix = "file://";
            exifOrientation = ExifOrientationReader.getExifOrientation(path);
            LoadOptions.FileSizeOptions imageOptions = new LoadOptions.FileSizeOptions();
            PointF pointF = ImageUtils.calcLoadSize(dimension, dimension, path);
            imageOptions.height = (int) pointF.y;
            imageOptions.width = (int) pointF.x;
            bitmapOptions = imageOptions;
        } else if (type == 2) {
            prefix = "video://";
            LoadOptions.VideoThumbOptions videoThumbOptions = new LoadOptions.VideoThumbOptions();
            videoThumbOptions.width = dimension;
            videoThumbOptions.height = dimension;
            videoThumbOptions.frameIndex = 3;
            bitmapOptions = videoThumbOptions;
        }
        // Copied to a final local so the anonymous callback can capture it.
        final int finalExifOrientation = exifOrientation;
        BitmapLoader.getInstance().load(prefix.concat(path), bitmapOptions, FileCacheRegistry.getDefaultCache(),
                new ImageCallbacks.ImageCallback() {
                    @Override
                    public void onBitmapLoaded(String imageKey, Bitmap bitmap) {
                        // View changes are posted to the main thread. The preview replaces the
                        // gallery button only if the button is currently visible, so while the
                        // controls are hidden they stay hidden; showControls later reveals the
                        // preview because hasGalleryPreview is set.
                        mUiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                hasGalleryPreview = true;
                                setGalleryIcon(bitmap, finalExifOrientation);
                                if (viewHolder.galleryButton.getVisibility() == View.VISIBLE) {
                                    viewHolder.galleryButton.setVisibility(View.GONE);
                                    viewHolder.galleryPreviewContainer.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Only 90, 180 and 270 trigger a rotation; any other value, including 0 for videos, shows the
     * bitmap as it is. A null or recycled bitmap is reported to CrashReporter and resets the views
     * to the plain gallery button, with hasGalleryPreview set to false.
     */
    private void setGalleryIcon(Bitmap bitmap, int exifOrientation) {
        if (bitmap != null && !bitmap.isRecycled()) {
            if (90 == exifOrientation || 270 == exifOrientation || 180 == exifOrientation) {
                Bitmap rotateBitmap = ImageUtils.rotateBitmap(bitmap, exifOrientation);
                viewHolder.galleryPreviewImage.setImageBitmap(rotateBitmap);
            } else {
                viewHolder.galleryPreviewImage.setImageBitmap(bitmap);
            }
        } else {
            String errorMessage;
            if (bitmap == null) {
                errorMessage = " bitmap == null ";
            } else {
                errorMessage = " bitmap.isRecycled ";
            }

            CrashReporter.report(new Throwable(errorMessage));
            FuLog.d(TAG, " setGalleryBtnIcon -- failure : " + errorMessage);
            hasGalleryPreview = false;
            viewHolder.galleryPreviewContainer.setVisibility(View.GONE);
            viewHolder.galleryButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the gallery views, the switch button and the HomeAbHolder kit. The blur button and its
     * spacer are changed only when blur is available.
     */
    public void hideControls() {
        viewHolder.galleryPreviewContainer.setVisibility(View.GONE);
        viewHolder.galleryButton.setVisibility(View.GONE);
        viewHolder.galleryText.setVisibility(View.GONE);
        viewHolder.switchCameraButton.setVisibility(View.GONE);
        viewHolder.galleryContainer.setVisibility(View.GONE);
        HomeAbHolder.getHomeAbKit().setVisibility(View.GONE);
        if (BlurSettings.INSTANCE.isBlurAvailable()) {
            viewHolder.blurButton.setVisibility(View.GONE);
            viewHolder.blurButtonSpace.setVisibility(View.GONE);
        }
    }

    /**
     * Mirror of hideControls. hasGalleryPreview picks either the preview container or the plain
     * button, so at most one of them is made visible.
     */
    public void showControls() {
        if (!hasGalleryPreview) {
            viewHolder.galleryButton.setVisibility(View.VISIBLE);
        } else {
            viewHolder.galleryPreviewContainer.setVisibility(View.VISIBLE);
        }
        viewHolder.galleryText.setVisibility(View.VISIBLE);
        viewHolder.switchCameraButton.setVisibility(View.VISIBLE);
        viewHolder.galleryContainer.setVisibility(View.VISIBLE);
        HomeAbHolder.getHomeAbKit().setVisibility(View.VISIBLE);
        if (BlurSettings.INSTANCE.isBlurAvailable()) {
            viewHolder.blurButton.setVisibility(View.VISIBLE);
            viewHolder.blurButtonSpace.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the three gallery views fade; the switch and blur buttons keep their alpha.
     */
    public void setControlsAlpha(float alpha) {
        viewHolder.galleryPreviewContainer.setAlpha(alpha);
        viewHolder.galleryButton.setAlpha(alpha);
        viewHolder.galleryText.setAlpha(alpha);
    }

    /**
     * Loads the just-saved image as a type 1 thumbnail, then restarts the ThumbnailAnimator on the
     * preview container. clearAnimation first stops any animation still running on it.
     */
    public void onNewPhotoSaved(String imagePath) {
        loadGalleryThumbnail(imagePath, 1);
        viewHolder.galleryPreviewContainer.clearAnimation();
        new ThumbnailAnimator(FuCore.getCore().getContext()).animate(viewHolder.galleryPreviewContainer);
    }

    public void playSwitchCameraAnimation() {
        ScaleAnimation scaleAnimation = createScaleAnimation();
        viewHolder.switchCameraButton.startAnimation(scaleAnimation);
    }

    /**
     * Grows the view from 100% to 120% around its centre over 50ms. No reverse is set, so the view
     * snaps back when the animation ends.
     */
    ScaleAnimation createScaleAnimation() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.00f, 1.2f, 1.00f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(50);
        return scaleAnimation;
    }

    public void hideGalleryPreview() {
        viewHolder.galleryPreviewContainer.setVisibility(View.GONE);
        viewHolder.galleryButton.setVisibility(View.GONE);
        viewHolder.galleryText.setVisibility(View.GONE);
    }

    public void showGalleryPreview() {
        if (!hasGalleryPreview) {
            viewHolder.galleryButton.setVisibility(View.VISIBLE);
        } else {
            viewHolder.galleryPreviewContainer.setVisibility(View.VISIBLE);
        }
        viewHolder.galleryText.setVisibility(View.VISIBLE);
    }

    /**
     * The gallery views stop taking clicks and the switch button is disabled; enableGallery
     * reverses exactly these three changes.
     */
    public void disableGallery() {
        viewHolder.galleryButton.setClickable(false);
        viewHolder.galleryPreviewContainer.setClickable(false);
        viewHolder.switchCameraButton.setEnabled(false);
    }

    public void enableGallery() {
        viewHolder.galleryButton.setClickable(true);
        viewHolder.galleryPreviewContainer.setClickable(true);
        viewHolder.switchCameraButton.setEnabled(true);
    }

    /**
     * Showing the long-video tools also forces the blur button visible when blur is available;
     * hiding them leaves the blur button as it was. A null argument throws when it is unboxed.
     */
    public void setLongVideoToolVisible(Boolean visible) {
        viewHolder.longVideoToolLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible && BlurSettings.INSTANCE.isBlurAvailable()) {
            viewHolder.blurButton.setVisibility(View.VISIBLE);
        }
    }

    public void closePanel(boolean isClick) {
    }

    /**
     * With fraction f from 0 to 1 and distance d, forward (blurReverse false) sets -(d − f·d),
     * moving from -d back to 0. Reverse sets -f·d, moving from 0 out to -d. For example, with d =
     * 73, the midpoint is -36.5px in both directions.
     */
    ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float value = (float) animation.getAnimatedValue() * blurTranslateDistance;
            if (!blurReverse) {
                value = blurTranslateDistance - value;
            }
            viewHolder.blurButton.setTranslationX(-value);
        }
    };

    /**
     * Snaps the button to the exact end position for the current blurReverse when the animator
     * ends. ValueAnimator also calls onAnimationEnd after a cancel on a started animator, so the
     * snap uses whatever direction is set when cancel runs.
     */
    AnimatorListenerAdapter mAnimLsnAdapter = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            if (blurReverse) {
                viewHolder.blurButton.setTranslationX(-blurTranslateDistance);
            } else {
                viewHolder.blurButton.setTranslationX(0);
            }
        }
    };

    /**
     * Slides the button from -d back to its resting position. It returns early when the distance
     * is 0, and otherwise restarts the shared animator from the beginning.
     */
    public void animateBlurOn() {
        if (blurTranslateDistance == 0) {
            return;
        }
        blurReverse = false;
        blurAnimator.cancel();
        blurAnimator.start();
    }

    /**
     * Slides the button out from 0 to -d, reusing the same animator with blurReverse set first so
     * both listeners read the new direction.
     */
    public void animateBlurOff() {
        if (blurTranslateDistance == 0) {
            return;
        }
        blurReverse = true;
        blurAnimator.cancel();
        blurAnimator.start();
    }

    /**
     * Does nothing without blur support. Showing restores the button and its spacer; hiding also
     * removes the level bar so it cannot be left floating.
     */
    public void setBlurButtonVisible(boolean visible) {
        if (!BlurSettings.INSTANCE.isBlurAvailable()) {
            return;
        }
        if (visible) {
            viewHolder.blurButtonSpace.setVisibility(View.VISIBLE);
            viewHolder.blurButton.setVisibility(View.VISIBLE);
            BlurSettings.INSTANCE.isBackgroundBlurOn();
        } else {
            viewHolder.blurLevelBar.setVisibility(View.GONE);
            viewHolder.blurButtonSpace.setVisibility(View.GONE);
            viewHolder.blurButton.setVisibility(View.GONE);
        }
    }
}
