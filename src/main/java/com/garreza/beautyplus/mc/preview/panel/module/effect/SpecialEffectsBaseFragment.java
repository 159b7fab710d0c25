/*
 * Abstract base for effect-panel child fragments. It holds the report source and the filter-bar
 * flag, and declares the two callback interfaces a parent fragment implements. In
 * onViewStateRestored it takes both listeners from the parent fragment. Subclasses supply list
 * refresh, selection clearing, effect bar show and hide, the style tip and the camera ratio.
 */
package com.garreza.beautyplus.mc.preview.panel.module.effect;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lemon.dataprovider.IEffectInfo;
import com.lemon.faceu.common.core.FuCore;

public abstract class SpecialEffectsBaseFragment extends Fragment {
    public static final String TAG = "SpecialEffectsBaseFragment";

    public static final String FILTER_BAR_SHOW = "filter_bar_show";
    public static final String EFFECT_BAR_SHOW = "effect_bar_show";
    public static final String EFFECT_TIP_SHOW = "effect_tip_show";
    public static final String STYLE_TIP_SHOW = "style_tip_show";
    public static final String FACE_TIP_SHOW = "face_tip_show";


    public static final int TIP_TYPE_FIRST = 1;

    public static final int TIP_TYPE_SECOND = 2;

    /**
     * Both are filled from getParentFragment in onViewStateRestored, so they are null before that
     * call and stay null when there is no parent fragment.
     */
    protected FragmentHost hostListener;
    protected EffectSelectListener effectListener;

    //是否支持切换滤镜栏
    protected boolean filterBarEnabled = FuCore.getInstance().isFilterBarSupported();
    /**
     * Defaults to "other" until setReportSource is called.
     */
    private String reportSource = "other";

    public String getReportSource() {
        return reportSource;
    }

    public void setReportSource(String reportSource) {
        this.reportSource = reportSource;
    }

    /**
     * The initial value comes from FuCore's isFilterBarSupported when the fragment object is
     * constructed; setFilterBarEnabled overrides it.
     */
    public boolean getFilterBarEnabled() {
        return filterBarEnabled;
    }

    public void setFilterBarEnabled(boolean enabled) {
        filterBarEnabled = enabled;
    }

    public abstract void refreshEffectList();

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void bindHost(FragmentHost listener) {
    }

    public void bindEffectListener(EffectSelectListener listener) {
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        // Runs on every view-state restore, so the listeners are taken again from the current
        // parent after recreation. A parent lacking either interface causes a ClassCastException,
        // and no parent leaves both null.
        hostListener = (FragmentHost) getParentFragment();
        effectListener = (EffectSelectListener) getParentFragment();

        super.onViewStateRestored(savedInstanceState);
    }

    public abstract void clearSelection();

    /**
     * Callbacks the parent fragment provides for list refresh, selection, tips, the effect bar and
     * filter-bar visibility, bound in onViewStateRestored.
     */
    public interface FragmentHost {
        void refreshEffectList();

        void clearSelection();

        void onFaceTipDismissed();

        void showEffectBar();

        void onEffectTipShown();

        void onStyleTipDismissed();

        void setFilterBarVisible(boolean visible);

        void onTabChanged(int newIndex, boolean isHorizontalScroll);
    }

    /**
     * Selection and progress callbacks, also supplied by the parent fragment; isEffectLocked and
     * isEffectApplied let the child query the parent's state.
     */
    public interface EffectSelectListener {
        void onEffectSelected(IEffectInfo currentEffect);

        void onFilterProgress(int progress, int tip);

        void onEffectProgress(int progress, int tip);

        boolean isEffectLocked();


        void onFilterBarToggled(boolean isShow);

        void onFaceStateChanged(int state);

        void onStyleChanged(int state);

        boolean isEffectApplied(IEffectInfo effect);
    }

    public abstract void showEffectBar();

    public abstract void hideEffectBar();

    public abstract void showStyleTip();

    public abstract void setCameraRatio(int cameraRatio);
}
