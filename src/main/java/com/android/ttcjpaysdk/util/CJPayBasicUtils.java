/*
 * Static helpers used across the cashier pages; the click debounce is the only one that keeps
 * state, a single timestamp for the whole process. Device and package lookups turn a null context
 * or a missing value into an empty string, 0 or false instead of throwing. View styling builds
 * GradientDrawable backgrounds in code. The four public animate methods each build an
 * ObjectAnimator and hand it to one private animate, which sets the default duration, the
 * visibility and the CJPayDialogCallback calls. loadImage reads ImageCache first; otherwise it
 * downloads on a new thread with the shared OkHttp client and then sets the bitmap on the main
 * thread.
 */
package com.android.ttcjpaysdk.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Locale;

import okhttp3.Request;
import okhttp3.Response;

import com.android.ttcjpaysdk.network.CJPayNetworkClient;

/**
 * Device, screen, network and toast helpers of the cashier.
 */
public class CJPayBasicUtils {
    /** Key of the Tfcc encryption of passwords and request parameters. */
    public static final byte[] sKey = "ttcjpay-tfcc-key".getBytes(StandardCharsets.UTF_8);

    /**
     * Minimum gap in milliseconds between two accepted clicks.
     */
    private static final long CLICK_INTERVAL = 500;
    /**
     * Time of the last accepted click; it is static, so a tap on one page can make a tap on
     * another page within 500 ms invalid.
     */
    private static long lastClickTime;

    /**
     * animate calls onConfirm when a show animation ends and onCancel when a hide animation ends,
     * so onCancel here means the view has gone, not that the user cancelled.
     */
    public interface CJPayDialogCallback {
        void onConfirm();

        void onCancel();
    }

    /**
     * When given to createDialogClickListener, it is called instead of dialog.dismiss(), so the
     * listener owns closing the dialog.
     */
    public interface DialogDismissListener {
        void onDismiss();
    }

    /** False for a second click within 500 ms of the last accepted one. */
    public static synchronized boolean isClickValid() {
        long now = System.currentTimeMillis();
        // Rejected clicks do not move lastClickTime, so taps at 0, 300 and 600 ms give true,
        // false, true, because 600 is measured from 0, not from 300. synchronized keeps the read,
        // compare and write together across threads.
        if (now - lastClickTime < CLICK_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    public static int dpToPx(Context context, float dp) {
        if (context == null) {
            // Without a context there is no density, so dp is truncated as if density were 1.
            return (int) dp;
        }
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 2.625 is 7.875,
        // plus 0.5 gives 8.375, so the result is 8 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        if (context == null) {
            return 0;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        if (context == null) {
            return 0;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void displayToast(Context context, String message) {
        // Null or empty messages show nothing, so callers need not check the text first.
        if (context == null || message == null || message.isEmpty()) {
            return;
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void displayToast(Context context, int resId) {
        if (context == null) {
            return;
        }
        displayToast(context, context.getString(resId));
    }

    /** style 1 (landscape / half-screen cashier) shows the toast in the middle of the screen. */
    public static void showToast(Context context, String message, int style) {
        if (context == null || message == null || message.isEmpty()) {
            return;
        }
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        // Any style other than 1 keeps the platform's default toast position; the cashier passes
        // -1 when no trade is known.
        if (style == 1) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }

    /** A one-button error dialog; style is the cashier's dialog theme, -1 for the default. */
    public static void showErrorDialog(Context context, String message, int style) {
        // A dialog needs a live activity window, so an application context or a finishing activity
        // falls back to a toast with the same style.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            showToast(context, message, style);
            return;
        }
        // Only a positive style is used as the dialog theme resource; 0 and -1 use the context's
        // default theme. The OK button has no listener and only dismisses.
        AlertDialog.Builder builder = style > 0 ? new AlertDialog.Builder(context, style) : new AlertDialog.Builder(context);
        builder.setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    public static String getAppName(Context context) {
        if (context == null) {
            return "";
        }
        // loadLabel resolves the application's label through the package manager, and a null
        // result becomes an empty string.
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        return label == null ? "" : label.toString();
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        if (context == null) {
            return null;
        }
        // Looks up this app's own package; NameNotFoundException becomes null, which the two
        // version getters turn into an empty string and 0.
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAndroidId(Context context) {
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getOperatorName(Context context) {
        if (context == null) {
            return "";
        }
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = manager == null ? null : manager.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    public static String getMacAddress(Context context) {
        if (context == null) {
            return "";
        }
        // WifiManager is fetched from the application context rather than the caller's context,
        // which may be an activity.
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager == null ? null : manager.getConnectionInfo();
        String mac = info == null ? null : info.getMacAddress();
        return mac == null ? "" : mac;
    }

    /** The first non-loopback IPv4 address of this device, or "". */
    public static String getIpAddress(Context context) {
        try {
            // Walks interfaces in the order the system lists them and returns the first IPv4
            // address that is not loopback, so with several active networks the result follows
            // that order; IPv6 addresses are skipped. Any exception, including
            // getNetworkInterfaces returning null, ends in an empty string.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        // Reads the framework's status_bar_height dimension by name; a missing resource (id 0)
        // gives 0, and fitRootView then adds no top padding.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Widest a cashier dialog gets: the screen's shorter side. */
    public static int getMaxDialogWidth(Context context) {
        // Portrait 1080x2340 gives 1080, and landscape 2340x1080 also gives 1080, so a dialog
        // keeps the same width when the device turns.
        return Math.min(getScreenWidth(context), getScreenHeight(context));
    }

    /** An amount in cents as yuan with two decimals, e.g. 1234 gives "12.34". */
    public static String formatAmount(int cents) {
        // Locale.US fixes the decimal point, so a device in a comma locale still gets a dot.
        return String.format(Locale.US, "%.2f", cents / 100.0);
    }

    /** Cashier windows are transparent and full width; the dim comes from the root background. */
    public static void setupActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    /** style -1 keeps the host's status bar; otherwise the bar takes colour style as ARGB. */
    public static void setStatusBarStyle(int style, Activity activity) {
        // setStatusBarColor exists from Lollipop, so older devices keep their bar;
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set or the colour is not drawn.
        if (activity == null || style == -1 || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(style);
    }

    /** Window dim behind the page, alpha 0..255. */
    public static void setWindowAlpha(int alpha, Activity activity) {
        if (activity == null) {
            return;
        }
        // The alpha is clamped before use, so 300 becomes 255 and -5 becomes 0; the decor view is
        // painted black at that alpha.
        activity.getWindow().getDecorView().setBackgroundColor(Color.argb(Math.max(0, Math.min(255, alpha)), 0, 0, 0));
    }

    /** The confirm button: theme blue when enabled, grey when not, corners of radiusDp. */
    public static void setConfirmButtonState(TextView button, boolean enabled, boolean rounded, int radiusDp) {
        if (button == null) {
            return;
        }
        GradientDrawable background = new GradientDrawable();
        background.setColor(enabled ? Color.parseColor("#2A90D7") : Color.parseColor("#CACACA"));
        // Corners are converted from dp to px at the button's density; rounded false gives square
        // corners whatever radiusDp is.
        background.setCornerRadius(rounded ? dpToPx(button.getContext(), radiusDp) : 0);
        button.setBackground(background);
        button.setTextColor(Color.WHITE);
        // setEnabled runs last; on a TTCJPayCustomButton, it also fades the button to alpha 0.5 on
        // top of the grey background.
        button.setEnabled(enabled);
    }

    /** Recommend and sub-title tags: an outlined label, grey when its method is disabled. */
    public static void applyTagStyle(TextView tag, Context context, boolean disabled, int radiusDp) {
        if (tag == null) {
            return;
        }
        // Disabled tags take the grey outline and text, and others take the red; the stroke and
        // the text always share one colour.
        int color = disabled ? Color.parseColor("#CACACA") : Color.parseColor("#F85959");
        GradientDrawable background = new GradientDrawable();
        // A 0.5 dp stroke comes to 1 px at densities 1 and 2 (1.0 and 1.5, truncated) and 2 px at
        // density 3, so the outline does not vanish on those screens.
        background.setStroke(dpToPx(context, 0.5f), color);
        background.setCornerRadius(dpToPx(context, radiusDp));
        tag.setBackground(background);
        tag.setTextColor(color);
    }

    /** A selected method's checkbox area goes back to its unpressed look. */
    public static void resetCheckboxLayout(FrameLayout layout) {
        if (layout != null) {
            // Clears the pressed state and restores full opacity, undoing any dimming set on the
            // layout.
            layout.setPressed(false);
            layout.setAlpha(1f);
        }
    }

    /** style 3 is the result page's transparent loading; other styles dim the window. */
    public static void setLoadingStyle(int style, Activity activity) {
        // 77 of 255 is about 30% black behind other loading styles; style 3 gets alpha 0, which
        // leaves the window clear.
        setWindowAlpha(style == 3 ? 0 : 77, activity);
    }

    /** Slides a page up in or down out; the callback hears when a page has gone. */
    public static void animateSlide(View view, boolean show, Activity activity, CJPayDialogCallback callback) {
        if (view == null) {
            return;
        }
        // The slide distance is the full screen height, so a page starts or ends just below the
        // screen; a null activity gives height 0, and then the view does not move and only the end
        // callbacks fire.
        float height = getScreenHeight(activity);
        animate(view, show, ObjectAnimator.ofFloat(view, "translationY", show ? height : 0, show ? 0 : height), callback);
    }

    public static void animateFade(View view, boolean show, Activity activity, CJPayDialogCallback callback) {
        if (view == null) {
            return;
        }
        animate(view, show, ObjectAnimator.ofFloat(view, "alpha", show ? 0f : 1f, show ? 1f : 0f), callback);
    }

    /** Landscape dialogs grow in and shrink out. */
    public static void animateDialog(View view, boolean show, Activity activity, CJPayDialogCallback callback) {
        if (view == null) {
            return;
        }
        // Only scaleX animates, from 0.8 to 1 on show and from 1 to 0.8 on hide; scaleY is left as
        // it is.
        animate(view, show, ObjectAnimator.ofFloat(view, "scaleX", show ? 0.8f : 1f, show ? 1f : 0.8f), callback);
    }

    public static void animateView(View view, boolean show, Activity activity, CJPayDialogCallback callback, int duration) {
        if (view == null) {
            return;
        }
        // Same fade as animateFade but with the caller's duration; a duration of 0 is replaced by
        // 300 ms in animate.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", show ? 0f : 1f, show ? 1f : 0f);
        animator.setDuration(duration);
        animate(view, show, animator, callback);
    }

    private static void animate(final View view, final boolean show, ObjectAnimator animator, final CJPayDialogCallback callback) {
        // A duration of 0 or less becomes 300 ms; animators built without setDuration keep the
        // platform default.
        if (animator.getDuration() <= 0) {
            animator.setDuration(300);
        }
        // The view is made visible before the start, so a fade or slide in is seen from its first
        // frame; a view being hidden stays visible until its animation ends.
        view.setVisibility(View.VISIBLE);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also runs when the animator is cancelled, so a cancelled hide
                // still ends with the view GONE and onCancel called.
                if (!show) {
                    view.setVisibility(View.GONE);
                    if (callback != null) {
                        callback.onCancel();
                    }
                } else if (callback != null) {
                    callback.onConfirm();
                }
            }
        });
        animator.start();
    }

    /** Loads url into the view, from ImageCache when it holds it. */
    public static void loadImage(final String url, final ImageView view) {
        if (url == null || url.isEmpty() || view == null) {
            return;
        }
        // A cached bitmap is set at once on the caller's thread; only a cache miss starts a
        // download.
        Bitmap cached = ImageCache.getBitmap(url);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        // Each call that misses the cache starts its own thread, so the network call never runs on
        // the caller's thread.
        new Thread(() -> {
            // try-with-resources closes the response and its body on every path, and execute()
            // blocks only this worker thread.
            try (Response response = CJPayNetworkClient.getInstance().getOkHttpClient()
                    .newCall(new Request.Builder().url(url).build()).execute()) {
                // Non-success responses, empty bodies, undecodable data and any exception leave
                // the view as it was, with no retry.
                if (!response.isSuccessful() || response.body() == null) {
                    return;
                }
                final Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                if (bitmap != null) {
                    // The bitmap is cached before posting, and the ImageView is touched only
                    // through the main-thread Handler, as views must be.
                    ImageCache.putBitmap(url, bitmap);
                    main.post(() -> view.setImageBitmap(bitmap));
                }
            } catch (Exception ignored) {
            }
        }, "ttcjpay-image").start();
    }

    /**
     * A result dialog's button: action 2 opens redirectUrl (with the merchant's app and merchant
     * ids) in the SDK's web page, action 3 closes the screen; every button dismisses the dialog.
     */
    public static View.OnClickListener createDialogClickListener(final int action, final com.android.ttcjpaysdk.view.CustomDialog dialog,
                                                                 final Activity activity, final String redirectUrl, final String appId,
                                                                 final String merchantId, final DialogDismissListener dismissListener) {
        return v -> {
            // A dismiss listener takes the place of dialog.dismiss() when one is given.
            if (dismissListener != null) {
                dismissListener.onDismiss();
            } else if (dialog != null) {
                dialog.dismiss();
            }
            // Without an activity, the click only dismisses the dialog.
            if (activity == null) {
                return;
            }
            if (action == 2 && redirectUrl != null && !redirectUrl.isEmpty()) {
                // The ids are joined with & when redirectUrl already has a query and with ?
                // otherwise, so existing parameters are kept.
                String url = redirectUrl + (redirectUrl.contains("?") ? "&" : "?") + "app_id=" + appId + "&merchant_id=" + merchantId;
                activity.startActivity(com.android.ttcjpaysdk.web.H5Activity.createIntent(activity, url, "", true, "0", "#ffffff"));
            } else if (action == 3) {
                activity.finish();
            }
        };
    }

    /** The drawable resId drawn at width x height and tinted color, or null when it cannot be. */
    public static Bitmap createTintedBitmap(Context context, int resId, int color, int width, int height) {
        if (context == null || width <= 0 || height <= 0) {
            return null;
        }
        android.graphics.drawable.Drawable drawable = context.getResources().getDrawable(resId, context.getTheme());
        if (drawable == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        // mutate() gives this drawable its own state, so the colour filter does not tint other
        // users of the same resource that share its constant state.
        drawable = drawable.mutate();
        drawable.setBounds(0, 0, width, height);
        // SRC_IN keeps the drawable's alpha shape and replaces the colour of every drawn pixel
        // with color.
        drawable.setColorFilter(new android.graphics.PorterDuffColorFilter(color, android.graphics.PorterDuff.Mode.SRC_IN));
        drawable.draw(canvas);
        return bitmap;
    }
}
