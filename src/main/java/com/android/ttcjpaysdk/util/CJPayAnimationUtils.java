package com.android.ttcjpaysdk.util;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.android.ttcjpaysdk.theme.ThemeColors;

/**
 * Small animations and text highlights of the card and password pages.
 */
public class CJPayAnimationUtils {

    /** text with [start, end) in the primary colour; a range outside the text leaves it plain. */
    public static SpannableString highlight(String text, int start, int end) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        if (start >= 0 && end > start && end <= spannable.length()) {
            spannable.setSpan(new ForegroundColorSpan(ThemeColors.getPrimaryColor()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /** A loading spinner's endless turn: degrees every duration ms, about its centre. */
    public static RotateAnimation createRotateAnimation(long duration, float degrees) {
        RotateAnimation animation = new RotateAnimation(0, degrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(duration);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        return animation;
    }

    /** Fades the view's background from one colour to another (an input line taking focus). */
    public static ObjectAnimator createBackgroundColorAnimator(View view, int from, int to) {
        ObjectAnimator animator = ObjectAnimator.ofObject(view, "backgroundColor", new ArgbEvaluator(), from, to);
        animator.setDuration(300);
        return animator;
    }
}
