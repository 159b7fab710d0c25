package com.garreza.beautyplus.uimodule.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the app's screens. The subclass names its layout with getLayoutId; the base inflates it
 * into a root FrameLayout and hands that root to initContent. The root has no id of its own, so a
 * fragment container id in the subclass's layout (fl_fragment_content_container) finds that layout's
 * view.
 */
public abstract class FuActivity extends BaseActivity {

    public Boolean statusBarTransparent;

    protected FrameLayout mContentLayout;

    int visibleOverlayFragments = 0;

    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    public Handler getUiHandler() {
        return uiHandler;
    }

    protected abstract int getLayoutId();

    protected abstract void initContent(FrameLayout container, Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (isFullScreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        statusBarTransparent = isTranslucentStatusBar();
        if (isStatusBarHidden()) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        if (useDefaultLayout()) {
            mContentLayout = new FrameLayout(this);
            if (getLayoutId() != 0) {
                LayoutInflater.from(this).inflate(getLayoutId(), mContentLayout, true);
            }
            setContentView(mContentLayout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            setContentView(getLayoutId());
            mContentLayout = findViewById(android.R.id.content);
        }
        initContent(mContentLayout, savedInstanceState);
    }

    protected boolean useDefaultLayout() {
        return true;
    }

    protected boolean isFullScreen() {
        return false;
    }

    protected boolean isStatusBarHidden() {
        return false;
    }

    protected boolean needTitleBar() {
        return false;
    }

    protected boolean isSwipeBackEnabled() {
        return false;
    }

    /**
     * Shows a dialog fragment under an id; its buttons come back through onDialogAction.
     */
    public void showFuDialog(int dialogId, DialogFragment dialog) {
        Bundle args = dialog.getArguments() != null ? dialog.getArguments() : new Bundle();
        args.putInt(KEY_DIALOG_ID, dialogId);
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), "fu_dialog_" + dialogId);
    }

    public static final String KEY_DIALOG_ID = "fuactivity:dialog_id";

    public void onDialogAction(int dialogId, int action, Bundle bArg, Bundle bOut) {
    }

    /**
     * While an overlay fragment (a picture viewer) shows, the status bar is hidden.
     */
    public static void markFragmentVisible(FuActivity activity) {
        if (activity != null) {
            activity.visibleOverlayFragments++;
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    public static void markFragmentInvisible(FuActivity activity) {
        if (activity != null && activity.visibleOverlayFragments > 0) {
            activity.visibleOverlayFragments--;
            if (activity.visibleOverlayFragments == 0 && !activity.isStatusBarHidden()) {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }

    public static void enterFullScreen(FuActivity activity) {
        if (activity != null) {
            activity.setFullScreenState(false, null);
        }
    }

    public static void exitFullScreen(FuActivity activity) {
        if (activity != null) {
            activity.setFullScreenState(true, null);
        }
    }

    /**
     * Called once initContent has laid out the screen: shows the content root.
     */
    public static void onViewReady(FuActivity activity) {
        if (activity != null && activity.mContentLayout != null) {
            activity.mContentLayout.setVisibility(View.VISIBLE);
        }
    }
}
