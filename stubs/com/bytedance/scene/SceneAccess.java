package com.bytedance.scene;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;

/**
 * Stand-in for ByteDance's Scene framework (github bytedance/scene): the framework's own entry into
 * a scene's lifecycle, used by GroupScene and the activity set-up.
 */
public final class SceneAccess {
    private SceneAccess() {
    }

    public static void create(Scene scene, Activity activity, Scene parent, ViewGroup container) {
        scene.dispatchCreate(activity, parent, container);
    }

    public static void event(Scene scene, Lifecycle.Event event) {
        scene.dispatchEvent(event);
    }

    public static void catchUp(Scene scene, Lifecycle.State state) {
        scene.catchUp(state);
    }
}
