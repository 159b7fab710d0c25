/*
 * Shows two rings spinning in opposite directions with a status line while a face is checked, and
 * switches that line between a set of tips. The layout is inflated into this frame and its
 * children looked up once; the two repeating animations are shared between the rings, and each
 * start chooses which ring gets which direction. tipMode remembers the last tip asked for, so a
 * repeated call for the same tip posts nothing, and the text itself is changed through post on the
 * UI thread.
 */
package com.garreza.beautyplus.smartbeauty;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garreza.beautyplus.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RecognitionView extends FrameLayout {

    private Animation clockwiseAnimation;
    private Animation anticlockwiseAnimation;
    private ImageView outsideCircle;
    private ImageView insideCircle;
    private TextView statusText;

    /**
     * Tip codes kept in tipMode; TIP_NONE is only the starting value and no method shows it.
     */
    private static final int TIP_NONE = 0;
    private static final int TIP_NO_FACE = 1;
    private static final int TIP_MOVE_FACE = 2;
    private static final int TIP_ADJUST_FACE = 3;
    private static final int TIP_KEEP_STABLE = 4;
    private static final int TIP_CLOSE_CAMERA = 5;
    private static final int TIP_ONE_MORE_PEOPLE = 6;

    /**
     * Source-only marker annotation with no members, for the tip codes above.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface TIP_MODE {
    }

    ;
    private int tipMode = TIP_NONE;

    public RecognitionView(@NonNull Context context) {
        super(context);
        init();
    }

    public RecognitionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecognitionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflation must come first, since the three lookups below search the children it attaches
        // to this frame.
        inflateLayout();
        loadAnimations();
        outsideCircle = (ImageView) findViewById(R.id.iv_outside_circle);
        insideCircle = (ImageView) findViewById(R.id.iv_inside_circle);
        statusText = (TextView) findViewById(R.id.tv_recognition_status);
    }


    private void loadAnimations() {
        clockwiseAnimation = AnimationUtils.loadAnimation(getContext(),R.anim.anim_recognition_clockwise);
        // Repeats forever; the rings stop only when stopRecognition cancels them.
        clockwiseAnimation.setRepeatCount(Animation.INFINITE);

        anticlockwiseAnimation = AnimationUtils.loadAnimation(getContext(),R.anim.anim_recognition_anticlockwise);
        anticlockwiseAnimation.setRepeatCount(Animation.INFINITE);

    }

    private void inflateLayout() {
        // Passing this as root attaches the inflated views directly under this frame.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_recognition,this);
    }

    public void startRecognition() {
        startAnimation(false);
    }

    /**
     * reverse only swaps directions: false gives the outer ring the anticlockwise animation and
     * the inner one the clockwise, true the opposite. The view is made visible first because
     * stopRecognition leaves it GONE.
     */
    public void startAnimation(boolean reverse) {
        setVisibility(VISIBLE);
        if(reverse) {
            outsideCircle.setAnimation(clockwiseAnimation);
            insideCircle.setAnimation(anticlockwiseAnimation);
        } else {
            outsideCircle.setAnimation(anticlockwiseAnimation);
            insideCircle.setAnimation(clockwiseAnimation);
        }
        clockwiseAnimation.start();
        anticlockwiseAnimation.start();
    }

    public void stopRecognition() {
        // tipMode is not reset here, so after a later start the first call for the last tip shown
        // is skipped while that text is still on screen.
        clockwiseAnimation.cancel();
        anticlockwiseAnimation.cancel();
        setVisibility(GONE);
    }

    public void showNoFaceTip() {
        // Same tip as last time: return without posting a text change that would change nothing.
        if(tipMode == TIP_NO_FACE) {
            return;
        }
        tipMode = TIP_NO_FACE;
        // post queues the change on the view's UI thread, so callers on other threads never touch
        // the TextView; tipMode itself is updated on the caller's thread before that.
        post(new Runnable() {
            @Override
            public void run() {
                statusText.setText(R.string.tip_no_face);
            }
        });
    }

    public void showMoveFaceTip() {
        if(tipMode == TIP_MOVE_FACE) {
            return;
        }
        tipMode = TIP_MOVE_FACE;
        post(new Runnable() {
            @Override
            public void run() {
                statusText.setText(R.string.tip_move_face);
            }
        });
    }

    public void showAdjustFaceTip() {
        if(tipMode == TIP_ADJUST_FACE) {
            return;
        }
        tipMode = TIP_ADJUST_FACE;
        post(new Runnable() {
            @Override
            public void run() {
                statusText.setText(R.string.tip_adjust_face);
            }
        });
    }

    public void showKeepStableTip() {
        if(tipMode == TIP_KEEP_STABLE) {
            return;
        }
        tipMode = TIP_KEEP_STABLE;
        post(new Runnable() {
            @Override
            public void run() {
                statusText.setText(R.string.tip_keep_stable);
            }
        });
    }
    public void showCloseCameraTip() {
        if(tipMode == TIP_CLOSE_CAMERA) {
            return;
        }
        tipMode = TIP_CLOSE_CAMERA;
        post(new Runnable() {
            @Override
            public void run() {
                statusText.setText(R.string.tip_close_camera);
            }
        });
    }
    /**
     * Same skip-then-post pattern as the other tips, for frames with more than one face.
     */
    public void showOneMorePeopleTip() {
        if(tipMode == TIP_ONE_MORE_PEOPLE) {
            return;
        }
        tipMode = TIP_ONE_MORE_PEOPLE;
        post(new Runnable() {
            @Override
            public void run() {
                statusText.setText(R.string.tip_one_more_people);
            }
        });
    }
}
