/*
 * One full-page card for a template. It inflates its layout, shows the author avatar and name, the
 * title, the duration and the cover image, and offers a TextureView whose Surface a player can
 * draw into. A pager adapter calls bind() with a template and its index. The owner gets content
 * taps through ContentClickListener and learns through SurfaceChangeListener when getSurface()
 * becomes non-null. Tapping the author row logs a click, then either opens the author page in
 * another installed app or offers an install dialog, both through one shared ConfirmDialog.
 * showLoading() and hideLoading() drive a delayed CommonProgressBar through a main-thread handler.
 */
package com.ixdenor.feedx.template.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.prefs.PreferenceHelper;
import com.lemon.faceu.sdk.utils.FuLog;
import com.lm.components.utils.DimenUtils;
import com.ss.android.common.util.ToolUtils;
import com.ixdenor.feedx.EventTracker;
import com.ixdenor.feedx.R;
import com.ixdenor.feedx.base.bean.TemplateBean;
import com.ixdenor.feedx.template.AppMarketHelper;
import com.ixdenor.libcutsame.widget.dialog.ConfirmDialog;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class TemplatePageItem extends RelativeLayout {
    private static final String TAG = "TemplatePageItem";

    RelativeLayout contentLayout;
    ImageView coverView;
    TextureView mTextureView;
    TextView titleView;
    TextView countView;
    private ImageView avatarView;
    private TextView userNameView;
    private View userInfoView;
    CommonProgressBar loadingBar;
    ImageView playIcon;

    Context mContext;
    ContentClickListener contentClickListener;
    SurfaceChangeListener surfaceChangeListener;
    /**
     * Wraps the TextureView's SurfaceTexture while it exists; null before it becomes available and
     * after it is destroyed.
     */
    Surface mSurface;
    /**
     * Bound to the main looper so the delayed loading runnable runs on the UI thread.
     */
    Handler mUiHandler;

    private TemplateBean templateBean;
    /**
     * One-based index as sent in click tracking; bind() receives the adapter's zero-based index.
     */
    private int position;

    /**
     * Created lazily and reused by both dialog paths; each path replaces the listeners and texts
     * before showing it.
     */
    private ConfirmDialog confirmDialog;
    private String photoRatio;
    /**
     * -1 means no look, in which case looks_id is left out of tracking.
     */
    private long lookId;
    private String lookName;

    public void setPhotoRatio(String photoRatio) {
        this.photoRatio = photoRatio;
    }

    public void setLookId(long lookId) {
        this.lookId = lookId;
    }

    public int getPosition() {
        return position;
    }

    public void setLookName(String lookName) {
        this.lookName = lookName;
    }

    public TemplatePageItem(Context context) {
        this(context, null);
    }

    public TemplatePageItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TemplatePageItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    protected void init(Context context) {
        mContext = context;
        mUiHandler = new Handler(Looper.getMainLooper());

        LayoutInflater.from(context).inflate(R.layout.layout_feed_template_item, this);
        contentLayout = findViewById(R.id.rl_following_shot_res_item_content);
        coverView = findViewById(R.id.cut_same_feed_cover_iv);
        mTextureView = findViewById(R.id.cut_same_feed_video_view);
        titleView = findViewById(R.id.cut_same_feed_title_tv);
        countView = findViewById(R.id.cut_same_feed_extra_tv);
        avatarView = findViewById(R.id.cut_same_user_avatar_iv);
        userInfoView = findViewById(R.id.cut_same_user_info_view);
        userNameView = findViewById(R.id.cut_same_user_name_tv);
        loadingBar = findViewById(R.id.pb_following_shot_res_item_loading);
        playIcon = findViewById(R.id.iv_following_shot_res_item_play);


        // Field initializers run right after super(), before init() is called, so surfaceListener
        // and loadingRunnable are already set here.
        mTextureView.setSurfaceTextureListener(surfaceListener);
        // Outline clipping needs API 21; on older versions the video and cover keep square
        // corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            RoundedOutlineProvider provider = new RoundedOutlineProvider(DimenUtils.dp2px(7.0f));
            mTextureView.setOutlineProvider(provider);
            mTextureView.setClipToOutline(true);
            coverView.setOutlineProvider(provider);
            coverView.setClipToOutline(true);
        }

        contentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contentClickListener != null) {
                    contentClickListener.onContentClick();
                }
            }
        });

    }

    public void setIContentClkLsn(ContentClickListener l) {
        contentClickListener = l;
    }

    public void setISurfaceChangeLsn(SurfaceChangeListener l) {
        surfaceChangeListener = l;
    }

    public void setCoverVisible(boolean isVisible) {
        coverView.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void loadCover(TemplateBean mediaResource) {
        Glide.with(coverView.getContext())
                .load(mediaResource.getCover().getUrl())
                .into(coverView);
    }

    public void bind(final TemplateBean bean, int position) {
        // A null bean leaves the previous binding and click handlers in place.
        if (bean == null) {
            FuLog.e(TAG, "empty res info");
            return;
        }
        templateBean = bean;
        // Stored one-based: adapter index 0 is tracked as template_position 1.
        this.position = position + 1;
        RequestOptions options = new RequestOptions()
                .transform(new RoundedCorners(DimenUtils.dp2px(14f)));
        Glide.with(avatarView.getContext())
                .load(bean.getAuthor().getAvatarUrl())
                .apply(options)
                .into(avatarView);
        userNameView.setText(bean.getAuthor().getName());
        titleView.setText(bean.getTitle());
        // getDuration() is divided by 1000 to get the seconds formatDuration expects, e.g. 75000
        // gives 75, shown as "01:15".
        countView.setText(formatDuration(bean.getDuration() / 1000));

        Glide.with(coverView.getContext())
                .load(bean.getCover().getUrl())
                .into(coverView);

        // Re-registered on each bind, so the click uses the bean captured here.
        userInfoView.setOnClickListener(new OnClickListener() {//user profile
            @Override
            public void onClick(View v) {
                trackClick("avatar");

                // Builds a scheme URI with the author id as user_id and aims the intent at a fixed
                // component in another package.
                String userId = String.valueOf(bean.getAuthor().getId());
                String schemeUrl = "videocut://user/homepage?user_id=" + userId;
                Uri naviUri = Uri.parse(schemeUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                //package and class name must be valid
                intent.setComponent(new ComponentName("com.lemon.lv",
                        "com.ixdenor.launcher.precondition.NotifyActivity"));
                intent.setData(naviUri);
                Context context = FuCore.getInstance().getContext();
                // If the intent resolves to an installed app, it is opened, possibly after a
                // one-time confirmation; otherwise the install dialog is shown.
                if (ToolUtils.isInstalledApp(context, intent)) {
                    openInVegaWithDialog(intent);
                } else {
                    showInstallDialog();
                }

            }
        });
    }


    public void trackClick(String type) {
        // Nothing is sent before bind() has stored a bean, or while no content click listener is
        // set.
        if (templateBean == null || contentClickListener == null) {
            return;
        }
        Map<String, String> extras = new HashMap<>();
        extras.put("template_id", String.valueOf(templateBean.getId()));
        extras.put("action", type);
        extras.put("template_position", String.valueOf(position));

        // photoRatio is null if setPhotoRatio was never called; the HashMap stores the null value
        // as is.
        extras.put("picture_scale", photoRatio);
        if (lookId != -1L) {
            extras.put("looks_id", String.valueOf(lookId));
        }
        if (!TextUtils.isEmpty(lookName)) {
            extras.put("looks", lookName);
        }

        EventTracker.INSTANCE.onEvent("click_template_preview_function", extras);

    }

    private void openInVegaWithDialog(final Intent intent) {
        // The preference records that the confirmation has been shown once; after that the
        // activity is started directly.
        boolean isShowDialog = PreferenceHelper.getInstance(FuCore.getInstance().getContext())
                .getBoolean("is_already_show_go_to_vega_dialog");
        if (isShowDialog) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            FuCore.getInstance().getContext().startActivity(intent);
        } else {
            if (confirmDialog == null) {
                confirmDialog = new ConfirmDialog(mContext);
            }
            confirmDialog.setNegativeClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.setPositiveClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    FuCore.getInstance().getContext().startActivity(intent);
                    confirmDialog.dismiss();
                    FuLog.i(TAG, "open by scheme");
                }
            });
            confirmDialog.setPositiveText(mContext.getString(R.string.str_open));
            confirmDialog.setTitle(mContext.getString(R.string.open_vega));
            confirmDialog.setContent("");
            confirmDialog.show();
            // The flag is saved as soon as the dialog is shown, so dismissing it with the negative
            // button still skips the dialog next time.
            PreferenceHelper.getInstance(FuCore.getInstance().getContext())
                    .putBoolean("is_already_show_go_to_vega_dialog", true);
        }
    }

    private void showInstallDialog() {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(mContext);
        }
        confirmDialog.setNegativeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                Map<String, String> extras = new HashMap<>();
                extras.put("click", "cancel");
                EventTracker.INSTANCE.onEvent("click_install_videocut_popup", extras);
            }
        });
        confirmDialog.setPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> extras = new HashMap<>();
                extras.put("click", "install");
                EventTracker.INSTANCE.onEvent("click_install_videocut_popup", extras);

                AppMarketHelper.launchAppDetail(mContext, "com.lemon.lv");
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setPositiveText(mContext.getString(R.string.str_go_to_download));
        confirmDialog.setTitle(mContext.getString(R.string.str_vega_not_download));
        confirmDialog.setContent(mContext.getString(R.string.str_download_vega));
        confirmDialog.show();
        // An exposure event with no extras is logged each time this dialog is shown.
        HashMap<String, String> extras = new HashMap<>();
        EventTracker.INSTANCE.onEvent("show_install_videocut_popup", extras);
    }

    private String formatCount(long count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        if (count <= 99999) {
            return (new DecimalFormat("#.0")).format((double) count / 10000d) + "w";
        }
        if (count <= 99999999) {
            return ((int) (count / 10000)) + "w";
        }
        return (new DecimalFormat("#.0")).format((double) count / 1e8d) + "亿";
    }

    /**
     * Takes seconds. Under a minute it shows "00:ss", e.g. 7 gives "00:07". Otherwise minutes get
     * a leading "0" below ten, e.g. 75 gives "01:15".
     */
    private String formatDuration(long duration) {
        if (duration < 60) {
            return "00:" + (duration < 10 ? "0" + duration : String.valueOf(duration));
        }

        // Minutes are not split into hours, e.g. 3725 gives minute 62 and second 5, shown as
        // "62:05".
        int minute = (int) (duration / 60);
        int second = (int) (duration % 60);
        return (minute < 10 ? "0" + minute : String.valueOf(minute)) + ":" + (second < 10 ? "0" + second : String.valueOf(second));

    }

    TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            // A new Surface is made for each available texture. The listener is told only after
            // mSurface is set, so getSurface() returns it from inside the callback.
            mSurface = new Surface(surface);
            if (surfaceChangeListener != null) {
                surfaceChangeListener.onSurfaceAvailable();
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // The Surface wrapper is released and cleared before the texture goes away, so
            // getSurface() returns null until the next available callback.
            if (mSurface != null) {
                mSurface.release();
                mSurface = null;
            }
            // Returning true lets TextureView release the SurfaceTexture.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };

    public Surface getSurface() {
        return mSurface;
    }

    Runnable loadingRunnable = new Runnable() {
        @Override
        public void run() {
            // The play icon is hidden while the spinner shows, and loadingBar.show() fades in from
            // alpha 0.
            if (loadingBar != null) {
                loadingBar.setVisibility(View.VISIBLE);
                playIcon.setVisibility(GONE);
                loadingBar.show();
            }
        }
    };

    public void showLoading() {
        // Removing first keeps at most one pending runnable, so repeated calls restart the 500 ms
        // delay; a load that ends within it never shows the spinner.
        mUiHandler.removeCallbacks(loadingRunnable);
        mUiHandler.postDelayed(loadingRunnable, 500);
    }

    public void setPlayIconVisible(boolean isVisible) {
        playIcon.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void hideLoading() {
        // Cancels a pending delayed show before fading out; if the bar is already GONE, hide()
        // does nothing.
        mUiHandler.removeCallbacks(loadingRunnable);
        loadingBar.hide();
    }

    public CharSequence getCount() {
        return countView.getText();
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    public interface ContentClickListener {
        void onContentClick();
    }

    public interface SurfaceChangeListener {
        void onSurfaceAvailable();
    }
}
