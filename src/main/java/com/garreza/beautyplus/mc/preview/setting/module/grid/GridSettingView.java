/*
 * Drives the grid button on the camera top bar: it picks the button's icon from the current grid
 * type, opens and closes the MultiGridView panel on click, records the chosen grid, and slides the
 * button and its arrow sideways. The grid type is a static field, loaded from PreferenceStore in
 * init and overwritten when a grid is picked, so every instance shares it. Open and close states
 * are reported through CameraSettingsListener.onPanelStateChanged, and opening first asks
 * CameraModeController to dismiss whatever it is showing. The arrow's left margin follows the
 * button through a one-shot global layout listener and a layout-change listener.
 */
package com.garreza.beautyplus.mc.preview.setting.module.grid;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;

import com.garreza.beautyplus.R;
import com.garreza.beautyplus.mc.preview.background.module.CameraBgView;
import com.garreza.beautyplus.mc.preview.config.McFeatureFlags;
import com.garreza.beautyplus.mc.preview.setting.module.blur.BlurSettings;
import com.garreza.beautyplus.mc.preview.setting.module.panel.CameraModeController;
import com.garreza.beautyplus.mc.preview.setting.module.panel.CameraSettingsListener;
import com.garreza.beautyplus.uimodule.view.EffectsButton;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.storage.PreferenceStore;
import com.lemon.faceu.common.utils.HeteromorphismUtils;
import com.lemon.faceu.common.utils.CommonScreenUtils;
import com.lemon.faceu.plugin.camera.grid.GridHelper;
import com.lemon.faceu.plugin.camera.grid.MultiGridView;

public class GridSettingView {
    public static final int MARGIN_TOP_DP = 55;
    private GridViewHolder views;
    private CameraSettingsListener host;
    private CameraModeController listener;
    /**
     * Static and shared: written by init and gridSelectListener, and read by refreshBackground and
     * showGridPanel.
     */
    public static int gridType;

    /**
     * Horizontal slide in pixels, fixed once in init.
     */
    private int slideDistance = 0;
    /**
     * true means the button slides out to slideDistance, false means it slides back to 0; read on
     * every animation frame and at the end.
     */
    private boolean slideReverse = false;

    private ValueAnimator slideAnimator;

    /**
     * Note the swapped naming: the field host holds the CameraSettingsListener and the field
     * listener holds the CameraModeController, while the host View only goes to GridViewHolder.
     */
    public GridSettingView(View host, CameraSettingsListener hostListener, CameraModeController listener) {
        this.host = hostListener;
        views = new GridViewHolder(host);
        this.listener = listener;
        init();
    }

    private void init() {
        // Stored grid type, defaulting to 1 when nothing is saved.
        gridType = PreferenceStore.getInstance().getInt(159, 1);
        // The startup icon always uses the non-fullscreen variant until refreshBackground is
        // called.
        setButtonBackground(getBackgroundResource(gridType, false));

        views.multiGridButton.setOnClickEffectButtonListener(buttonClickListener);
        adjustBaseLine();
        // the slide distance depends on how many buttons share the top bar
        int slideRange = CommonScreenUtils.getScreenWidth() - CommonScreenUtils.dpToPx(65);
        // Integer division happens before any multiply. With a 1080 px screen and 65 dp = 195 px,
        // the range is 885, giving 147 without blur, 73 with blur, and 885/20 = 44, times 2 = 88
        // with the wide grid.
        slideDistance = slideRange / 6;
        if (BlurSettings.INSTANCE.isBlurAvailable()) {
            slideDistance = slideRange / 12;
            if (McFeatureFlags.instance.isWideGridEnabled()) {
                slideDistance = slideRange / 20 * 2;
            }
        }
        // A single value animates from 0 to 1, and the update listener scales that fraction by
        // slideDistance.
        slideAnimator = ValueAnimator.ofFloat(1);
        slideAnimator.setDuration(200);
        slideAnimator.setInterpolator(new LinearInterpolator());
        slideAnimator.addUpdateListener(slideUpdateListener);
        slideAnimator.addListener(mAnimLsnAdapter);

        views.arrowView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // A left of 0 counts as not yet laid out; the listener stays registered until a
                // positive left arrives, aligns once, then removes itself.
                if (views.multiGridButton.getLeft() > 0) {
                    alignArrowToButton();
                    views.arrowView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        // Re-aligns on later layout changes; translationX does not change getLeft, so slides move
        // the button and arrow together without re-alignment.
        views.multiGridButton.addOnLayoutChangeListener(layoutChangeListener);
    }

    /**
     * a916Blur is ignored, and fullScreen only changes the icon for grid type 1.
     */
    public void refreshBackground(boolean fullScreen, boolean a916Blur) {
        setButtonBackground(getBackgroundResource(gridType, fullScreen));
    }

    private void adjustBaseLine() {
        int barHeight = HeteromorphismUtils.getHeteromorphismBarHeight(FuCore.getInstance().getContext());
        // Only on screens with a cutout bar: the content is pushed down to 55 dp plus half the
        // bar, for example an 80 px bar gives dpToPx(55) + 40.
        if (barHeight > 0) {
            ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight);
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((RelativeLayout.LayoutParams) params).topMargin = CommonScreenUtils.dpToPx(MARGIN_TOP_DP) + barHeight / 2;
            views.mContentView.setLayoutParams(params);
        }
    }

    public void setButtonAlpha(float alpha) {
        views.setAlpha(views.multiGridButton, alpha);
    }

    private View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            alignArrowToButton();
        }
    };

    /**
     * Runs every time the panel opens, so the panel always shows the current static gridType with
     * multi-grid allowed.
     */
    public void showGridPanel() {
        views.gridView.setMultiGridSelectCallback(gridSelectListener);
        views.gridView.setGridData(GridHelper.getGrids(true), gridType, isMultiGridAllowed());
        views.gridView.setUpClickAble(true);
    }

    EffectsButton.EffectsButtonListener buttonClickListener = new EffectsButton.EffectsButtonListener() {
        @Override
        public void onClickEffectButton() {
            // The button's selected state doubles as the panel-open flag, so one click toggles
            // between the two branches.
            if (!views.multiGridButton.isSelected()) {
                // Any other panel is closed before this one opens, so two panels are never open at
                // once.
                listener.dismissIfShowing();
                showGridPanel();
                views.mContentView.setVisibility(View.VISIBLE);
                views.multiGridButton.setSelected(true);
                host.onPanelStateChanged(true);
            } else {
                views.mContentView.setVisibility(View.GONE);
                views.multiGridButton.setSelected(false);
                host.onPanelStateChanged(false);
            }
        }
    };

    /**
     * Picking a grid closes the panel, stores the new value in the shared gridType and passes both
     * mode and value on to the host listener.
     */
    MultiGridView.MultiGridListener gridSelectListener = (gridMode, value)-> {
        views.mContentView.setVisibility(View.GONE);
        host.onPanelStateChanged(false);
        gridType = value;
        views.multiGridButton.setSelected(false);
        host.onGridChanged(gridMode, value);
    };

    @DrawableRes
    private int getBackgroundResource(int gridType, boolean fullScreen) {
        // Fallback icon; grid type 4 keeps it whenever the top bar is not shown for 9:16.
        int itemIconId = R.drawable.more_ic_916_p;
        boolean blurEnable = fullScreen;
        boolean isFullScreen = GridHelper.isFullScreen;

        switch (gridType) {
            // 全屏
            case 0: {
                itemIconId = isFullScreen ? R.drawable.more_ic_full_p : R.drawable.more_ic_916_p;
                break;
            }
            case 1: {
                itemIconId = blurEnable ? R.drawable.more_ic_34_p_heter : R.drawable.more_ic_34_p;
                break;
            }
            case 2: {
                itemIconId = R.drawable.more_ic_11_p;
                break;
            }
            case 3: {
                itemIconId = R.drawable.more_ic_circle_p;
                break;
            }
            // 9:16真全面屏
            case 4: {
                if (CameraBgView.is9To16ShowTopbar()) {
                    itemIconId = R.drawable.ic_9_16_real_n;
                }
                break;
            }
            // Unknown types return 0, which View.setBackgroundResource treats as removing the
            // background.
            default:
                itemIconId = 0;
                break;
        }

        return itemIconId;
    }

    /**
     * Always true, so showGridPanel never restricts the panel to single grids.
     */
    public boolean isMultiGridAllowed() {
        return true;
    }

    ValueAnimator.AnimatorUpdateListener slideUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Reverse maps the fraction straight to pixels (0 to slideDistance); forward inverts
            // it, so with a distance of 88 a fraction of 0.25 gives 88 - 22 = 66.
            float a = (float) animation.getAnimatedValue() * slideDistance;
            if (!slideReverse) {
                a = slideDistance - a;
            }
            views.multiGridButton.setTranslationX(a);
            views.arrowView.setTranslationX(a);
        }
    };

    AnimatorListenerAdapter mAnimLsnAdapter = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);

            // Snaps to the exact end position in case the last frame fell short; this also runs
            // when the animation is cancelled.
            if (slideReverse) {
                views.multiGridButton.setTranslationX(slideDistance);
                views.arrowView.setTranslationX(slideDistance);
            } else {
                views.multiGridButton.setTranslationX(0);
                views.arrowView.setTranslationX(0);
            }
        }
    };

    public void setButtonVisible(boolean visible) {
        if (visible) {
            views.multiGridButton.setVisibility(View.VISIBLE);
        } else {
            views.multiGridButton.setVisibility(View.GONE);
        }
    }

    public void setPanelVisibility(int visible) {
        views.mContentView.setVisibility(visible);
        // Any value other than VISIBLE, including INVISIBLE, is reported as closed.
        host.onPanelStateChanged(visible == View.VISIBLE);
    }

    public void setButtonBackground(int resId) {
        views.multiGridButton.setBackgroundResource(resId);
    }

    public void setGridMode(int mode) {
        views.gridView.setGridMode(mode);
    }

    /**
     * Changes only the button; callers pair it with setPanelVisibility to keep the button and the
     * panel in step.
     */
    public void setSelected(boolean selected) {
        views.multiGridButton.setSelected(selected);
    }

    public boolean isSelected() {
        return views.multiGridButton.isSelected();
    }

    public void setButtonClickable(boolean clickable) {
        views.multiGridButton.setClickable(clickable);
    }

    public void slideToStart() {
        // The direction is set before cancel(), so the cancelled run's end callback already snaps
        // to the new target, and the restarted run then begins from the opposite end.
        slideReverse = false;
        slideAnimator.cancel();
        slideAnimator.start();
    }

    public void slideToEnd() {
        slideReverse = true;
        slideAnimator.cancel();
        slideAnimator.start();
    }

    private void alignArrowToButton() {
        // Arrow left margin is the button's left plus 15.5 dp, for example 300 px + 46 px at 3x
        // density; the cast requires the arrow to sit in a RelativeLayout.
        int left = CommonScreenUtils.dpToPx(15.5f);
        int curLeft = views.multiGridButton.getLeft() + left;
        ViewGroup.LayoutParams params = views.arrowView.getLayoutParams();
        ((RelativeLayout.LayoutParams) params).leftMargin = curLeft;
        views.arrowView.setLayoutParams(params);
    }
}
