package com.garreza.beautyplus.mc.preview.tips.manager;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.garreza.beautyplus.mc.preview.guide.manager.UserGuideManager;
import com.lemon.faceu.common.storage.PreferenceStore;
import com.lemon.ltcommon.reflect.ActivityStack;

/**
 * The camera's usage tips after the smart-beauty scan: they start the new-user guide once, and
 * not over the photo/video editor.
 */
public class EditTipsManager {

    private static final String KEY_GUIDE_SHOWN = "sys_edit_tips_guide_shown";

    private static final EditTipsManager INSTANCE = new EditTipsManager();

    public static EditTipsManager getInstance() {
        return INSTANCE;
    }

    public boolean isGuideShown() {
        return PreferenceStore.getInstance().getInt(KEY_GUIDE_SHOWN, 0) == 1;
    }

    /**
     * True while an editor fragment (FragmentDecoratePicture/Video) shows in the top activity.
     */
    public boolean isInEditPage() {
        Activity top = ActivityStack.topActivity().get();
        if (!(top instanceof FragmentActivity)) {
            return false;
        }
        for (Fragment fragment : ((FragmentActivity) top).getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible() && fragment.getClass().getSimpleName().startsWith("FragmentDecorate")) {
                return true;
            }
        }
        return false;
    }

    public void showGuide() {
        PreferenceStore.getInstance().setInt(KEY_GUIDE_SHOWN, 1);
        UserGuideManager.INSTANCE.enableAndStart();
    }
}
