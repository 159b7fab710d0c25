/*
 * Tip text view that either slides text in from one side or simply appears, then hides itself
 * after a delay through hideRunnable. Each show method removes the pending hide before posting a
 * new one, so repeated calls restart the timer instead of stacking hides. hide removes the pending
 * hide and clears any animation at once.
 */
package com.garreza.beautyplus.mc.preview.panel.module.effect;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.garreza.beautyplus.R;
import com.lemon.faceu.common.utils.CommonScreenUtils;

/**
 * <p>
 * 滤镜模块显示的文字Tips, 采用滑入和fadeOut动画
 *
 */
public class FilterTextView extends TextView {

    private Animation fadeOutAnimation;

    public FilterTextView(Context context) {
        this(context, null);
    }

    public FilterTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The shadow is 3dp of 20% black; the fade-out is loaded once and forced to 200 ms whatever
     * the resource sets.
     */
    private void init() {
        setShadowLayer(CommonScreenUtils.dpToPx(3), 0, 0, ContextCompat.getColor(getContext(), R.color.black_twenty_percent));
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fadeout);
        fadeOutAnimation.setDuration(200);
    }

    /**
     * Builds "title | subtitle" and sets 15dp from index title.length()+1 to the end. For title
     * "Rose" the span starts at the '|' at index 5, so the separator and subtitle get 15dp while
     * the title and the space after it keep the view's size. title must not be null, since
     * title.length() is called.
     */
    public void showTitleAndSubtitle(String title, String subtitle, boolean isLeft) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(title).append(" | ").append(subtitle);
        sb.setSpan(new AbsoluteSizeSpan(CommonScreenUtils.dpToPx(15)), title.length() + 1, sb.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        setText(sb);
        Animation animation;
        // isLeft selects anim_right_in; otherwise anim_left_in is used.
        if (isLeft) {
            animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_right_in);
        } else {
            animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_left_in);
        }
        //清除之前的动画
        clearAnimation();

        setVisibility(View.VISIBLE);

        startAnimation(animation);
        //800ms 消失
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, 800);
    }

    public void showText(String text, boolean isLeft) {
        setText(text);
        Animation animation;
        if (isLeft) {
            animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_right_in);
        } else {
            animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_left_in);
        }
        //清除之前的动画
        clearAnimation();

        setVisibility(View.VISIBLE);

        startAnimation(animation);
        //800ms 消失
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, 800);
    }


    /**
     * Shows with no slide animation and stays for 1500 ms instead of 800.
     */
    public void showTip(String tip) {
        setText(tip);
        setVisibility(View.VISIBLE);
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, 1500);
    }

    /**
     * Posted through the view's own postDelayed, so removeCallbacks in the show methods and in
     * hide drops it before it runs.
     */
    Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            startAnimation(fadeOutAnimation);
            setVisibility(View.GONE);
        }
    };

    public void hide() {
        removeCallbacks(hideRunnable);
        clearAnimation();
        setVisibility(View.GONE);
    }
}
