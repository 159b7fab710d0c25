/*
 * Text-entry overlay that reads its settings from arguments in onCreate and wires the edit field,
 * tool buttons and color picker in onCreateView. If a start location is given, a polling timer
 * waits until the field has a measured height, then animates it from that spot to just above the
 * keyboard. Otherwise the field is docked at the bottom using a keyboard height measured by a
 * global-layout listener and persisted across uses. Typing shrinks the text and trims it by a
 * weighted length. Finishing through done, Enter, a root tap or the dialog button snapshots the
 * field as a bitmap and hands it to the parent fragment once.
 */
package com.garreza.beautyplus.decorate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garreza.beautyplus.R;
import com.garreza.beautyplus.uimodule.view.common.CommonButton;
import com.garreza.beautyplus.view.ColorPicker;
import com.garreza.beautyplus.view.KeyDownEditText;
import com.lm.components.utils.KeyboardUtils;
import com.lemon.faceu.common.utils.CommonScreenUtils;
import com.lemon.faceu.common.storage.PreferenceStore;
import com.lemon.faceu.sdk.utils.CountdownTimer;
import com.lm.components.utils.StringUtils2;

import java.util.ArrayList;

public class TextFragment extends Fragment {

    /**
     * Implemented by the parent fragment. The bitmap is null for empty text, and isBlank is true
     * on the done/Enter/root-tap paths and false on the dialog-button path.
     */
    public interface TextResultListener {
        void onTextResult(boolean isBlank, String text, int rgb, Bitmap bitmap);
    }

    /**
     * Seeded in onCreate from the stored value (0 if never stored) and replaced once
     * layoutListener measures the keyboard; it is used as the docked bottom margin and in
     * targetTop.
     */
    int keyboardHeight;

    RelativeLayout rootLayout;
    CommonButton textDialogButton;
    Button paintButton;
    Button chartletButton;
    Button audioButton;
    ColorPicker colorPicker;
    KeyDownEditText editText;
    Button timeButton;
    Button soundButton;
    String textContent;
    /**
     * Overwritten in onCreate by the "colorStr" argument (0 if absent) and later by each color
     * picked.
     */
    int mColor = -1;
    int decorateType;

    TextResultListener resultListener;
    ArrayList<Button> toolButtons;

    /**
     * Start position from the arguments. A locationY of 0 means no start position, so the field is
     * docked directly instead of animated.
     */
    float locationX = 0, locationY = 0;
    ValueAnimator mAnimator;
    int mScreenWidth, mScreenHeight;
    /**
     * Final top margin of the move animation, computed in timeoutCallback once the field has a
     * height.
     */
    int targetTop = 0;
    CountdownTimer intervalTimer;
    Animation colorBarAnimation;

    boolean alignTop;
    boolean audioShowed;
    String timeText;

    //--- Constants ---
    static final int MIN_TEXT_SIZE = 36;
    static final int MAX_TEXT_SIZE = 62;
    static final int ANIM_DURATION = 300;

    ButtonAnimHelper buttonHelper;

    /**
     * True plays the tool-button and color-bar entry animations; false hides the tool buttons in
     * onCreateView.
     */
    Boolean anim;

    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Weighs each UTF-16 unit: characters in U+4E00–U+9FA5 count 2 and everything else
            // counts 1, so "ab中" weighs 4.
            int count = 0;
            String info = editable.toString();
            int length = info.length();
            for (int i = 0; i < length; i++) {
                String item = info.substring(i, i + 1);
                if (item.matches("[\\u4E00-\\u9FA5]+")) {
                    count += 2;
                } else {
                    count++;
                }
            }

            // The size is chosen from the untrimmed weight, before any cut below.
            adjustTextSize(count);
            // CJK characters count twice; text is cut to a weight of 30
            if (count > 30) {
                // Keeps characters while the running weight stays at or under 30. With 16 CJK
                // characters (weight 32), the first 15 reach 30 and the 16th would make 32, so it
                // is dropped along with anything after it.
                int resultCount = 0;
                String result = "";
                for (int i = 0; i < length; i++) {
                    String item = info.substring(i, i + 1);
                    if (item.matches("[\\u4E00-\\u9FA5]+")) {
                        resultCount += 2;
                    } else {
                        resultCount++;
                    }
                    if (resultCount <= 30) {
                        result += item;
                    }
                }
                // setText runs afterTextChanged again, but the trimmed text weighs at most 30, so
                // no second cut happens; the cursor is then put at the end.
                editText.setText(result);
                editText.setSelection(result.length());
            }
        }
    };

    TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            // Finishes on the IME done action or on an Enter key-down; any other action returns
            // false so the default handling runs.
            if (actionId == EditorInfo.IME_ACTION_DONE
                    || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
                KeyboardUtils.hideKeyboard(getActivity(), editText);

                String outputText = editText.getText().toString();
                Bitmap resultBitmap = captureTextBitmap();

                notifyResult(true, outputText, mColor, resultBitmap);
                return true;
            }
            return false;
        }
    };

    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            rootLayout.getWindowVisibleDisplayFrame(r);
            int screenHeight = rootLayout.getRootView().getHeight();
            // The gap between the root view's height and the visible frame is taken as the
            // keyboard. For example, a 2000 px root with a 1200 px visible frame gives 800, which
            // exceeds 2000/4 = 500.
            int heightDifference = screenHeight - (r.bottom - r.top);

            // the soft keyboard is considered open once it covers more than a quarter of the screen
            if (heightDifference > (screenHeight / 4)) {
                // The listener removes itself, so the keyboard is measured only once per view.
                rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
                // Moves the field only when there is no start location; otherwise the timer-driven
                // animation positions it.
                if (locationY == 0) {
                    ViewGroup.LayoutParams layoutParams = editText.getLayoutParams();
                    ((RelativeLayout.LayoutParams) layoutParams).bottomMargin = heightDifference;
                    editText.setLayoutParams(layoutParams);
                    editText.setVisibility(View.VISIBLE);
                }
                KeyboardUtils.saveKeyboardHeight(heightDifference);
                // Stored under the key 20003 that onCreate reads back, so the next time the field
                // can be placed before the keyboard appears.
                PreferenceStore.getInstance().setInt(20003, heightDifference);
                keyboardHeight = heightDifference;
                // Once the height is known, the window stops resizing and margins alone place the
                // field.
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            }
        }
    };

    CountdownTimer.TimeoutListener timeoutCallback = new CountdownTimer.TimeoutListener() {
        @Override
        public void onTimeout() {
            // Polls until the field has been laid out. The timer is started in onCreateView only
            // when a start location exists, and it is stopped on the first tick with a nonzero
            // height.
            if (editText.getHeight() > 0) {
                intervalTimer.stopTimer();
                // For example, screen 2000, keyboard 800 and field 150 give a target top of 1050;
                // keyboardHeight may still be the stored value or 0 at this point.
                targetTop = (mScreenHeight - keyboardHeight - editText.getHeight());
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                startMoveAnimation();
            }
        }
    };

    ValueAnimator.AnimatorUpdateListener animUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) editText.getLayoutParams();
            // With fraction t going from 0 to 1, the left margin moves from locationX to 16dp. For
            // example, locationX 200 with 16dp = 48 px gives 124 at t = 0.5.
            int margin = (int) (locationX - (float) animation.getAnimatedValue() * (locationX - CommonScreenUtils.dpToPx(16)));
            int targetLeft = margin;
            // This local shadows the field; TextFragment.this.targetTop is the destination
            // computed by the timer.
            int targetTop = (int) (locationY + (float) animation.getAnimatedValue() * (TextFragment.this.targetTop - locationY));

            // The right margin is 32dp minus the left margin and the bottom margin is the negated
            // top, the same pairing used for the initial placement, so the t = 0 frame matches the
            // starting layout.
            params.setMargins(targetLeft, targetTop, 2 * CommonScreenUtils.dpToPx(16) - margin, -targetTop);
            editText.setLayoutParams(params);
            editText.invalidate();
        }
    };

    AnimatorListenerAdapter animEndListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            // Replaces the absolute margins with the same bottom-docked layout used when there is
            // no start location: above the keyboard with 16dp sides.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            params.bottomMargin = keyboardHeight;
            params.leftMargin = CommonScreenUtils.dpToPx(16);
            params.rightMargin = CommonScreenUtils.dpToPx(16);
            editText.setLayoutParams(params);
            editText.invalidate();
            KeyboardUtils.showKeyboard(editText);
            rootLayout.setClickable(true);
        }

        @Override
        public void onAnimationStart(Animator animation) {
            // Root taps are disabled while the field moves, so a tap cannot finish the entry
            // mid-animation; they are re-enabled at the end.
            rootLayout.setClickable(false);
        }
    };

    View.OnClickListener dialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Unlike the other finishing paths, this one passes isBlank false and leaves the
            // keyboard shown.
            Bitmap resultBitmap = captureTextBitmap();
            notifyResult(false, editText.getText().toString(), mColor, resultBitmap);
        }
    };

    View.OnClickListener rootClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String outputText = editText.getText().toString();
            Bitmap resultBitmap = captureTextBitmap();

            notifyResult(true, outputText, mColor, resultBitmap);

            KeyboardUtils.hideKeyboard(getActivity(), editText);
        }
    };

    ColorPicker.ColorPickerCallBack colorPickedListener = new ColorPicker.ColorPickerCallBack() {
        @Override
        public void onColorPicked(int rgb) {
            mColor = rgb;
            editText.setTextColor(rgb);
        }
    };

    KeyDownEditText.KeyDownListener keyDownListener = new KeyDownEditText.KeyDownListener() {
        @Override
        public void onEnterKeyDown() {
            String outputText = editText.getText().toString();
            Bitmap resultBitmap = captureTextBitmap();

            notifyResult(true, outputText, mColor, resultBitmap);

            KeyboardUtils.hideKeyboard(getActivity(), editText);
        }

        @Override
        public void onBackKeyDown() {

        }
    };

    @Override
    public void onDestroy() {

        // Drops references once the view is gone; the listener fields are cleared after
        // onDestroyView has already unhooked them from the views.
        textContent = null;

        buttonHelper = null;

        intervalTimer = null;
        colorBarAnimation = null;

        mTextWatcher = null;
        layoutListener = null;
        timeoutCallback = null;
        dialogClickListener = null;
        rootClickListener = null;
        colorPickedListener = null;
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Arguments must be set before creation. Missing keys give 0, false or null, and a null
        // locationY means no start position.
        textContent = args.getString("textContent");
        mColor = args.getInt("colorStr");
        locationY = args.getFloat("locationY");
        locationX = args.getFloat("locationX");
        anim = args.getBoolean("anim");
        audioShowed = args.getBoolean("audioShowed");
        timeText = args.getString("time");
        decorateType = args.getInt("decorate_type");
        alignTop = args.getBoolean("is_align_top");
        // The timer is bound to the main looper so timeoutCallback can touch views.
        intervalTimer = new CountdownTimer(Looper.getMainLooper(), timeoutCallback);
        colorBarAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_color_bar_show);
        DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();
        mScreenWidth = displayMetrics.widthPixels;
        mScreenHeight = displayMetrics.heightPixels;

        // 0 until a keyboard height has been measured and stored.
        keyboardHeight = PreferenceStore.getInstance().getInt(20003, 0);
    }

    /**
     * A weight of 10 or less gives 62dp; above that, each extra unit removes 4dp with a floor of
     * 36. For example, 13 gives 50 and 17 gives 34, which is raised to 36.
     */
    public void adjustTextSize(int length) {
        if (length <= 10) {
            editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, MAX_TEXT_SIZE);
        } else if (length > 10) {
            int textSize = MAX_TEXT_SIZE - (length - 10) * 4;
            textSize = textSize < MIN_TEXT_SIZE ? MIN_TEXT_SIZE : textSize;
            editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A parent that does not implement TextResultListener throws ClassCastException, which
            // is swallowed and leaves the listener null, so results are dropped. With no parent,
            // null is cast and stored.
            resultListener = (TextResultListener) getParentFragment();
        } catch (Exception e) {
        }
    }

    @Override
    public void onDetach() {
        resultListener = null;
        // Listeners are removed before cancel so that cancel cannot run the end listener against
        // views that are being torn down.
        if (mAnimator != null) {
            mAnimator.removeUpdateListener(animUpdateListener);
            mAnimator.removeListener(animEndListener);
            mAnimator.removeAllListeners();
            mAnimator.cancel();
        }
        super.onDetach();
    }

    @Override
    public void onDestroyView() {

        // Stops any pending polling so timeoutCallback cannot run after the views are released.
        if (intervalTimer != null) {
            intervalTimer.stopTimer();
        }

        if (rootLayout != null) {
            rootLayout.setOnClickListener(null);
            // Also unhooks the layout listener in the case where the keyboard was never detected
            // and it never removed itself.
            rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
            rootLayout = null;
        }

        if (textDialogButton != null) {
            textDialogButton.setOnClickListener(null);
            textDialogButton = null;
        }

        paintButton = null;
        chartletButton = null;
        if (colorPicker != null) {
            colorPicker.setColorPickerCallBack(null);
            colorPicker = null;
        }

        if (editText != null) {
            editText.clearFocus();
            editText.removeTextChangedListener(mTextWatcher);
            editText.setOnEditorActionListener(null);
            editText = null;
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.frag_text, container, false);
        editText = root.findViewById(R.id.et_frag_text);
        rootLayout = root.findViewById(R.id.rl_frag_text);
        textDialogButton = root.findViewById(R.id.btn_frag_text_dialog);
        chartletButton = root.findViewById(R.id.btn_frag_text_chartlet);
        paintButton = root.findViewById(R.id.btn_frag_text_paint);
        audioButton = root.findViewById(R.id.btn_frag_text_audio);
        colorPicker = root.findViewById(R.id.iv_frag_text_paint_colorview);
        timeButton = root.findViewById(R.id.btn_frag_decorate_pick_time);
        soundButton = root.findViewById(R.id.btn_frag_text_sound);

        colorPicker.setColorPickerCallBack(colorPickedListener);
        textDialogButton.setOnClickListener(dialogClickListener);
        chartletButton.setClickable(false);
        paintButton.setClickable(false);
        rootLayout.setOnClickListener(rootClickListener);


        // The watcher is attached before setText, so the initial text is sized and trimmed too.
        editText.addTextChangedListener(mTextWatcher);
        editText.setOnEditorActionListener(editorActionListener);
        editText.setText(textContent);
        editText.setTextColor(mColor);
        editText.setKeyDownLsn(keyDownListener);
        // Root taps stay off until the keyboard is shown, either by the delayed runnable or at the
        // end of the animation.
        rootLayout.setClickable(false);

        updateButtonBackgrounds();

        //区别音频录制的样式
        if (audioShowed) {
            timeButton.setVisibility(View.GONE);
            audioButton.setVisibility(View.VISIBLE);
            soundButton.setVisibility(View.VISIBLE);
        } else {
            timeButton.setVisibility(View.VISIBLE);
            audioButton.setVisibility(View.GONE);
            soundButton.setVisibility(View.GONE);
        }

        // For types 0–3 this overrides the audioShowed choice above; any other value keeps that
        // choice.
        switch (decorateType) {
            case 0:
                audioButton.setVisibility(View.VISIBLE);
                soundButton.setVisibility(View.VISIBLE);
                timeButton.setVisibility(View.GONE);
                break;
            case 1:
                audioButton.setVisibility(View.GONE);
                soundButton.setVisibility(View.GONE);
                timeButton.setVisibility(View.VISIBLE);
                break;
            case 2:
                audioButton.setVisibility(View.VISIBLE);
                soundButton.setVisibility(View.VISIBLE);
                timeButton.setVisibility(View.GONE);
                break;
            case 3:
                audioButton.setVisibility(View.GONE);
                soundButton.setVisibility(View.GONE);
                timeButton.setVisibility(View.GONE);
                break;
        }

        // These are the buttons animated on entry: types 1 and 3 include the time button, and all
        // others include audio and sound.
        toolButtons = new ArrayList<>();
        toolButtons.add(paintButton);
        toolButtons.add(chartletButton);
        toolButtons.add(textDialogButton);
        if (decorateType == 1 || decorateType == 3) {
            toolButtons.add(timeButton);
        } else {
            toolButtons.add(audioButton);
            toolButtons.add(soundButton);
        }
        timeButton.setText(timeText);

        if (anim) {
            //apply 动画
            ButtonAnimHelper.animateButtons(toolButtons, ButtonAnimHelper.DEFAULT_DELAY);
            colorPicker.startAnimation(colorBarAnimation);
        } else {
            // Without the entry animation, the dialog button loses its right margin and the other
            // tools are hidden, leaving the dialog button and the color picker.
            ViewGroup.LayoutParams params = textDialogButton.getLayoutParams();
            ((RelativeLayout.LayoutParams) params).rightMargin = 0;
            textDialogButton.setLayoutParams(params);
            textDialogButton.invalidate();

            paintButton.setVisibility(View.GONE);
            chartletButton.setVisibility(View.GONE);
            timeButton.setVisibility(View.GONE);
            audioButton.setVisibility(View.GONE);
            soundButton.setVisibility(View.GONE);
        }

        // Resize mode makes the visible frame shrink when the keyboard opens, which is what
        // layoutListener measures.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        // Places the field at the start location using the same margin pairing as
        // animUpdateListener at t = 0.
        if (locationY != 0) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            params.leftMargin = (int) locationX;
            params.topMargin = (int) locationY;
            params.rightMargin = CommonScreenUtils.dpToPx(16) * 2 - (int) locationX;
            params.bottomMargin = -(int) locationY;

            editText.setLayoutParams(params);
            // Starts polling for the field's measured height; timeoutCallback then launches the
            // move.
            intervalTimer.startIntervalTimer(0, 10);
        } else {
            // With a known height the field is docked at once; otherwise it waits for
            // layoutListener.
            if (keyboardHeight != 0) {
                ViewGroup.LayoutParams layoutParams = editText.getLayoutParams();
                ((RelativeLayout.LayoutParams) layoutParams).bottomMargin = keyboardHeight;
                editText.setLayoutParams(layoutParams);
            }
            // Shows the keyboard after 220 ms. The null check covers a view destroyed within that
            // delay.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    KeyboardUtils.showKeyboard(editText);
                    if (rootLayout != null) {
                        rootLayout.setClickable(true);
                    }
                }
            }, 220);
        }

        return root;
    }


    /**
     * Runs the fraction 0→1 over ANIM_DURATION ms; animUpdateListener moves the field and
     * animEndListener docks it.
     */
    public void startMoveAnimation() {
        mAnimator = ValueAnimator.ofFloat(0, 1f);
        mAnimator.setTarget(editText);

        mAnimator.setDuration(TextFragment.ANIM_DURATION).start();
        mAnimator.addUpdateListener(animUpdateListener);
        mAnimator.addListener(animEndListener);
    }

    //返回生成的图bitmap
    public Bitmap captureTextBitmap() {
        Bitmap resultBitmap = null;
        String outputText = editText.getText().toString();

        //输入不为空的话将其转化
        if (!StringUtils2.isEmpty(outputText)) {
            // Re-sets the text and hides the cursor so it is left out of the snapshot; the cursor
            // stays hidden afterwards.
            editText.setText(outputText);
            editText.setCursorVisible(false);
            editText.invalidate();

            editText.setDrawingCacheEnabled(true);
            editText.buildDrawingCache();
            // The drawing cache is copied into a mutable ARGB_8888 bitmap before the cache is
            // destroyed, so the result does not depend on the cache. Empty text returns null.
            resultBitmap = editText.getDrawingCache().copy(Bitmap.Config.ARGB_8888, true);
            editText.destroyDrawingCache();
        }
        return resultBitmap;
    }

    void updateButtonBackgrounds() {
        // alignTop picks the light drawables and white time text; otherwise the black drawables
        // and 0x99-alpha black text are used.
        int paintButtonLogo = alignTop ? R.drawable.camera_btn_brush_normal : R.drawable.camera_btn_brush_normal_black;
        int mapButtonLogo = alignTop ? R.drawable.camera_btn_maps_normal : R.drawable.camera_btn_maps_normal_black;
        int textButtonLogo = alignTop ? R.drawable.camera_btn_text_normal : R.drawable.camera_btn_text_normal_black;
        paintButton.setBackgroundResource(paintButtonLogo);
        chartletButton.setBackgroundResource(mapButtonLogo);

        textDialogButton.setBackgroundResource(textButtonLogo);
        timeButton.setBackgroundResource(alignTop ? R.drawable.camera_btn_readcount_normal : R.drawable.camera_btn_readcount_normal_black);
        timeButton.setTextColor(alignTop ? 0xffffffff : 0x99000000);

        audioButton.setBackgroundResource(alignTop ? R.drawable.camera_btn_audio : R.drawable.camera_btn_audio_black);
        soundButton.setBackgroundResource(alignTop ? R.drawable.bg_sound : R.drawable.bg_sound_black);
    }

    /**
     * The listener is cleared after the first delivery, so only the first finishing action reaches
     * the parent and later calls do nothing.
     */
    void notifyResult(boolean isBlank, String text, int color, Bitmap bitmap) {
        if (resultListener != null) {
            resultListener.onTextResult(isBlank, text, color, bitmap);
            resultListener = null;
        }
    }

}
