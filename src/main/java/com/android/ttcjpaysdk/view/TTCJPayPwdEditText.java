/*
 * Draws a row of fixed-count password cells over an EditText whose own text and cursor stay
 * hidden: a rectangular or rounded border, divider lines, one filled dot per entered character
 * and, when enabled, a short bar in the next empty cell. Styling is read from XML attributes
 * before the paints are built. onSizeChanged must run before drawing, since it fixes the cell
 * width every shape uses. A text watcher forwards each edit to an optional listener, records the
 * old and new lengths, and reports the full text when it reaches the cell count.
 */
package com.android.ttcjpaysdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.android.ttcjpaybase.R;
import com.android.ttcjpaysdk.util.CJPayBasicUtils;

public class TTCJPayPwdEditText extends AppCompatEditText {
    // 矩形形状
    private final int STYLE_RECT = 0;
    // 圆角
    private final int STYLE_ROUND = 1;

    // 默认输入框形状是矩形
    private final int defaultStyle = STYLE_RECT;
    // 默认密码个数
    private final int defaultCount = 6;
    // 默认的边框圆角大小
    private final float defaultStrokeRadius = dpToPx(6);
    // 默认的边框大小
    private final float defaultStrokeWidth = dpToPx(1);
    // 默认边框颜色
    private final int defaultStrokeColor = Color.parseColor("#cecece");
    // 默认密码点颜色
    private final int defaultDotColor = Color.parseColor("#2c2f36");
    // 默认密码点大小
    private final float defaultDotRadius = dpToPx(6);


    // 自定义属性
    private int style;
    /**
     * Cell count; it also caps the input length through the length filter set in init.
     */
    private int mCount;
    // 边框颜色
    private int strokeColor;
    // 边框粗细
    private float strokeWidth;
    // 边框圆角大小
    private float strokeRadius;
    // 密码点颜色
    private int dotColor;
    // 密码点半径
    private float dotRadius;
    /**
     * showPassword comes from the show-password attribute. drawDot false means the newest
     * character is drawn as text rather than a dot, and it starts as the inverse of showPassword,
     * so it stays true when passwords are hidden. showCursor changes only through setCursor.
     */
    private volatile boolean showPassword = false;
    private volatile boolean drawDot = true;
    private volatile boolean showCursor = false;

    /**
     * Static fields are initialized before any instance field, so this copy already holds the
     * default color even though the static declaration comes later.
     */
    private String cursorColor = defaultErrorColor;
    public static String defaultErrorColor = "#f85959";

    private Paint highlightPaint;

    // 画笔
    private Paint strokePaint;
    private Paint dotPaint;
    private Paint textPaint;
    //盒子宽高
    private int mWidth;
    private int mHeight;
    /**
     * Width of one cell, set in onSizeChanged; dots, characters, dividers and the cursor bar are
     * all placed at strokeInset plus multiples of it.
     */
    private float cellWidth;
    //文本长度
    private int textLength;
    //上一个文本长度
    private int previousLength;
    //矩形描边偏移量，此时用来偏移矩形内边框的距离
    private float strokeInset;

    /**
     * Mirrors TextWatcher, so callers get each edit with the same arguments the internal watcher
     * receives.
     */
    public interface OnTextChangeListener {
        void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2);

        void onTextChanged(CharSequence charSequence, int i, int i1, int i2);

        void afterTextChanged(Editable editable);
    }

    private OnTextChangeListener textChangeListener;

    /**
     * Receives the full text each time an edit leaves exactly mCount characters.
     */
    public interface OnCompleteListener {
        void onComplete(String str);
    }

    private OnCompleteListener onCompleteListener;

    public TTCJPayPwdEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
        init();
    }

    public TTCJPayPwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
        init();
    }

    public TTCJPayPwdEditText(Context context) {
        this(context, null);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Every attribute falls back to the default fields above, which field initialization has
        // already set before the constructor body runs.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TTCJPayPwdEditText);
        style = typedArray.getInt(R.styleable.TTCJPayPwdEditText_TTCJPayPwdEditShapeStyle, defaultStyle);
        mCount = typedArray.getInt(R.styleable.TTCJPayPwdEditText_TTCJPayPwdCount, defaultCount);
        strokeColor = typedArray.getColor(R.styleable.TTCJPayPwdEditText_TTCJPayStrokeColor, defaultStrokeColor);
        strokeWidth = typedArray.getDimension(R.styleable.TTCJPayPwdEditText_TTCJPayStrokeWidth, defaultStrokeWidth);
        strokeRadius = typedArray.getDimension(R.styleable.TTCJPayPwdEditText_TTCJPayStrokeRadius, defaultStrokeRadius);
        dotColor = typedArray.getColor(R.styleable.TTCJPayPwdEditText_TTCJPayDotColor, defaultDotColor);
        dotRadius = typedArray.getDimension(R.styleable.TTCJPayPwdEditText_TTCJPayDotRadius, defaultDotRadius);
        showPassword = typedArray.getBoolean(R.styleable.TTCJPayPwdEditText_TTCJPayIsShowPwd, false);
        // The dot flag is reset to this same value before every edit.
        drawDot = !showPassword;
        typedArray.recycle();
    }

    /**
     * 初始化画笔和一些参数
     */
    private void init() {
        //边框画笔
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(Paint.Style.STROKE);
        //密码点画笔
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(dotColor);
        //text画笔
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(dotColor);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextSize(CJPayBasicUtils.dpToPx(getContext(), 32));
        //模拟光标画笔
        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        try {
            // Color.parseColor throws on a string it cannot parse, so an unusable cursor color
            // falls back to defaultErrorColor.
            highlightPaint.setColor(Color.parseColor(cursorColor));
        } catch (Exception e) {
            highlightPaint.setColor(Color.parseColor(defaultErrorColor));
        }
        textPaint.setStyle(Paint.Style.FILL);

        //矩形边框之间的间隙
        strokeInset = strokeWidth / 2;

        //隐藏输入框光标，设置一次要输入的个数，并设置背景色
        setCursorVisible(false);
        // Input can never exceed mCount characters, so the completion check below matches only a
        // full entry.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(mCount)});
        setBackgroundColor(Color.WHITE);
        setMaxLines(1);
        setFocusable(false);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (textChangeListener != null) {
                    textChangeListener.beforeTextChanged(charSequence, i, i1, i2);
                }
                // Length before the edit; it is compared with textLength to tell whether a
                // character was added or removed.
                previousLength = charSequence.toString().length();
                drawDot = !showPassword;
            }

            @SuppressLint("TTCJPostDelayLeakDetector")
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (textChangeListener != null) {
                    textChangeListener.onTextChanged(charSequence, i, i1, i2);
                }
                textLength = charSequence.toString().length();
                if (textLength == mCount && onCompleteListener != null) {
                    onCompleteListener.onComplete(charSequence.toString());
                }
                // Only additions schedule the switch to a dot. For example, with showPassword set,
                // typing a third character leaves drawDot false, so onDraw shows that character as
                // text; 100 ms later this runnable sets drawDot true and redraws it as a dot.
                // Deletions schedule nothing, and drawDots shows a dot because the length dropped.
                if (textLength > previousLength) {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            drawDot = true;
                            postInvalidate();
                        }
                    }, 100L);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (textChangeListener != null) {
                    textChangeListener.afterTextChanged(editable);
                }

            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        mWidth = w;
        mHeight = h;
        // Example: a width of 601 px, a 1 px stroke and 6 cells give (601 - 1) / 6 = 100 px per
        // cell. With strokeInset 0.5, the first dot centre is at 0.5 + 50 = 50.5 and the dividers
        // fall at 100.5, 200.5 and so on.
        cellWidth = (mWidth - strokeWidth) / mCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The border is painted first, so dots and the cursor bar land on top of it; super.onDraw
        // is not called, so the EditText's own text never shows.
        drawStroke(canvas);
        drawDividers(canvas);
        drawDots(canvas);
    }

    private void drawDots(Canvas canvas) {
        //绘制密码点
        for (int i = 1; i <= textLength; i++) {
            // Only the last character can appear as text, and only while drawDot is false and the
            // edit did not shorten the text.
            if (i == textLength) {
                if (!drawDot && textLength >= previousLength) {
                    Editable text = getText();
                    // The character starts a third of a cell in from the cell's left edge, with
                    // its baseline 12 dp below the vertical centre.
                    canvas.drawText(text.subSequence(i - 1, i).toString(), strokeInset + cellWidth / 3 + cellWidth * (i - 1), mHeight / 2 + CJPayBasicUtils.dpToPx(getContext(), 12), textPaint);
                } else {
                    canvas.drawCircle(strokeInset + cellWidth / 2 + cellWidth * (i - 1), mHeight / 2, dotRadius, dotPaint);
                    // Once a dot replaces the visible character the flag is reset, so with
                    // showPassword set the next added character shows as text again.
                    drawDot = !showPassword;
                }
            } else {
                canvas.drawCircle(strokeInset + cellWidth / 2 + cellWidth * (i - 1), mHeight / 2, dotRadius, dotPaint);
            }
        }
        if (showCursor) {
            // The bar sits in the cell the next character would fill, 2 dp wide and 20 dp tall
            // around the vertical centre; when every cell is filled no bar is drawn.
            if (textLength < mCount) {
                RectF rectF = new RectF(
                        strokeInset + cellWidth / 2 - CJPayBasicUtils.dpToPx(getContext(), 1) + cellWidth * textLength,
                        mHeight / 2 - CJPayBasicUtils.dpToPx(getContext(), 10),
                        strokeInset + cellWidth / 2 + CJPayBasicUtils.dpToPx(getContext(), 1) + cellWidth * textLength,
                        mHeight / 2 + CJPayBasicUtils.dpToPx(getContext(), 10));
                canvas.drawRoundRect(rectF, CJPayBasicUtils.dpToPx(getContext(), 1), CJPayBasicUtils.dpToPx(getContext(), 1), highlightPaint);
            }
        }
    }

    //绘制分隔线
    private void drawDividers(Canvas canvas) {
        // A single cell needs no divider; otherwise mCount - 1 lines separate the cells, inset top
        // and bottom by half the stroke.
        if (mCount == 1) {
            return;
        }
        for (int i = 1; i < mCount; i++) {
            canvas.drawLine(strokeInset + cellWidth * i, strokeInset, strokeInset + cellWidth * i, mHeight - strokeInset, strokePaint);
        }
    }

    //绘制边框
    private void drawStroke(Canvas canvas) {
        if (style == STYLE_RECT) {
            canvas.drawRect(strokeInset, strokeInset, mWidth - strokeInset, mHeight - strokeInset, strokePaint);
        } else {
            RectF rectF = new RectF(strokeInset, strokeInset, mWidth - strokeInset, mHeight - strokeInset);
            canvas.drawRoundRect(rectF, strokeRadius, strokeRadius, strokePaint);
        }
    }

    //拦截回车
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super keeps Enter out of the EditText's own key handling
        // and reports it as unhandled.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private float dpToPx(int dpValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
    }

    /**
     * Sets the listener that is called when the text reaches mCount characters.
     */
    public void setOnTextInputListener(OnCompleteListener listener) {
        onCompleteListener = listener;
    }

    public void setTextChangeListener(OnTextChangeListener listener) {
        textChangeListener = listener;
    }

    /**
     * The flag and color take effect at the next draw; an unparseable color string falls back to
     * defaultErrorColor.
     */
    public void setCursor(boolean hasCursor, String cursorColor) {
        this.showCursor = hasCursor;
        this.cursorColor = cursorColor;
        try {
            highlightPaint.setColor(Color.parseColor(cursorColor));
        } catch (Exception e) {
            highlightPaint.setColor(Color.parseColor(defaultErrorColor));
        }
    }
}
