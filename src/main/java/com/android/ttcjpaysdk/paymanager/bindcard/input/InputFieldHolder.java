/*
 * Drives one labeled input row: an edit field whose hint gives way to an animated label on focus,
 * plus a clear button, optional info icons, an optional clickable right label and a divider whose
 * color follows focus and errors. The error state reuses the label: showError writes the message
 * into it and colors it, clearError restores model.label, and the error listener hears only real
 * transitions. Owners and subclasses plug in behavior through setters for the validator and for
 * the focus, clear, right-label and error listeners. bindData must run before clearError or reset,
 * because both read model.label.
 */
package com.android.ttcjpaysdk.paymanager.bindcard.input;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.BaseViewHolder;
import com.android.ttcjpaysdk.theme.ThemeColors;
import com.android.ttcjpaysdk.util.CJPayAnimationUtils;
import com.android.ttcjpaysdk.util.KeyboardHelper;
import com.android.ttcjpaysdk.view.ThrottledClickListener;
import com.android.ttcjpaysdk.view.TTCJPayPasteAwareEditText;
import com.android.ttcjpaywithdraw.R;

public class InputFieldHolder extends BaseViewHolder {

    /**
     * Text for one field: the hint shows while the field is empty and unfocused, the label shows
     * above it, and the optional right label stays hidden when empty.
     */
    public static class InputModel {
        private String hint;
        private String label;
        private String rightLabel;

        public InputModel(String hint, String label, String rightLabel) {
            this(hint, label);
            this.rightLabel = rightLabel;
        }

        public InputModel(String hint, String label) {
            this.hint = hint;
            this.label = label;
        }
    }

    //输入框， 提示信息， 标题， 右标签，图标，清空按钮，信息按钮
    private TTCJPayPasteAwareEditText inputField;
    private TextView hintView;
    private TextView labelView;
    private TextView rightLabelView;
    private ImageView iconView;
    private ImageView clearView;
    private ImageView infoView;
    private ImageView infoNotFocusView;

    private InputModel model;

    //错误状态
    private boolean error;
    /**
     * Set by the first showLabelWithIcon so later calls skip the fade; setHintShown can reset it.
     */
    private boolean errorTipShown;

    /**
     * Turned on by setInfoClickListener and off by hideInfoIcon; updateInfoIcon does nothing while
     * it is false.
     */
    private boolean infoIconEnabled;

    private OnErrorStateListener errorListener;
    private OnRightLabelClickListener rightLabelListener;
    private View.OnFocusChangeListener focusListener;

    private Validator validator;

    private View dividerView;
    private LinearLayout labelLayout;
    private OnClearListener clearListener;

    private KeyboardHelper inputHelper;

    /**
     * Builds a default keyboard helper, with the same arguments each time.
     */
    public InputFieldHolder(View root) {
        this(root, new KeyboardHelper(false, null));
    }

    public InputFieldHolder(View root, KeyboardHelper inputHelper) {
        super(root);
        inputField = root.findViewById(R.id.et_input);
        hintView = root.findViewById(R.id.tv_input_hint);
        labelView = root.findViewById(R.id.tv_label);
        rightLabelView = root.findViewById(R.id.tv_right_label);
        iconView = root.findViewById(R.id.iv_icon);
        clearView = root.findViewById(R.id.iv_close);
        infoView = root.findViewById(R.id.iv_info);
        infoNotFocusView = root.findViewById(R.id.iv_info_not_focus);
        dividerView = root.findViewById(R.id.divider_input);
        labelLayout = root.findViewById(R.id.layout_label);
        this.inputHelper = inputHelper;

        initViews();
    }

    private void initViews() {
        // A tap anywhere in the row focuses the field, but the keyboard opens only when the field
        // accepts touch focus.
        getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputField.requestFocus();
                if (inputField.isFocusable() && inputField.isFocusableInTouchMode()) {
                    inputHelper.showKeyboard(getContext(), inputField);
                }
            }
        });
        bindListeners();
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text runs afterTextChanged, which hides the clear button, before
                // the clear listener is told.
                inputField.setText("");
                if (clearListener != null) {
                    clearListener.onClear();
                }
            }
        });
        rightLabelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightLabelListener != null) {
                    rightLabelListener.onRightLabelClick();
                }
            }
        });
    }

    public void bindData(InputModel inputModel) {
        model = inputModel;
        labelView.setText(model.label);
        hintView.setText(model.hint);
        // An empty or null right label hides the view and wipes stale text left by an earlier
        // bind.
        if (!TextUtils.isEmpty(model.rightLabel)) {
            rightLabelView.setVisibility(View.VISIBLE);
            rightLabelView.setText(inputModel.rightLabel);
        } else {
            rightLabelView.setVisibility(View.GONE);
            rightLabelView.setText("");
        }
    }

    public String getInputText() {
        return inputField.getText().toString();
    }

    /**
     * Enables the icons even when clickListener is null. Both icons share the listener because
     * focus decides which one is visible.
     */
    public void setInfoClickListener(ThrottledClickListener clickListener) {
        infoIconEnabled = true;
        updateInfoIcon();
        if (clickListener != null) {
            infoView.setOnClickListener(clickListener);
            infoNotFocusView.setOnClickListener(clickListener);
        }
    }

    public void hideInfoIcon() {
        infoIconEnabled = false;
        infoView.setVisibility(View.GONE);
        infoNotFocusView.setVisibility(View.GONE);
    }

    private void updateInfoIcon() {
        if (!infoIconEnabled) {
            return;
        }
        if (inputField.hasFocus()) {
            infoView.setVisibility(View.VISIBLE);
            infoNotFocusView.setVisibility(View.GONE);
        } else {
            infoView.setVisibility(View.GONE);
            infoNotFocusView.setVisibility(View.VISIBLE);
        }
    }

    public void setErrorListener(OnErrorStateListener listener) {
        errorListener = listener;
    }

    public void setRightLabelListener(OnRightLabelClickListener rightLabelListener) {
        this.rightLabelListener = rightLabelListener;
    }

    public void setOnFocusChangeListener(View.OnFocusChangeListener focusListener) {
        this.focusListener = focusListener;
    }

    public void setValidator(Validator validator) {
        this.validator = validator;
    }

    public void setClearListener(OnClearListener clearListener) {
        this.clearListener = clearListener;
    }

    public void setInputHelper(KeyboardHelper inputHelper) {
        this.inputHelper = inputHelper;
        // A field that already has focus gets the keyboard from the new helper at once, since no
        // focus change will come to trigger it.
        if (inputField.hasFocus()) {
            this.inputHelper.showKeyboard(getContext(), inputField);
        }
    }

    public void showError(String errorMsg) {
        // Only the switch into the error state fades the label and notifies the listener; repeated
        // calls just replace the message.
        if (!error) {
            //fade the label in when entering the error state
            fadeLabel();
            if (errorListener != null) {
                errorListener.onErrorStateChanged(true);
            }
        }
        error = true;
        labelView.setText(errorMsg);
        labelView.setTextColor(ThemeColors.getErrorColor());
        dividerView.setBackgroundColor(ThemeColors.getErrorColor());
        iconView.setVisibility(View.GONE);
        // Any bank icon set by showLabelWithIcon is removed while the error shows.
        iconView.setImageBitmap(null);
    }

    public void clearError() {
        // Mirrors showError: the fade and the notification happen only when leaving the error
        // state.
        if (error) {
            fadeLabel();
            if (errorListener != null) {
                errorListener.onErrorStateChanged(false);
            }
        }
        error = false;
        labelView.setText(model.label);
        labelView.setTextColor(getContext().getResources().getColor(R.color.tt_cj_pay_color_gray_153));
        // The divider returns to the focused or unfocused color instead of the error color.
        if (getInputView().hasFocus()) {
            dividerView.setBackgroundColor(getContext().getResources().getColor(R.color.tt_cj_pay_color_black_34));
        } else {
            dividerView.setBackgroundColor(getContext().getResources().getColor(R.color.tt_cj_pay_color_gray_232));
        }
        iconView.setVisibility(View.GONE);
        iconView.setImageBitmap(null);
    }

    public TTCJPayPasteAwareEditText getInputView() {
        return inputField;
    }

    public boolean hasError() {
        return error;
    }

    public void show() {
        getRootView().setVisibility(View.VISIBLE);
    }

    public void hide() {
        getRootView().setVisibility(View.GONE);
    }

    /** Empties the field and drops its error. */
    public void reset() {
        inputField.setText("");
        clearError();
    }

    /** The error shown under the field, or null. */
    public String getInputError() {
        // This works because showError stores the message as the label text.
        return error ? labelView.getText().toString() : null;
    }

    /**
     * Without a validator every text passes. In MobileInputHolder a true result means the text is
     * rejected and triggers the error.
     */
    public boolean validate(String text) {
        if (validator != null) {
            return validator.validate(text);
        } else {
            return false;
        }
    }

    private void bindListeners() {
        inputField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updateClearIcon();
                updateInfoIcon();
                if (!hasFocus) {
                    // The hint returns only for an empty field; INVISIBLE keeps the label's space,
                    // so the row does not change height.
                    if (inputField.getText().length() == 0) {
                        //如果输入框没有任何内容，显示或恢复Hint标签
                        hintView.setVisibility(View.VISIBLE);
                        labelLayout.setVisibility(View.INVISIBLE);
                    }

                    dividerView.setBackgroundColor(getContext().getResources().getColor(R.color.tt_cj_pay_color_gray_232));
                } else {
                    //显示键盘
                    inputHelper.showKeyboard(getContext(), inputField);
                    //收起hint文案，显示label文案
                    hideHint();
                    //分割线动画
                    animateDivider();
                }

                // The holder's own listener is the one installed on the edit field; a listener
                // passed to setOnFocusChangeListener is only called here, after the built-in
                // handling.
                if (focusListener != null) {
                    focusListener.onFocusChange(v, hasFocus);
                }
            }
        });

        inputField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (inputField.isFocusable() && inputField.isFocusableInTouchMode()) {
                    inputHelper.showKeyboard(getContext(), inputField);
                    inputField.requestFocus();
                }
                // Returning false lets the edit field still handle the touch itself.
                return false;
            }
        });

        inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });

    }

    private void updateClearIcon() {
        // The clear button is visible only when the field is focused and holds text; this runs on
        // both focus and text changes.
        if (inputField.getText().length() == 0) {
            clearView.setVisibility(View.GONE);
        } else {
            if (inputField.hasFocus()) {
                clearView.setVisibility(View.VISIBLE);
            } else {
                clearView.setVisibility(View.GONE);
            }
        }
    }

    public void hideHint() {
        // If text is already present, the label is left as it is and no animation starts.
        if (inputField.getText().length() == 0) {
            hintView.setVisibility(View.INVISIBLE);
            showLabelAnimation();
        }
    }

    public void showLabelWithIcon(String labelMsg, String iconUrl) {
        // The fade plays only on the first call. clearError then resets the label and hides the
        // icon, so the new text and icon must be set after it.
        if (!errorTipShown) {
            fadeLabel();
            errorTipShown = true;
        }
        clearError();
        labelView.setText(labelMsg);
        SupportBankHolder.loadIcon(iconUrl, iconView);
        iconView.setVisibility(View.VISIBLE);
    }

    private void showLabelAnimation() {
        labelLayout.setVisibility(View.VISIBLE);
        // Slides the label up by one label height into place while fading it in. If the layout has
        // not been measured yet, its height is 0 and only the fade shows.
        TranslateAnimation translateAnimation = new TranslateAnimation(AnimationSet.ABSOLUTE, 0, AnimationSet.ABSOLUTE,0, AnimationSet.ABSOLUTE, labelLayout.getHeight(), AnimationSet.ABSOLUTE,0);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        AnimationSet animSet = new AnimationSet(true);
        animSet.addAnimation(translateAnimation);
        animSet.addAnimation(alphaAnimation);
        animSet.setDuration(250);
        labelLayout.startAnimation(animSet);
    }

    private void fadeLabel() {
        // One animation object drives both the label and the icon, so they fade in together over
        // 400 ms.
        AlphaAnimation fadeInAnimation = new AlphaAnimation(0, 1);
        fadeInAnimation.setDuration(400);
        labelLayout.setVisibility(View.VISIBLE);
        labelView.startAnimation(fadeInAnimation);
        iconView.startAnimation(fadeInAnimation);
    }

    private void animateDivider() {
        // Animates the divider between the two fixed colors when focus is gained; losing focus
        // sets the gray resource color directly, without animation.
        CJPayAnimationUtils.createBackgroundColorAnimator(dividerView, Color.parseColor("#e8e8e8"), Color.parseColor("#222222")).start();
    }

    public void setHintShown(boolean hintShown) {
        errorTipShown = hintShown;
    }

    public interface OnErrorStateListener {
        void onErrorStateChanged(boolean error);
    }

    public interface OnRightLabelClickListener {
        void onRightLabelClick();
    }

    public interface Validator {
        boolean validate(String str);
    }

    public interface OnClearListener {
        void onClear();
    }

    public void bd(String s) {
    }
}
