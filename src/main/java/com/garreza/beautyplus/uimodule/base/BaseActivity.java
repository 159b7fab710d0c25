package com.garreza.beautyplus.uimodule.base;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * Window set-up shared by the app's activities: a translucent status bar unless the subclass
 * opts out, and the full-screen state a full-screen fragment asks for.
 */
public abstract class BaseActivity extends AppCompatActivity {

    Fragment fullScreenOwner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isTranslucentStatusBar()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    protected boolean isTranslucentStatusBar() {
        return true;
    }

    /**
     * Interactive gives the screen back to the bars; otherwise the fragment owns the whole window.
     */
    public void setFullScreenState(boolean interactive, Fragment fragment) {
        fullScreenOwner = interactive ? null : fragment;
        View decor = getWindow().getDecorView();
        if (interactive) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }
}
