/*
 * Shows video thumbnails in a horizontal RecyclerView. There is a spacer view at each end and one
 * frame image at every middle position. The constructor reserves one JPEG cache path per middle
 * item. Binding tags each ImageView with its path and shows whatever file is already there, or a
 * placeholder. loadFramesInRange extracts the frames for a span of positions on a background
 * executor, writes them to those paths, and posts back to the UI thread to refresh the tagged
 * views. getItemCount also decides whether the video counts as short, which changes how frame
 * times are spaced, so it must run before isShortVideo is read.
 */
package com.garreza.beautyplus.albumimport.videocut;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.garreza.beautyplus.R;
import com.lemon.faceu.common.constants.Constants;
import com.lemon.faceu.sdk.utils.FuLog;
import com.lm.components.thread.AsyncExecutor;
import com.lm.components.utils.BitmapUtils;
import com.lm.components.utils.DimenUtils;
import com.lm.components.utils.Md5Utils;
import com.lm.components.utils.StringUtils2;
import com.ss.android.vesdk.VEFrameAvailableListener;
import com.ss.android.vesdk.VEUtils;

import java.io.File;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class VideoPreviewAdapter extends RecyclerView.Adapter {

    private static final String TAG = "VideoPreviewAdapter";
    private Context mContext;
    private RecyclerView recyclerView;
    private String mVideoPath;
    /**
     * Entry k is the cache file for adapter position k + 1. The two spacer positions, first and
     * last, have no entry.
     */
    private List<String> framePaths;
    private int frameWidth;
    /**
     * Set to 0 in initVideoInfo. extractFrame rotates a frame only when this is nonzero.
     */
    private long rotation;
    private int thumbHeight;
    /**
     * Spacing between frame times for videos of 60 s or more. Item k is taken at frameIntervalMs *
     * k.
     */
    private int frameIntervalMs;
    private int mVideoDuration;
    private final int VIEW_TYPE_HEADER = 1001;
    private final int VIEW_TYPE_ITEM = 1002;
    /**
     * Written by every getItemCount call, not only at construction.
     */
    private boolean isShortVideo;
    /**
     * For short videos, the duration split into segmentCount equal steps by integer division. For
     * example, 42000 ms over 7 segments gives 6000 ms, so item k is taken at 6000 * k.
     */
    private int frameStepShort;
    /**
     * A nonzero value narrows the last frame item in onBindViewHolder.
     */
    private float lastItemWidthRatio = 0.0f;

    private static final int MAX_RANDOM_BOUND = 1000000;
    /**
     * Feeds the random part of each cache file name.
     */
    static Random random = new Random(System.currentTimeMillis());

    public VideoPreviewAdapter(RecyclerView recyclerView, Context context, String videoPath, int frameIntervalMs, int videoDuration) {
        framePaths = new ArrayList<>();
        // Overwritten with 1080 by initVideoInfo at the end of the constructor.
        thumbHeight = DimenUtils.dp2px(57.0f);
        this.mContext = context;
        this.mVideoPath = videoPath;
        this.recyclerView = recyclerView;
        this.frameIntervalMs = frameIntervalMs;
        this.mVideoDuration = videoDuration;
        this.frameStepShort = mVideoDuration / VideoSeekBarView.segmentCount;
        String framePathDir = Constants.volatileCacheDir;
        StringUtils2.makeDirs(framePathDir);
        // getItemCount() here also sets isShortVideo before any frame is loaded. The loop stops at
        // count - 2, giving exactly one path per middle item.
        for (int i = 0; i < getItemCount() - 2; i++) {
            // The name is the MD5 of the current time plus a random int, so paths made in the same
            // millisecond still differ.
            String path = framePathDir + "/" + Md5Utils.md5(System.currentTimeMillis() + "-" + random.nextInt(MAX_RANDOM_BOUND)) + ".jpg";
            framePaths.add(path);
        }
        initVideoInfo();

    }

    /**
     * left is inclusive and right is exclusive, both as adapter positions. Views are looked up by
     * tag now, on the calling thread, before any background work starts. A position whose view
     * isn't attached yields null, and that null is skipped later.
     */
    public void loadFramesInRange(int left, int right) {
        List<ImageView> thumbViews = new ArrayList<>();
        for (int i = left; i < right; i++) {
            // i != 0 skips the leading spacer, and i - 1 < size skips the trailing one.
            if (i - 1 < framePaths.size() && i != 0) {
                String path = framePaths.get(i - 1);
                thumbViews.add((ImageView) recyclerView.findViewWithTag(path));
            }
        }
        // Frames are extracted one after another in a single background task. Each frame posts its
        // own UI update as soon as its file is written.
        AsyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                for (int i = left; i < right; i++) {
                    if (i - 1 < framePaths.size() && i != 0) {
                        int itemIndex = i - 1;
                        String path = framePaths.get(itemIndex);
                        if (isShortVideo) {
                            // The time uses the item index, not the adapter position. So position
                            // 1 with a 5000 ms step is extracted at 0.
                            extractFrame(frameStepShort * itemIndex, itemIndex);
                        } else {
                            extractFrame(frameIntervalMs * itemIndex, itemIndex);
                        }

                        int position = i;
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // thumbViews was filled with consecutive positions starting at
                                // max(left, 1), so subtracting that start maps back to the list.
                                // For left 0 and right 4, positions 1..3 sit at indices 0..2, so
                                // position 3 reads index 2.
                                if ((position - Math.max(left, 1) < thumbViews.size()) && (thumbViews.get(position - Math.max(left, 1)) != null)) {
                                    setThumbnail(path, thumbViews.get(position - Math.max(left, 1)));

                                }
                            }
                        });
                    }
                }
            }
        }, "loadNewData");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER) {
            View headerView = View.inflate(mContext, R.layout.item_video_preview_header, null);
            HeaderViewHolder holder = new HeaderViewHolder(headerView);
            return holder;
        }
        View itemView = View.inflate(mContext, R.layout.item_video_preview, null);
        ItemViewHolder holder = new ItemViewHolder(itemView);
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Spacer positions need no binding.
        if (VIEW_TYPE_ITEM == getItemViewType(position)) {

            int indentPosition;
            if (isShortVideo) {
                indentPosition = position - 1;//一头一尾需要减去
            } else {
                indentPosition = (position - 1) % VideoSeekBarView.segmentCount;
            }

            // Position p shows framePaths[p - 1], matching the offset used in loadFramesInRange.
            String path = framePaths.get(position - 1);
            ImageView imageView = ((ItemViewHolder) holder).thumbnailView;
            // Only the last middle item, at count - 2, can take a scaled width. Every other item
            // is reset to the full width, because recycled holders may carry the scaled one.
            if ((position == getItemCount() - 2) && (lastItemWidthRatio != 0)) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                layoutParams.width = (int) ((VideoSeekBarView.segmentWidth + 1) * lastItemWidthRatio);
                imageView.setLayoutParams(layoutParams);
            } else {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                layoutParams.width = (int) (VideoSeekBarView.segmentWidth + 1);
                imageView.setLayoutParams(layoutParams);

            }
            // loadFramesInRange finds the view through this tag once the frame is written.
            imageView.setTag(path);
            setThumbnail(path, imageView);
        }
    }

    private void setThumbnail(String path, ImageView imageView) {
        // decodeFile gives null while the file doesn't exist yet (not extracted, or extraction
        // failed), which shows the placeholder.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);

        } else {
            imageView.setImageResource(R.drawable.bg_feedback_image_placeholder);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The first and last positions are the end spacers.
        if (position == 0 || position == getItemCount() - 1) {
            return VIEW_TYPE_HEADER;
        }
        return VIEW_TYPE_ITEM;

    }

    /**
     * 帧数
     */
    @Override
    public int getItemCount() {
        // Below 60000 ms the count is fixed at segmentCount + 2, which is 9 with the default of 7.
        // At 90000 ms with a 5000 ms interval, 90000 / 5000 = 18, which gives 20 items.
        if (mVideoDuration < 60 * 1000) {
            isShortVideo = true;
            return VideoSeekBarView.segmentCount + 2;//一头一尾，短视频短于60s,固定7帧
        } else {
            isShortVideo = false;
            lastItemWidthRatio = (mVideoDuration / frameIntervalMs) -(mVideoDuration / frameIntervalMs );
            return (int) (Math.ceil((mVideoDuration) / frameIntervalMs) + 2);//一头一尾
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        ImageView headerIcon;
        ImageView headerImageView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            headerImageView = itemView.findViewById(R.id.iv_header);
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnailView;

        public ItemViewHolder(View view) {
            super(view);
            thumbnailView = view.findViewById(R.id.im_video_preview_item);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) thumbnailView.getLayoutParams();
            layoutParams.width = (int) VideoSeekBarView.segmentWidth + 1;
            thumbnailView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Splits whole seconds into minutes and seconds, dropping a zero minute. 75 gives "1:15" and 9
     * gives ":09".
     */
    private String formatTime(int totalSeconds) {
        int minutes = totalSeconds / 60;
        int seconds = (totalSeconds - minutes * 60) % 60;
        return (minutes == 0) ? String.format(Locale.getDefault(), ":%02d", seconds)
                : String.format(Locale.getDefault(), "%d:%02d", minutes, seconds);
    }


    /**
     * Requests frames segmentWidth + 1 pixels wide, the same width the item views use, so a
     * thumbnail fills its slot.
     */
    private void initVideoInfo() {
        frameWidth = 1080;
        thumbHeight = 1080;
        try {
            rotation = 0;
            frameWidth = (int) (VideoSeekBarView.segmentWidth) + 1;
        } catch (Exception e) {
            FuLog.d(TAG, e.getMessage());
        }
    }

    /**
     * Asks VEUtils for a single frame at frameTime ms and saves it as JPEG to framePaths[index].
     * This runs on the background thread of loadFramesInRange.
     */
    private void extractFrame(int frameTime, final int index) {
        try {
            Log.d(TAG, "veutill get one frame start" + System.currentTimeMillis());
            int[] desired = new int[1];
            desired[0] = frameTime;
            VEUtils.getVideoFrames(mVideoPath, desired, frameWidth, -1, false, new VEFrameAvailableListener() {
                @Override
                public boolean processFrame(ByteBuffer data, int width, int height, int timestamp) {
                    Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    // The buffer is read from position 0 into an ARGB_8888 bitmap, so it must hold
                    // width * height * 4 bytes.
                    result.copyPixelsFromBuffer(((Buffer) data).position(0));
                    Log.d(TAG, "veutill get one frame end" + System.currentTimeMillis());

                    if (rotation != 0) {
                        Matrix m = new Matrix();
                        m.setRotate(rotation);
                        Bitmap bitmap = result;
                        result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, false);
                    }
                    // Writing to the path fixed in the constructor is what lets binding and the UI
                    // callback find this frame.
                    String frameName = framePaths.get(index);
                    BitmapUtils.saveBitmap(Bitmap.CompressFormat.JPEG, result, new File(frameName));
                    return false;
                }
            });

        } catch (Exception e) {
            // Failures are only logged. No file is written, so the view keeps its placeholder.
            FuLog.d(TAG, "getBitmap error " + e);
        }

    }

}
