/*
 * Base frame view for an effect-panel entry button. It combines an EffectsButton, a text label, a
 * new-item tip, a badge and a looping guide animation of circles and a line. Subclasses supply the
 * background drawable, label string, badge key and report key. Their constructors must call init,
 * because the base constructor inflates nothing and every other method reads the views init finds.
 * Clicks arrive through effectButtonListener, which passes them to a one-shot pending listener if
 * showNewTip set one, or else to the listener from setOnBtnClickListener followed by
 * onClickEffectButton. Showing goes through a main-thread Handler, so hide can cancel a show that
 * has not run yet.
 */
package com.garreza.beautyplus.mc.preview.panel.module.effect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.garreza.beautyplus.R;
import com.garreza.beautyplus.mc.preview.panel.module.badge.ReportBadgeView;
import com.garreza.beautyplus.uimodule.view.EffectsButton;
import com.lemon.dataprovider.panel.PanelBadgeManager;
import com.lemon.faceu.common.core.FuCore;

/**
 * <p>
 * 滤镜等入口按钮, 背景切换
 *
 */
public class EffectButtonBase extends FrameLayout implements EffectPanelButton {
    /**
     * Created in init on the main looper; show posts showRunnable to it and hide removes that
     * post.
     */
    protected Handler mUiHandler;

    protected Context mContext;
    protected View rootView;
    protected EffectsButton effectButton;
    protected TextView label;
    protected View.OnClickListener clickListener;
    View guideTipsContent;
    View outerCircleView;
    View innerCircleView;
    View innerSolidCircleView;
    View lineView;
    View newTipView;
    /**
     * One-shot listener set by showNewTip; it takes the next click in place of clickListener and
     * is cleared after that click.
     */
    private View.OnClickListener pendingClickListener;

    /**
     * 判断是按钮背景是否已焦点化， 如果已经定，则后续忽略setHighlighted对按钮背景的修改
     */
    protected boolean backgroundLocked = false;


    /**
     * Routes a click. If a pending listener exists, only it runs, then it is cleared and the new
     * tip hidden, so neither clickListener nor the badge mark-read happens for that click.
     * Otherwise clickListener runs when set, followed by onClickEffectButton, which subclasses can
     * extend.
     */
    EffectsButton.EffectsButtonListener effectButtonListener = new EffectsButton.EffectsButtonListener() {
        @Override
        public void onClickEffectButton() {
            if (pendingClickListener != null) {
                pendingClickListener.onClick(EffectButtonBase.this);
                pendingClickListener = null;
                newTipView.setVisibility(GONE);
                return;
            }
            if (clickListener != null) {
                clickListener.onClick(EffectButtonBase.this);
            }
            EffectButtonBase.this.onClickEffectButton();
        }
    };

    public EffectButtonBase(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected void init(Context context) {
        mContext = context;
        // Inflates with this view as parent, so the layout's views become children of this frame;
        // the ids looked up below must exist in that layout.
        rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_effect_btn, this);
        effectButton = rootView.findViewById(R.id.btn_switch_face);
        label = rootView.findViewById(R.id.tv_switch_face);
        // Subclasses override getBtnSwitchText to return the label's string resource; the base
        // returns -1.
        label.setText(mContext.getString(getBtnSwitchText()));
        effectButton.setOnClickEffectButtonListener(effectButtonListener);
        mUiHandler = new Handler(Looper.getMainLooper());

        guideTipsContent = rootView.findViewById(R.id.guide_tips_content);
        outerCircleView = rootView.findViewById(R.id.outer_circle_view);
        innerCircleView = rootView.findViewById(R.id.inner_circle_view);
        innerSolidCircleView = rootView.findViewById(R.id.inner_solid_circle_view);
        lineView = rootView.findViewById(R.id.line_view);
        newTipView = rootView.findViewById(R.id.tv_tips_new);

        // Attaches a badge to the effect button under getBadgeKey; onClickEffectButton marks the
        // same key read.
        new ReportBadgeView(getContext()).bind(effectButton, getBadgeKey(), false).setOffset(5f, 10f, true);
    }


    @Override
    public void setOnBtnClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    /**
     * The visibility change is posted rather than applied at once, and only when the view is not
     * already VISIBLE.
     */
    public void show() {
        if (getVisibility() != VISIBLE) {
            mUiHandler.post(showRunnable);
        }
    }

    /**
     * Shows the new tip and arms a listener that replaces normal click handling for exactly one
     * click; calling again before that click replaces the earlier listener.
     */
    public void showNewTip(View.OnClickListener listener) {
        newTipView.setVisibility(VISIBLE);
        pendingClickListener = listener;
    }

    /**
     * Removes any posted show first, so show followed by hide before the handler runs leaves the
     * view hidden. INVISIBLE keeps the button's layout space.
     */
    public void hide() {
        mUiHandler.removeCallbacks(showRunnable);
        if (getVisibility() == VISIBLE) {
            setVisibility(INVISIBLE);
        }
    }

    private Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            EffectButtonBase.this.setVisibility(VISIBLE);
        }
    };

    /**
     * Does nothing until init has set effectButton. When backgroundLocked is true only the
     * background is left alone; the label still follows the flag, with white text and a 30% black
     * shadow when highlighted, and the not-fullscreen colour with a transparent shadow otherwise.
     */
    @Override
    public void setHighlighted(boolean highlighted) {
        if (effectButton != null) {
            if (!backgroundLocked) {
                effectButton.setBackgroundResource(getBackgroundResId(highlighted));
            }

            int textColor = highlighted ? ContextCompat.getColor(getContext(), R.color.white)
                    : ContextCompat.getColor(getContext(), R.color.main_not_fullscreen_color);
            float shadowRadius = getContext().getResources().getDimension(R.dimen.common_text_shadow_radius);
            int shadowColor = highlighted ? ContextCompat.getColor(FuCore.getInstance().getContext(), R.color.black_thirty_percent) : ContextCompat.getColor(FuCore.getInstance().getContext(), R.color.transparent);
            label.setTextColor(textColor);
            label.setShadowLayer(shadowRadius, 0, 0, shadowColor);
        }
    }

    public void setBtnClickable(boolean clickable) {
        effectButton.setClickable(clickable);
    }

    /**
     * Base click hook marks this button's badge key read with source "user"; an override that
     * skips super leaves the badge unread.
     */
    protected void onClickEffectButton() {
        PanelBadgeManager.getInstance().markRead(getBadgeKey(), "user");
    }

    /**
     * Background for the highlighted (true) or normal (false) state, applied by setHighlighted
     * unless backgroundLocked is set; the base returns -1 and subclasses supply real drawables.
     */
    protected int getBackgroundResId(boolean hasChosen) {
        return -1;
    }

    protected String getBadgeKey() {
        return "";
    }

    protected int getBtnSwitchText() {
        return -1;
    }

    /**
     * Key naming this button for reporting; the base returns an empty string.
     */
    protected String getReportKey() {
        return "";
    }

    /**
     * Shows the guide views, then loops two animations, each restarting itself from onAnimationEnd
     * while its circle is VISIBLE, so the loop runs until the circle is hidden. clearAnimation
     * first drops any earlier run before the new ones begin.
     */
    public void startGuideAnimation() {
        setGuideVisible(true);
        outerCircleView.clearAnimation();
        innerCircleView.clearAnimation();
        //大圆变小
        Animation outerAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_filter_guide_smaller_then_bigger);
        outerAnimation.setInterpolator(new LinearInterpolator());
        outerCircleView.startAnimation(outerAnimation);
        outerAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (outerCircleView.getVisibility() == View.VISIBLE) {
                    outerCircleView.startAnimation(outerAnimation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        //小圆变大
        Animation innerAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_filter_guide_bigger_then_smaller);
        innerAnimation.setInterpolator(new LinearInterpolator());
        innerCircleView.startAnimation(innerAnimation);
        innerAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (innerCircleView.getVisibility() == View.VISIBLE) {
                    innerCircleView.startAnimation(innerAnimation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Hides the guide views before clearing the animations, so the end listeners, which restart
     * only on VISIBLE circles, stop looping.
     */
    public void stopGuideAnimation() {
        setGuideVisible(false);
        outerCircleView.clearAnimation();
        innerCircleView.clearAnimation();
    }

    /**
     * Toggles all four guide views together; the hidden state uses GONE, so they take no layout
     * space.
     */
    private void setGuideVisible(boolean enabled) {
        int visibility = enabled ? VISIBLE : GONE;
        outerCircleView.setVisibility(visibility);
        innerCircleView.setVisibility(visibility);
        innerSolidCircleView.setVisibility(visibility);
        lineView.setVisibility(visibility);
    }
}
