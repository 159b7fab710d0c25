/*
 * Keeps child scenes by tag in insertion order, creates each in a container of this scene's view
 * and brings it up to the group's current state, then passes every later lifecycle step on to the
 * children; show and hide only change view visibility.
 */
package com.bytedance.scene.group;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.bytedance.scene.Scene;
import com.bytedance.scene.SceneAccess;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for ByteDance's Scene framework (github bytedance/scene): GroupScene, a scene that holds
 * child scenes in containers of its own view, found again by tag, shown and hidden.
 */
public abstract class GroupScene extends Scene {

    private final Map<String, Scene> children = new LinkedHashMap<>();

    public final void add(@IdRes int viewId, @NonNull Scene childScene, @NonNull String tag) {
        View root = getView();
        if (root == null) {
            throw new IllegalStateException("GroupScene " + this + " has no view yet");
        }
        ViewGroup container = root.findViewById(viewId);
        if (container == null) {
            throw new IllegalArgumentException("No container view for id " + viewId);
        }
        children.put(tag, childScene);
        SceneAccess.create(childScene, requireActivity(), this, container);
        SceneAccess.catchUp(childScene, getLifecycle().getCurrentState());
    }

    public final void remove(@NonNull Scene childScene) {
        String key = null;
        for (Map.Entry<String, Scene> entry : children.entrySet()) {
            if (entry.getValue() == childScene) {
                key = entry.getKey();
            }
        }
        if (key != null) {
            children.remove(key);
            SceneAccess.event(childScene, Lifecycle.Event.ON_DESTROY);
        }
    }

    @Nullable
    public final Scene findSceneByTag(@NonNull String tag) {
        return children.get(tag);
    }

    public final void show(@NonNull Scene childScene) {
        if (childScene.getView() != null) {
            childScene.getView().setVisibility(View.VISIBLE);
        }
    }

    public final void hide(@NonNull Scene childScene) {
        if (childScene.getView() != null) {
            childScene.getView().setVisibility(View.GONE);
        }
    }

    public final boolean isShowing(@NonNull Scene childScene) {
        return childScene.getView() != null && childScene.getView().getVisibility() == View.VISIBLE;
    }

    /**
     * The group's own step first when going up, the children's first when going down.
     */
    @Override
    protected void onLifecycleEvent(Lifecycle.Event event) {
        List<Scene> list = new ArrayList<>(children.values());
        for (Scene child : list) {
            SceneAccess.event(child, event);
        }
    }
}
