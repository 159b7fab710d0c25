/*
 * A RelativeLayout that lets the user pick a time range of a video: a horizontally scrolling strip
 * of preview frames sits under a VideoSeekBarView with two range marks and a play cursor, plus a
 * text showing the selected length. bindVideo must run first; it inflates the children, wires the
 * frame adapter and both listeners, and sets up the seek bar from the source duration. Pixel
 * positions (the marks' leftBound/rightBound and the accumulated scroll recycleScrollX) are turned
 * into frame counts by dividing by VideoSeekBarView.segmentWidth, then into milliseconds. The
 * results are reported to the OnSeekListener when scrolling stops, on a first mark drag, and on
 * each cursor move.
 */
package com.garreza.beautyplus.albumimport.videocut;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.beautyplus.R;
import com.lemon.faceu.common.utils.CommonScreenUtils;
import com.lemon.faceu.sdk.utils.FuLog;
import com.lm.components.utils.DimenUtils;

import java.util.Locale;

public class VideoSeekLayout extends RelativeLayout {
    private static final String TAG = "FragmentVideoSeekBar";
    public static final int MAX_DURATION_MS = 60_000;
    /**
     * Milliseconds covered by one seek-bar segment when the full MAX_DURATION_MS window is shown;
     * long videos use it as the per-frame duration.
     */
    public static final int FRAME_DURATION = MAX_DURATION_MS / VideoSeekBarView.segmentCount;

    //回调监听
    private OnSeekListener seekListener;

    private Context mContext;

    private RecyclerView previewList;
    private VideoSeekBarView seekBarView;
    private TextView durationText;

    /**
     * 视频路径
     */
    private String mVideoPath;

    //游标应处于左右坐标的距离
    private float leftBound = DimenUtils.dp2px(46f);
    /**
     * Placeholder only; initSeekRange replaces it with leftBound plus lastFrame segment widths
     * once the video is bound.
     */
    private float rightBound = CommonScreenUtils.getScreenWidth() - DimenUtils.dp2px(46f);

    //是否第一次滑动
    private boolean firstScrollPending = true;
    //总共滑动了多长水平距离
    private int recycleScrollX;

    //首帧帧数里起始帧的距离
    private float absoluteStartFrame;

    //总共时长
    private int sourceDuration;
    //视频时长
    private int mVideoDuration;


    //起始可见帧和最后可见帧
    private float firstFrame;
    private float lastFrame;

    //加载预览图用的
    private VideoPreviewAdapter previewAdapter;

    //选中的时长
    private float durationFrame = 0f;

    //是否是短视频
    private boolean isShortVideo;

    //每帧时长
    private int frameDuration = FRAME_DURATION;

    public VideoSeekLayout(Context context) {
        this(context, null);
    }

    public VideoSeekLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoSeekLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setmOnVideoSeekBarSeekListener(OnSeekListener seekListener) {
        this.seekListener = seekListener;
    }

    public void bindVideo(String videoPath, int duration) {
        // Inflates into this view itself, so the findViewById calls in initView can find the
        // preview list, seek bar and duration text.
        LayoutInflater.from(getContext()).inflate(R.layout.frag_video_seekbar, this);
        mVideoPath = videoPath;
        // maxDuration is the package field declared lower down; it is passed to the seek bar in
        // initSeekRange.
        maxDuration = MAX_DURATION_MS;
        frameDuration = FRAME_DURATION;
        sourceDuration = duration;
        mContext = getContext();
        initView();
    }

    private void initView() {
        previewList = findViewById(R.id.rv_video_preview);
        seekBarView = findViewById(R.id.view_video_seek_bar);
        durationText = findViewById(R.id.tvCurrentDuration);
        //预览图加载
        previewAdapter = new VideoPreviewAdapter(previewList, mContext, mVideoPath, frameDuration, sourceDuration);
        previewList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        previewList.setAdapter(previewAdapter);
        previewList.addOnScrollListener(mOnScrollListener);
        //设置滑动游标回调
        seekBarView.setOnMarkMoveListener(seekBarListener);
        // Must run after the views above are found, because it writes to durationText and
        // seekBarView.
        initSeekRange();
    }

    @SuppressLint("DefaultLocale")
    private void initSeekRange() {
        float frameU;
        mVideoDuration = sourceDuration;
        // Videos of at least MAX_DURATION_MS show a fixed 60.0s window, with each segment worth
        // FRAME_DURATION ms. Shorter videos spread their whole duration over segmentCount
        // segments, so one segment is worth duration / segmentCount ms and isShortVideo selects
        // that scale in every later conversion.
        if (mVideoDuration >= MAX_DURATION_MS) {
            durationText.setText(String.format(Locale.ENGLISH, "%.1fs", MAX_DURATION_MS / 1000.0f));
            frameU = FRAME_DURATION;
            lastFrame = VideoSeekBarView.segmentCount;
            isShortVideo = false;
            durationFrame = MAX_DURATION_MS;
        } else {
            durationText.setText(String.format(Locale.ENGLISH, "%.1fs", mVideoDuration / 1000.0f));
            frameU = mVideoDuration / VideoSeekBarView.segmentCount;
            lastFrame = VideoSeekBarView.segmentCount;
            isShortVideo = true;
            durationFrame = mVideoDuration;
        }
        seekBarView.configure(lastFrame, maxDuration, frameU);
        //右边界重新设置
        rightBound = (leftBound + (lastFrame * VideoSeekBarView.segmentWidth));
    }

    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // Only an idle list gets a settled range: it refreshes the visible frame indices,
            // loads their thumbnails and reports the new start and length in ms.
            if (RecyclerView.SCROLL_STATE_IDLE == newState) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
                    firstFrame = manager.findFirstCompletelyVisibleItemPosition();
                    lastFrame = manager.findLastCompletelyVisibleItemPosition();
                    //如果第一帧是0的话 强制从1开始
                    if (firstFrame == 0) {
                        firstFrame = 1;
                    }
                    // Loads from the first fully visible frame up to segmentCount - 1 frames past
                    // the last fully visible one, so thumbnails just off screen are ready.
                    previewAdapter.loadFramesInRange(((int) firstFrame), ((int) lastFrame) + VideoSeekBarView.segmentCount - 1);
                    FuLog.i(TAG, "mFirstFrame is " + firstFrame + " mLaseFrame is " + lastFrame);
                    float startFrameRes;
                    // While the list has scrolled no more than sideMargin, part of the leading
                    // margin is still on screen, so its remaining width is taken off the left mark
                    // before converting to frames. For example, with nothing scrolled and
                    // leftBound equal to sideMargin, the start frame is 0.
                    if (recycleScrollX <= VideoSeekBarView.sideMargin) {
                        startFrameRes = (leftBound - (VideoSeekBarView.sideMargin - recycleScrollX)) / VideoSeekBarView.segmentWidth;
                    } else {
                        startFrameRes = leftBound / (float) VideoSeekBarView.segmentWidth;
                    }
                    float offsetFrames = getScrollOffsetFrames();
                    float durationFrames = (rightBound - leftBound) / VideoSeekBarView.segmentWidth;
                    absoluteStartFrame = startFrameRes + offsetFrames;
                    // Converts frames to ms: a short video uses mVideoDuration / segmentCount per
                    // frame, a long one uses frameDuration per frame.
                    if (isShortVideo){
                        durationFrame = mVideoDuration * durationFrames / VideoSeekBarView.segmentCount;
                        seekListener.onSeekRangeChanged(absoluteStartFrame * mVideoDuration / VideoSeekBarView.segmentCount, durationFrame);
                    }else {
                        durationFrame = frameDuration * durationFrames;
                        seekListener.onSeekRangeChanged(absoluteStartFrame * frameDuration, durationFrame);
                    }
                    FuLog.i(TAG, "absoluteStartFrame is " + absoluteStartFrame + " durationFrame is " + durationFrames);
                }
            } else if (2 == newState) {
                if (seekListener != null) {
                    seekListener.onScrollIdle();
                }
            } else if (1 == newState) {
                if (seekListener != null) {
                    seekListener.onScrollIdle();
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Runs once. firstFrame is still 0 and lastFrame is segmentCount from initSeekRange,
            // so the first load covers frames 1 to 2 * segmentCount - 1.
            if (firstScrollPending) {
                previewAdapter.loadFramesInRange((int) (firstFrame + 1), (int) lastFrame + VideoSeekBarView.segmentCount - 1);
                firstScrollPending = false;
            }
            // Running total of horizontal scroll in pixels; scrolling back (negative dx) lowers
            // it. It is never reset, so it stays correct only while the list is not rebuilt.
            recycleScrollX += dx;
            FuLog.i(TAG, "mRecycleScrollX is " + recycleScrollX);
        }
    };

    private VideoSeekBarView.OnMarkMoveListener seekBarListener = new VideoSeekBarView.OnMarkMoveListener() {
        @SuppressLint("DefaultLocale")
        @Override
        public void onRangeChanged(float start, float end, boolean firstOperate) {
            // Stored so that the scroll-idle calculation and onCursorChanged use the marks' latest
            // pixel positions.
            leftBound = start;
            rightBound = end;
            float startFrameRes;
            float durationFrames;
            //由水平滑动带来的帧偏移量
            float offsetFrames = getScrollOffsetFrames();
            if (recycleScrollX <= VideoSeekBarView.sideMargin) {
                startFrameRes = (leftBound - (VideoSeekBarView.sideMargin - recycleScrollX)) / VideoSeekBarView.segmentWidth;
            } else {
                startFrameRes = leftBound / (float) VideoSeekBarView.segmentWidth;
            }
            durationFrames = (rightBound - leftBound) / VideoSeekBarView.segmentWidth;
            absoluteStartFrame = startFrameRes + offsetFrames;
            if (isShortVideo) {
                durationFrame = mVideoDuration * durationFrames / VideoSeekBarView.segmentCount;
                // The length label follows every mark move, but the listener is notified only when
                // firstOperate is true; later ranges reach it through the scroll-idle path.
                durationText.setText(String.format(Locale.ENGLISH, "%.1fs", durationFrame / 1000.0f));
                if (firstOperate) {
                    seekListener.onSeekRangeChanged(absoluteStartFrame * mVideoDuration / VideoSeekBarView.segmentCount, durationFrame);
                }
            } else {
                durationFrame = frameDuration * durationFrames;
                durationText.setText(String.format(Locale.ENGLISH, "%.1fs", durationFrame / 1000.0f));
                if (firstOperate) {
                    seekListener.onSeekRangeChanged(absoluteStartFrame * frameDuration, durationFrame);
                }
            }
            FuLog.i(TAG, "absoluteStartFrame is " + absoluteStartFrame + " durationFrame is " + durationFrames);
        }

        @Override
        public void onTouchStart() {
            if (seekListener != null) {
                seekListener.onScrollIdle();
            }
        }

        @Override
        public void onCursorChanged(float cursorIn, boolean isRelease) {
            if (seekListener != null) {
                //计算需要播放的帧的位置以及时间
                float mPlayFrameIndex = (cursorIn - leftBound) / VideoSeekBarView.segmentWidth;
                float startTime;
                if (isShortVideo) {
                    startTime = mPlayFrameIndex * mVideoDuration / VideoSeekBarView.segmentCount;
                } else {
                    startTime = mPlayFrameIndex * frameDuration;
                }
                seekListener.onPlayMarkChanged(startTime, isRelease);
                FuLog.i(TAG, "play mark play index " + cursorIn + " start frame is " + startTime + " start time is "
                        + startTime);
            }
        }
    };


    /**
     * 获取X方向总共滑动了多少个帧数
     */
    private float getScrollOffsetFrames() {
        // Scroll inside the leading margin shifts no frames. Past it, for example at sideMargin +
        // 2 * segmentWidth, the offset is 2 frames.
        if (recycleScrollX < VideoSeekBarView.sideMargin) {
            return 0f;
        }
        return (recycleScrollX - VideoSeekBarView.sideMargin) / VideoSeekBarView.segmentWidth;
    }


    /**
     * 视频最大时长
     */
    int maxDuration = 60_000;

    /**
     * onScrollIdle is called when list scrolling starts (dragging or settling) and when a seek-bar
     * touch begins.
     */
    public interface OnSeekListener {
        /**
         * seekbar滑动
         *
         * @param absoluteStartFrame 相对首帧起点
         * @param duration           时长
         */
        void onSeekRangeChanged(float absoluteStartFrame, float duration);

        /**
         * 播放位置游标改变时，返回播放帧或播放时间
         *
         * @param playPos   相对首帧起点，或者时间
         * @param isRelease 是否松开
         */
        void onPlayMarkChanged(float playPos, boolean isRelease);

        void onScrollIdle();
    }

    /**
     * durationFrame starts at MAX_DURATION_MS for long videos, so a video longer than that reports
     * true even before any drag. For a shorter video it is false until the marks change the
     * length.
     */
    public boolean isTrimmed() {
        return durationFrame != mVideoDuration;
    }

    /**
     * Does nothing before bindVideo, because seekBarView is only assigned in initView.
     */
    public void setCurrentPos(float curPos) {
        if (seekBarView != null) {
            seekBarView.setCurrentPos(curPos);
        }
    }


}
