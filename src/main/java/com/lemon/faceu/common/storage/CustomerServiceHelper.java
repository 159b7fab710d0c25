package com.lemon.faceu.common.storage;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.garreza.beautyplus.common.R;
import com.lemon.faceu.common.bitmap.CachedUrlImageLoader;
import com.lemon.faceu.common.cache.FileCacheRegistry;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.events.CustomerPromptEvent;
import com.lemon.faceu.sdk.event.EventBus;
import com.lemon.faceu.sdk.image.ImageLoader;
import com.lemon.faceu.sdk.utils.FuLog;
import com.lm.components.utils.BitmapUtils;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Helpers for the customer-service conversation. Every check here compares against the same
 * literal talker id, "10002@user", so changing it means changing each method and hasNoUnread
 * together.
 */
public class CustomerServiceHelper {

    public static final String TAG = "ag";
    /**
     * AtomicBoolean, so a value set on one thread is seen by reads on any other thread without
     * extra locking.
     */
    private AtomicBoolean enabled = new AtomicBoolean(false);

    public boolean getEnabled() {
        return enabled.get();
    }

    public void setEnabled(boolean isOpen) {
        this.enabled.set(isOpen);
    }

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call. JVM class initialisation
     * makes that creation happen once, even with concurrent callers.
     */
    private static class InstanceHolder {
        static final CustomerServiceHelper INSTANCE = new CustomerServiceHelper();
    }

    public static CustomerServiceHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 判断当前会话是否是官方信息
     *
     * @param sessionInfo 会话信息
     */
    public static boolean isCustomerMsg(SessionInfo sessionInfo) {

        // TextUtils.equals accepts null, so a null talker id gives false rather than throwing.
        return null != sessionInfo && TextUtils.equals(sessionInfo.getTalkerId(), "10002@user");
    }

    /**
     * 判断当前消息是否是官方信息
     *
     * @param msgInfo 消息信息
     */
    public static boolean isCustomerMsgInfo(MsgInfo msgInfo) {

        return null != msgInfo && TextUtils.equals(msgInfo.getTalkerId(), "10002@user");
    }

    /**
     * 图片消息有没有本地路径
     *
     * @param imgInfo 图片消息信息
     */
    public static boolean hasOriginalPath(ImgMsgInfo imgInfo) {

        return null != imgInfo && !TextUtils.isEmpty(imgInfo.getFileOriginalPath());
    }

    public static boolean isCustomerUser(AccountInfo accountInfo) {
        if (null != accountInfo && TextUtils.equals(accountInfo.getUid(), "10002@user")) {
            FuLog.d(TAG, accountInfo.getUid());
            return true;
        }
        return false;
    }

    public static boolean isCustomerUid(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return false;
        }
        return TextUtils.equals(uid, "10002@user");
    }

    /**
     * 只接受在本地存在的图片
     *
     * @param path 本地缓存的图片路径
     */
    private static Bitmap loadThumbnail(String path) {
        // Results are cached by path in the shared memory cache, so a second call for the same
        // path skips the disk and the decode.
        long start = System.currentTimeMillis();
        Bitmap scaledBmp;
        // An empty path or a file that is not on disk yields null; showMessageImage takes null as
        // the cue to load the network image.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        scaledBmp = (Bitmap) FuCore.getInstance().getMemoryCache().get(path);
        if (null == scaledBmp) {
            File bmpFile = new File(path);
            if (!bmpFile.exists()) {
                return null;
            }

            // The second argument is a fifth of the source's pixel height; a 1920-high image gives
            // 384.
            scaledBmp = BitmapUtils.decodeFile(path, BitmapUtils.decodeBounds(path).outHeight / 5, true);
            FuCore.getInstance().getMemoryCache().put(path, scaledBmp);
        }
        if (null != scaledBmp) {
            FuLog.d(TAG, "bitmap size = %d", scaledBmp.getByteCount() / 1024);
        }
        FuLog.d(TAG, "expenditure time %d", System.currentTimeMillis() - start);
        return scaledBmp;
    }

    /**
     * Returns "" when there is no message or no ext-info row, and passes through whatever path the
     * row holds, null included. The isEmpty check in loadLocalImage covers both cases.
     */
    private static String getOriginalPath(MsgInfo msgInfo) {
        if (null == msgInfo) {
            return "";
        }
        long extInfoId = msgInfo.getExtInfoId();
        ImgMsgInfo imgInfo = FuCore.getInstance().getStorageManager().getExtInfoStorage().queryById(extInfoId);
        if (null == imgInfo) {
            return "";
        }
        final String path = imgInfo.getFileOriginalPath();
        FuLog.d(TAG, "FileOriginalPath:" + path);
        return path;
    }

    /**
     * 加载本地图片
     */
    public static final Bitmap loadLocalImage(MsgInfo msgInfo) {
        final String path = getOriginalPath(msgInfo);
        if (!TextUtils.isEmpty(path)) {
            return loadThumbnail(path);
        }
        return null;
    }


    public static void showMessageImage(MsgInfo msgInfo, ImageView view) {
        final Bitmap bitmap = loadLocalImage(msgInfo);
        // The local file comes first; only a miss or a failed decode goes to the network.
        if (null == bitmap) {
            // 加载网络图片
            loadCustomerImage(msgInfo, view);
        } else {
            // 加载本地图片
            view.setImageBitmap(bitmap);
        }
    }

    public static void loadCustomerImage(MsgInfo customerInfo, final ImageView view) {
        // With no message or no ext-info row, the view is left as it is.
        if (null == customerInfo) {

            return;
        }

        final long extInfoId = customerInfo.getExtInfoId();

        ImgMsgInfo imgInfo = FuCore.getInstance().getStorageManager().getExtInfoStorage().queryById(extInfoId);
        if (null == imgInfo) {

            return;
        }

        final String url = imgInfo.getImageUrl();
        // Tag the view with the URL before loading, so the async callback can tell whether the
        // view has since been bound to another message.
        view.setTag(url);

        Bitmap bitmap = (Bitmap) FuCore.getInstance().getMemoryCache().get(url);
        if (null == bitmap) {
            CachedUrlImageLoader.getInstance().loadImage(url, FileCacheRegistry.getDefaultCache(), new ImageLoader.Callback() {
                @Override
                public void onImageLoaded(final String url, final Bitmap bitmap) {
                    FuLog.d(TAG, "load customer image url = %s", url);
                    if (null != bitmap) {
                        FuLog.d(TAG, "load customer image url = %s,bitmap = %d", url, bitmap.getByteCount() / 1024);
                    }

                    // The loader callback may arrive off the main thread, so the view is only
                    // touched from a main-looper post.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Skip the update if the view's tag changed while loading, as happens
                            // when a recycled view is reused.
                            if (TextUtils.equals(url, (String) view.getTag())) {
                                if (null != bitmap) {
                                    view.setImageBitmap(bitmap);
                                } else {
                                    // A failed load (null bitmap) shows the error placeholder
                                    // instead of leaving the previous image.
                                    view.setImageDrawable(FuCore.getInstance().getContext().getResources().getDrawable(R.drawable.im_customer_error_img_msg));
                                }
                            }
                        }
                    });
                    FuCore.getInstance().getMemoryCache().put(url, bitmap);
                }
            });
        } else {
            view.setImageBitmap(bitmap);
        }
    }

    /**
     * 是否没有未读信息
     *
     * @return 没有true 有false
     */
    public static boolean hasNoUnread() {
        // Zero or a negative count both count as no unread messages.
        return FuCore.getInstance().getStorageManager().getTalkerStorage().getUnreadCount("10002@user") <= 0;
    }

    /**
     * 安排提示事件
     */
    public void scheduleInitEvent() {
        // The reset runs before the post, so it is in place by the time the event fires 2.5 s
        // later on the main looper.
        setPromptState(0);
        // 安排提示事件
        Handler handler = new Handler(FuCore.getInstance().getContext().getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CustomerPromptEvent promptEvent = new CustomerPromptEvent();
                EventBus.getDefault().post(promptEvent);
            }
        }, 2500L);
    }

    /**
     * 设置提示状态
     */
    public void setPromptState(int state) {
        // Both keys always receive the same value.
        PreferenceStore.getInstance().setInt(20168, state);
        PreferenceStore.getInstance().setInt(20167, state);
    }

    /**
     * 决定是否显示客服的提示
     *
     * @param alertUid 用户id
     * @return 显示true 反之false
     */
    public boolean shouldShowPrompt(String alertUid) {
        // A missing key reads as 0. The prompt shows only when the stored state is not 1, there
        // are no unread customer messages, and the uid is the customer id.
        final int previousState = PreferenceStore.getInstance().getInt(20166, 0);
        if (previousState != 1
                && hasNoUnread()
                && isCustomerUid(alertUid)) {
            return true;
        } else {

            return false;
        }
    }

    /**
     * 功能是否被打开
     */
    public static boolean isFeatureEnabled() {
        // Any nonzero stored value counts as enabled; an absent key defaults to 0, which means
        // off.
        int state = PreferenceStore.getInstance().getInt(20164, 0);
        return state != 0;
    }

    /**
     * 是硬编码的类型
     */
    public static boolean isSpecialType(int type) {
        // Only 5000 matches.
        return type == 5000;
    }
}
