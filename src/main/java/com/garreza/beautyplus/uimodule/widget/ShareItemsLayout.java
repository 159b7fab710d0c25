/*
 * A row of share-platform buttons that turns a tap into a deep-link Uri and hands it to a
 * listener. initData reads a Bundle, records which apps are installed and makes visible the rows
 * whose bits are set in the mask. A click usually checks that the app is installed, stores the
 * platform, asks ItemsClickEventListener for the share type, then checkShareReady either lets
 * dispatchShare run now or sets pendingShare and shows that row's spinner. A later setImagePath
 * call then finishes the waiting share. Fields platform, shareType and pendingShare carry state
 * between these steps.
 */
package com.garreza.beautyplus.uimodule.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.garreza.beautyplus.uimodule.R;
import com.lemon.faceu.common.constants.Constants;
import com.lemon.faceu.common.utils.PackageUtils;
import com.lemon.faceu.common.utils.CommonScreenUtils;
import com.lemon.faceu.sdk.utils.FuLog;
import com.lm.components.utils.StringUtils2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ShareItemsLayout extends LinearLayout {
  private static final String TAG = "ShareItemsLayout";

  public static final String SHARE_KEY = "key.share.key";
  public static final String DATA_PATH_KEY = "key.share.data.path";
  public static final String DATA_URL_KEY = "key.share.data.url";
  public static final String DATA_TITLE_KEY = "key.share.data.title";
  public static final String DATA_SUB_TITLE_KEY = "key.share.data.sub.title";
  public static final String DATA_WEIBO_TOPIC_KEY = "key.share.data.weibo.topic";
  public static final String SHARE_BITS_KEY = "key.share.bit.all";
  public static final String DATA_COVER_URL_KEY = "key.share.data.cover.url";
  public static final String ENCODE_FLAG_KEY = "key.share.encode.flag";
  public static final String FAILED_CALLBACK_KEY = "key.share.failed.callback";

  /**
   * Bits for the SHARE_BITS_KEY mask; the default mask is 1|2|4|16|32 = 55.
   */
  public static final int FLAG_WECHAT = 1 << 0;
  public static final int FLAG_CIRCLE = 1 << 1;
  public static final int FLAG_SINA = 1 << 2;
  public static final int FLAG_QQ = 1 << 3;
  public static final int FLAG_QZONE = 1 << 4;
  public static final int FLAG_MORE = 1 << 5;

  // QQ is not shown by default
  private static final int DEFAULT_SHARE_BITS =
      FLAG_WECHAT | FLAG_CIRCLE | FLAG_SINA | FLAG_QZONE | FLAG_MORE;

  /**
   * Spinners shown while a share waits for its image; hideAllProgress hides all of them.
   */
  private View pbWechat = null;
  private View pbCircle = null;
  private View pbQq = null;
  private View pbQzone = null;
  private View pbSina = null;
  private View pbMore = null;

  /**
   * Row containers: the constructor sets each width to itemWidth, and initData makes rows visible
   * by mask.
   */
  private ViewGroup rlWechat = null;
  private ViewGroup rlCircle = null;
  private ViewGroup rlQq = null;
  private ViewGroup rlQzone = null;
  private ViewGroup rlSina = null;
  private ViewGroup rlMore = null;

  private String title;
  private String subTitle;
  private String weiboTopic;
  private int shareBits;
  private String shareUrl;
  private String coverUrl;
  private String imagePath;
  /**
   * Set from SHARE_KEY (default 2), then replaced on each click when an ItemsClickEventListener is
   * set; 2 shares shareUrl, 0 and 1 need a local imagePath.
   */
  private int shareType;

  /**
   * Set by checkShareReady only when a ShareItemsListener exists; cleared and consumed by
   * setImagePath or resetShareState.
   */
  private boolean pendingShare = false;
  /**
   * When false, encodeParam returns its input unchanged, so values go into the Uri raw.
   */
  private boolean encodeEnabled = true;
  private boolean showFailedTip;
  private ShareItemsListener shareItemsListener;
  private ItemsClickEventListener itemsClickEventListener;

  private int itemWidth;
  private ImageView ivWechat;
  private ImageView ivCircle;
  private ImageView ivSina;
  private ImageView ivQq;
  private ImageView ivQzone;
  private ImageView ivMore;

  private View uG;
  private String platform;
  private Context mContext;

  public ShareItemsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    mContext = context;
    // With attach set to this, the inflated content becomes children of this layout.
    uG = LayoutInflater.from(context).inflate(R.layout.layout_share_platform_content, this);

    // Screen width minus 8dp on each side, split into five; e.g. 1080px at density 3 gives (1080 -
    // 24*2) / 5 = 206px.
    itemWidth = (CommonScreenUtils.getScreenWidth() - CommonScreenUtils.dpToPx(8.0F) * 2) / 5;

    ivWechat = uG.findViewById(R.id.iv_share_to_wechat);
    ivCircle = uG.findViewById(R.id.iv_share_to_circle);
    ivSina = uG.findViewById(R.id.iv_share_to_sina);
    ivQq = uG.findViewById(R.id.iv_share_to_qq);
    ivQzone = uG.findViewById(R.id.iv_share_to_qzone);
    ivMore = uG.findViewById(R.id.iv_share_more);

    pbWechat = uG.findViewById(R.id.pb_wechat_share);
    pbCircle = uG.findViewById(R.id.pb_circle_share);
    pbQq = uG.findViewById(R.id.pb_qq_share);
    pbQzone = uG.findViewById(R.id.pb_qzone_share);
    pbSina = uG.findViewById(R.id.pb_sina_share);
    pbMore = uG.findViewById(R.id.pb_more_share);

    rlWechat = uG.findViewById(R.id.rl_share_wechat);
    rlCircle = uG.findViewById(R.id.rl_share_circle);
    rlQq = uG.findViewById(R.id.rl_share_qq);
    rlQzone = uG.findViewById(R.id.rl_share_qzone);
    rlSina = uG.findViewById(R.id.rl_share_sina);
    rlMore = uG.findViewById(R.id.rl_share_more);

    ivQq.setOnClickListener(qqClickListener);
    ivQzone.setOnClickListener(qzoneClickListener);
    ivWechat.setOnClickListener(wechatClickListener);
    ivCircle.setOnClickListener(circleClickListener);
    ivSina.setOnClickListener(weiboClickListener);
    ivMore.setOnClickListener(moreClickListener);

    // The cast needs each row's parent in the layout to be a LinearLayout, or a ClassCastException
    // is thrown here.
    LinearLayout.LayoutParams llParamsWechat = (LinearLayout.LayoutParams) rlWechat.getLayoutParams();
    llParamsWechat.width = itemWidth;
    rlWechat.setLayoutParams(llParamsWechat);

    LinearLayout.LayoutParams llParamsCircle = (LinearLayout.LayoutParams) rlCircle.getLayoutParams();
    llParamsCircle.width = itemWidth;
    rlCircle.setLayoutParams(llParamsCircle);

    LinearLayout.LayoutParams llParamsQq = (LinearLayout.LayoutParams) rlQq.getLayoutParams();
    llParamsQq.width = itemWidth;
    rlQq.setLayoutParams(llParamsQq);

    LinearLayout.LayoutParams llParamsQzone = (LinearLayout.LayoutParams) rlQzone.getLayoutParams();
    llParamsQzone.width = itemWidth;
    rlQzone.setLayoutParams(llParamsQzone);

    LinearLayout.LayoutParams llParamsSina = (LinearLayout.LayoutParams) rlSina.getLayoutParams();
    llParamsSina.width = itemWidth;
    rlSina.setLayoutParams(llParamsSina);

    LinearLayout.LayoutParams llParamsMore = (LinearLayout.LayoutParams) rlMore.getLayoutParams();
    llParamsMore.width = itemWidth;
    rlMore.setLayoutParams(llParamsMore);
  }

  public ShareItemsLayout(Context context) {
    // Chains to the three-argument constructor with defStyleAttr 0.
    this(context, null);
  }

  public ShareItemsLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * False until initData runs, so a tap before then shows the not-found toast.
   */
  private boolean isQqInstalled;
  private boolean isWechatInstalled;
  private boolean isWeiboInstalled;

  /**
   * Callbacks toward the host; getErrorTips supplies the message when an image share has no path.
   */
  public interface ShareItemsListener {
    void onPlatformSelected(String platform);

    void onPlatformSwitched(String platform);

    void onPlatformDismissed(String platform);

    void onShareError(String msg);

    void onShareUnavailable();

    void onShareUri(Uri uri);

    void onCloseClick();

    String getErrorTips();
  }

  /**
   * queryShareType picks the share type per platform before the readiness check; onShareStart
   * follows an immediate dispatch.
   */
  public interface ItemsClickEventListener {
    int queryShareType(String platform);
    void onShareStart(String platform);
  }

  /**
   * If a tap was waiting for the image, the share runs now with the stored platform and shareType;
   * this path does not call onShareStart.
   */
  public void setImagePath(String imagePath) {
    this.imagePath = imagePath;
    if (pendingShare) {
      pendingShare = false;
      dispatchShare();
    }
  }

  /**
   * Views may only be touched on the main thread, so calls from other threads post the work to the
   * main looper.
   */
  private void hideAllProgress() {
    if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
      new Handler(Looper.getMainLooper()).post(new Runnable() {
        @Override public void run() {
          pbWechat.setVisibility(View.GONE);
          pbCircle.setVisibility(View.GONE);
          pbQq.setVisibility(View.GONE);
          pbQzone.setVisibility(View.GONE);
          pbSina.setVisibility(View.GONE);
          pbMore.setVisibility(View.GONE);
        }
      });
    } else {
      pbWechat.setVisibility(View.GONE);
      pbCircle.setVisibility(View.GONE);
      pbQq.setVisibility(View.GONE);
      pbQzone.setVisibility(View.GONE);
      pbSina.setVisibility(View.GONE);
      pbMore.setVisibility(View.GONE);
    }
  }

  /**
   * Builds the share uri for the selected platform and hands it to the listener.
   */
  private void dispatchShare() {
    hideAllProgress();

    // A link share needs shareUrl; without it the error text comes from a string resource.
    if (shareType == 2) {
      if (StringUtils2.isEmpty(shareUrl)) {
        if (shareItemsListener != null) {
          shareItemsListener.onShareError(mContext.getString(R.string.str_error_tips));
        }
        return;
      }

      // Reporting first means onPlatformSelected always comes before onShareUri.
      reportPlatform(platform);

      Uri uri = buildShareUri(platform, 2, shareUrl);
      if (shareItemsListener != null) {
        shareItemsListener.onShareUri(uri);
      }
    } else if (shareType == 0) {

      // An image share without a path takes its error text from the listener; with no listener it
      // returns silently.
      if (StringUtils2.isEmpty(imagePath)) {
        if (shareItemsListener != null) {
          shareItemsListener.onShareError(shareItemsListener.getErrorTips());
        }
        return;
      }

      reportPlatform(platform);

      Uri uri = buildShareUri(platform, 0, imagePath);
      if (shareItemsListener != null) {
        shareItemsListener.onShareUri(uri);
      }
    }
  }

  /**
   * Rules: types 0 and 1 need a non-empty imagePath; type 2 is ready with no coverUrl or with any
   * non-null imagePath, even an empty one; every other type is ready.
   */
  private boolean checkShareReady() {
    boolean shareReady;

    if (shareType == 0 ||
        shareType == 1) {
      shareReady = !StringUtils2.isEmpty(imagePath);
    } else if (shareType == 2) {
      // with a cover url the local image must be present too
      shareReady = StringUtils2.isEmpty(coverUrl) || imagePath != null;
    } else {
      shareReady = true;
    }

    if (!shareReady) {
      if (shareItemsListener != null) {
        pendingShare = true;
        shareItemsListener.onShareUnavailable();
      }
      // Hides every spinner; the click handler then shows only the tapped row's spinner.
      hideAllProgress();
    } else {
      pendingShare = false;
    }
    return shareReady;
  }

  public void setOnShareItemsListener(ShareItemsListener shareItemsListener) {
    this.shareItemsListener = shareItemsListener;
  }

  public Uri buildShareUri(String platform, int shareType, String url) {
    StringBuffer sb = new StringBuffer();
    sb.append(Constants.ShareUrls.schemeValue + "://");
    sb.append("main");
    sb.append("/share?");

    sb.append("platform=" + platform + "&");
    sb.append("share_type=" + shareType + "&");
    if (shareType != 2) {
      sb.append("share_url=file://" + encodeParam(url));

      // For local images only weibo gets a title, and the weibo topic wins over the title.
      if (platform.equals("weibo")) {
        if (!StringUtils2.isEmpty(weiboTopic)) {
          sb.append("&share_title=" + encodeParam(weiboTopic));
        } else if (!StringUtils2.isEmpty(title)) {
          sb.append("&share_title=" + encodeParam(title));
        }
      }
    } else {
      sb.append("share_url=" + encodeParam(url));

      if (platform.equals("weibo")) {
        if (!StringUtils2.isEmpty(weiboTopic)) {
          sb.append("&share_title=" + encodeParam(weiboTopic));
        } else if (!StringUtils2.isEmpty(title)) {
          sb.append("&share_title=" + encodeParam(title));
        }
      } else if (!StringUtils2.isEmpty(title)) {
        sb.append("&share_title=" + encodeParam(title));
      }

      if (!StringUtils2.isEmpty(subTitle)) {
        sb.append("&share_subtitle=" + encodeParam(subTitle));
      }

      if (!StringUtils2.isEmpty(imagePath)) {
        // Both branches run only when imagePath is set; qq and qzone get the remote coverUrl,
        // other platforms get the local path.
        if ("qzone".equals(platform) || "qq".equals(platform)) {
          sb.append("&share_prev_cover=" + encodeParam(coverUrl));
        } else {
          sb.append("&share_prev_cover=" + encodeParam(imagePath));
        }
      }
    }
    // Always appended, as the literal true or false.
    sb.append("&show_failed_tip=" + showFailedTip);
    return Uri.parse(sb.toString());
  }

  /**
   * URLEncoder uses form encoding, so a space becomes '+'. Null, empty or disabled input, or an
   * encoding failure, returns the input as given.
   */
  public String encodeParam(String originUrl) {
    String encodeUrl = originUrl;
    if (!StringUtils2.isEmpty(originUrl) && encodeEnabled) {
      try {
        encodeUrl = URLEncoder.encode(originUrl, "Utf-8");
      } catch (UnsupportedEncodingException e) {
        FuLog.e(TAG, "URLEncoder exception", e);
      }
    }
    return encodeUrl;
  }

  /**
   * A null Bundle keeps the earlier field values; shareBits then stays 0 unless set before, and no
   * row is made visible.
   */
  public void initData(Bundle data) {
    if (data != null) {
      imagePath = data.getString(DATA_PATH_KEY);
      shareUrl = data.getString(DATA_URL_KEY);
      title = data.getString(DATA_TITLE_KEY);
      subTitle = data.getString(DATA_SUB_TITLE_KEY);
      // Missing keys fall back to link sharing (2) and the default mask 55.
      shareType = data.getInt(SHARE_KEY, 2);
      shareBits = data.getInt(SHARE_BITS_KEY, DEFAULT_SHARE_BITS);
      weiboTopic = data.getString(DATA_WEIBO_TOPIC_KEY);
      coverUrl = data.getString(DATA_COVER_URL_KEY);
      encodeEnabled = data.getBoolean(ENCODE_FLAG_KEY, true);
      showFailedTip = data.getBoolean(FAILED_CALLBACK_KEY, true);
    }

    isQqInstalled = PackageUtils.isPackageInstalled(mContext, "com.tencent.mobileqq");
    isWechatInstalled = PackageUtils.isPackageInstalled(mContext, "com.tencent.mm");
    isWeiboInstalled = PackageUtils.isPackageInstalled(mContext, "com.sina.weibo");

    // Init Items with mask
    if ((shareBits & FLAG_WECHAT) == FLAG_WECHAT) {
      rlWechat.setVisibility(VISIBLE);
    }

    if ((shareBits & FLAG_CIRCLE) == FLAG_CIRCLE) {
      rlCircle.setVisibility(VISIBLE);
    }

    if ((shareBits & FLAG_SINA) == FLAG_SINA) {
      rlSina.setVisibility(VISIBLE);
    }

    if ((shareBits & FLAG_QQ) == FLAG_QQ) {
      rlQq.setVisibility(VISIBLE);
    }

    if ((shareBits & FLAG_QZONE) == FLAG_QZONE) {
      rlQzone.setVisibility(VISIBLE);
    }

    if ((shareBits & FLAG_MORE) == FLAG_MORE) {
      rlMore.setVisibility(VISIBLE);
    }
  }

  /**
   * Order matters: platform is stored before queryShareType, which passes it to the listener, and
   * dispatchShare reads both.
   */
  View.OnClickListener qqClickListener = new View.OnClickListener() {
    @Override public void onClick(View v) {
      if (!isQqInstalled) {
        showToast(mContext.getString(R.string.str_qq_not_found_tips));
        return;
      }

      platform = "qq";

      queryShareType();
      if (!checkShareReady()) {
        // The spinner appears only when pendingShare is set, that is, when a listener was told the
        // share is unavailable.
        if (pendingShare) {
          pbQq.setVisibility(View.VISIBLE);
        }
        return;
      }
      dispatchShare();

      // Runs only on an immediate dispatch, not when the share waits for setImagePath.
      notifyItemClick();
    }
  };

  /**
   * Qzone uses the QQ install flag.
   */
  View.OnClickListener qzoneClickListener = new View.OnClickListener() {
    @Override public void onClick(View v) {
      if (!isQqInstalled) {
        showToast(mContext.getString(R.string.str_qq_not_found_tips));
        return;
      }
      platform = "qzone";

      queryShareType();
      if (!checkShareReady()) {
        if (pendingShare) {
          pbQzone.setVisibility(View.VISIBLE);
        }
        return;
      }

      dispatchShare();

      notifyItemClick();
    }
  };

  private void showToast(String msg) {
    ToastUtil.makeText(mContext, msg, Toast.LENGTH_LONG).show();
  }

  View.OnClickListener weiboClickListener = new View.OnClickListener() {
    @Override public void onClick(View v) {
      if (!isWeiboInstalled) {
        showToast(mContext.getString(R.string.str_wb_not_found_tips));
        return;
      }
      platform = "weibo";

      queryShareType();
      if (!checkShareReady()) {
        if (pendingShare) {
          pbSina.setVisibility(View.VISIBLE);
        }
        return;
      }
      dispatchShare();

      notifyItemClick();
    }
  };

  /**
   * The more row has no install check.
   */
  View.OnClickListener moreClickListener = new View.OnClickListener() {
    @Override public void onClick(View v) {

      platform = "more";

      queryShareType();
      if (!checkShareReady()) {
        if (pendingShare) {
          pbMore.setVisibility(View.VISIBLE);
        }
        return;
      }
      dispatchShare();

      notifyItemClick();
    }
  };

  View.OnClickListener wechatClickListener = new View.OnClickListener() {
    @Override public void onClick(View v) {
      if (!isWechatInstalled) {
        showToast(mContext.getString(R.string.str_wx_not_found_tips));
        return;
      }
      platform = "wechat";

      queryShareType();
      if (!checkShareReady()) {
        if (pendingShare) {
          pbWechat.setVisibility(View.VISIBLE);
        }
        return;
      }
      dispatchShare();

      notifyItemClick();
    }
  };

  View.OnClickListener circleClickListener = new View.OnClickListener() {
    @Override public void onClick(View v) {
      // Moments uses the WeChat install flag.
      if (!isWechatInstalled) {
        showToast(mContext.getString(R.string.str_wx_not_found_tips));
        return;
      }
      platform = "circle";

      queryShareType();
      if (!checkShareReady()) {
        if (pendingShare) {
          pbCircle.setVisibility(View.VISIBLE);
        }
        return;
      }

      dispatchShare();

      notifyItemClick();
    }
  };

  /**
   * Forwards to onCloseClick only when a ShareItemsListener is set.
   */
  OnClickListener closeClickListener = new OnClickListener() {
    @Override public void onClick(View v) {
      if (shareItemsListener != null) {
        shareItemsListener.onCloseClick();
      }
    }
  };

  /**
   * Maps internal names to reported ones, e.g. wechat to weixin and circle to wx_moments; an
   * unknown name is still reported, as an empty string.
   */
  public void reportPlatform(String platform) {
    String platformStr = "";
    if ("qzone".equals(platform)) {
      platformStr = "qzone";
    } else if ("wechat".equals(platform)) {
      platformStr = "weixin";
    } else if ("weibo".equals(platform)) {
      platformStr = "weibo";
    } else if ("circle".equals(platform)) {
      platformStr = "wx_moments";
    } else if ("more".equals(platform)) {
      platformStr = "more";
    } else if ("qq".equals(platform)) {
      platformStr = "qq";
    }
    if (shareItemsListener != null) {
      shareItemsListener.onPlatformSelected(platformStr);
    }
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setSubTitle(String subTitle) {
    this.subTitle = subTitle;
  }

  /**
   * Cancels a waiting share, so a later setImagePath will not dispatch.
   */
  public void resetShareState() {
    hideAllProgress();
    pendingShare = false;
  }

  public void setOnItemsClickEventListener(ItemsClickEventListener itemsClickEventListener) {
    this.itemsClickEventListener = itemsClickEventListener;
  }

  /**
   * With no listener, shareType keeps the value read in initData.
   */
  private void queryShareType() {
    if (itemsClickEventListener != null){
      shareType = itemsClickEventListener.queryShareType(platform);
    }
  }

  private void notifyItemClick(){
    if (itemsClickEventListener != null){
      itemsClickEventListener.onShareStart(platform);
    }
  }
}
