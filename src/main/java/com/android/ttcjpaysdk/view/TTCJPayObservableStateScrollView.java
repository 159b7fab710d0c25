/*
 * Tracks this scroll view's movement as one of three states (idle, touch scroll, fling) and
 * reports each state change and every offset change to one optional listener. The touch handlers
 * set isTouching on finger down and clear it on up or cancel. onScrollChanged then picks touch
 * scroll or fling from that flag. Idle is detected by a main-thread handler that re-reads
 * getScrollY every 80 ms and settles once no finger is down and two checks in a row see the same
 * offset. Turning scrolling off makes both touch handlers return false.
 */
package com.android.ttcjpaysdk.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class TTCJPayObservableStateScrollView extends ScrollView {

    /**
     * Only one listener is held; setting a new one replaces the old, and null silences all
     * callbacks.
     */
    private OnScrollListener scrollListener;
    /**
     * When false, this view neither intercepts nor consumes touches, so the user cannot drag it.
     */
    private boolean scrollingEnabled;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; read by the idle check and by
     * onScrollChanged.
     */
    private boolean isTouching;
    /**
     * Last state reported, kept so the listener hears only transitions.
     */
    private int mScrollState;

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_TOUCH_SCROLL = 1;
    public static final int SCROLL_STATE_FLING = 2;
    /**
     * Milliseconds, since it is passed straight to sendEmptyMessageDelayed.
     */
    private static final int SCROLL_IDLE_DELAY = 80;
    private static final int CHECK_SCROLL_MESSAGE = 1;
    private static final boolean DEBUG = false;

    public TTCJPayObservableStateScrollView(Context context) {
        super(context);
        scrollingEnabled = true;
        isTouching = false;
        mScrollState = SCROLL_STATE_IDLE;
        mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            // Starts at Integer.MIN_VALUE so the first check after a reset never matches, which
            // means reaching idle always takes at least two checks.
            private int lastScrollY = Integer.MIN_VALUE;

            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == CHECK_SCROLL_MESSAGE) {
                    final int scrollY = getScrollY();
                    // Example: the finger lifts at offset 500; the check at 80 ms stores 500 and
                    // reposts, and the check at 160 ms sees 500 again with no touch, so the state
                    // goes to IDLE. While a finger stays down, checks keep reposting.
                    if (!isTouching && lastScrollY == scrollY) { // not touched and position unchanged: scrolling has settled
                        lastScrollY = Integer.MIN_VALUE;
                        setScrollState(SCROLL_STATE_IDLE);
                    } else {
                        lastScrollY = scrollY;
                        postScrollCheck(); // still moving, check again later
                    }
                    return true;
                }
                return false;
            }
        });
    }

    public TTCJPayObservableStateScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollingEnabled = true;
        isTouching = false;
        mScrollState = SCROLL_STATE_IDLE;
        mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            // Same idle-polling callback as in the one-argument constructor.
            private int lastScrollY = Integer.MIN_VALUE;

            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == CHECK_SCROLL_MESSAGE) {
                    final int scrollY = getScrollY();
                    if (!isTouching && lastScrollY == scrollY) { // not touched and position unchanged: scrolling has settled
                        lastScrollY = Integer.MIN_VALUE;
                        setScrollState(SCROLL_STATE_IDLE);
                    } else {
                        lastScrollY = scrollY;
                        postScrollCheck(); // still moving, check again later
                    }
                    return true;
                }
                return false;
            }
        });
    }

    public TTCJPayObservableStateScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scrollingEnabled = true;
        isTouching = false;
        mScrollState = SCROLL_STATE_IDLE;
        mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            // Same idle-polling callback as in the one-argument constructor.
            private int lastScrollY = Integer.MIN_VALUE;

            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == CHECK_SCROLL_MESSAGE) {
                    final int scrollY = getScrollY();
                    if (!isTouching && lastScrollY == scrollY) { // not touched and position unchanged: scrolling has settled
                        lastScrollY = Integer.MIN_VALUE;
                        setScrollState(SCROLL_STATE_IDLE);
                    } else {
                        lastScrollY = scrollY;
                        postScrollCheck(); // still moving, check again later
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private void postScrollCheck() {
        // Clearing the pending check first keeps at most one queued, so each call restarts the 80
        // ms wait and a steady stream of scroll changes postpones the idle check.
        mHandler.removeMessages(CHECK_SCROLL_MESSAGE);
        mHandler.sendEmptyMessageDelayed(CHECK_SCROLL_MESSAGE, SCROLL_IDLE_DELAY);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (isScrollingEnabled()) {
            // ACTION_DOWN always passes through onInterceptTouchEvent, even when a child ends up
            // handling the gesture, so the touch start is recorded here. The finger-up of a gesture
            // a child handles also passes through here, so it is recorded too.
            handleTouchDown(event);
            handleTouchUp(event);
            return super.onInterceptTouchEvent(event);
        } else {
            // Returning false leaves every touch to the children.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isScrollingEnabled()) {
            handleTouchUp(event);
            return super.onTouchEvent(event);
        } else {
            // Not consuming the event means ScrollView never starts a drag.
            return false;
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Every offset change while no finger is down, including momentum after release, counts as
        // a fling and restarts the idle wait.
        if (isTouching) {
            setScrollState(SCROLL_STATE_TOUCH_SCROLL);
        } else {
            setScrollState(SCROLL_STATE_FLING);
            postScrollCheck();
        }
        // The state is updated first, so for a transition onScrollStateChanged arrives before
        // onScrolled for the same change.
        if (scrollListener != null) {
            scrollListener.onScrolled(this, isTouching, l, t, oldl, oldt);
        }
    }

    private void handleTouchDown(MotionEvent event) {
        // Only the first pointer's down matches; later pointers arrive as ACTION_POINTER_DOWN and
        // are ignored.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            isTouching = true;
        }
    }
    private void handleTouchUp(MotionEvent event) {

        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_CANCEL) {
            // Starting the check here lets a release with no further movement still settle to idle
            // after two checks.
            isTouching = false;
            postScrollCheck();
        }
    }
    /**
     * Bound to the main looper, so scroll checks run on the UI thread alongside the touch and
     * scroll callbacks.
     */
    private final android.os.Handler mHandler;
    private void setScrollState(int newState) {
        // Repeats are dropped: each drag frame passes TOUCH_SCROLL, but the listener hears it
        // once.
        if (mScrollState != newState) {
            mScrollState = newState;
            if (scrollListener != null) {
                scrollListener.onScrollStateChanged(this, newState);
            }
        }
    }

    public boolean isScrollingEnabled() {
        return scrollingEnabled;
    }

    /**
     * Only the touch handlers read this flag.
     */
    public void setEnableScrolling(boolean enable) {
        scrollingEnabled = enable;
    }

    public interface OnScrollListener {
        /**
        *
        * @param scrollView 视图对象
        * @param isTouching 是否处于触摸状态
        * @param l, t, oldl, oldt
        */
        public void onScrolled(TTCJPayObservableStateScrollView scrollView, boolean isTouching,
                               int l, int t, int oldl, int oldt);
        /**
        *
        * @param scrollView 视图对象
        * @param scrollState {SCROLL_STATE_IDLE,SCROLL_STATE_TOUCH_SCROLL,SCROLL_STATE_FLING}
        */
        public void onScrollStateChanged(TTCJPayObservableStateScrollView scrollView, int scrollState);
    }
}
