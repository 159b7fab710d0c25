package com.bytedance.scene;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

/**
 * Stand-in for ByteDance's Scene framework (github bytedance/scene, served only from JitPack):
 * Scene, a light fragment: it makes its view in a container of its activity or parent scene and
 * follows their lifecycle.
 */
public abstract class Scene implements LifecycleOwner {

    private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    private Activity activity;
    private Scene parentScene;
    private View view;

    @NonNull
    public abstract View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container,
                                      @Nullable Bundle savedInstanceState);

    public void onCreate(@Nullable Bundle savedInstanceState) {
    }

    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    }

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    @Nullable
    public final Activity getActivity() {
        return activity;
    }

    @NonNull
    public final Activity requireActivity() {
        if (activity == null) {
            throw new IllegalStateException("Scene " + this + " is not attached to an activity");
        }
        return activity;
    }

    @Nullable
    public final Scene getParentScene() {
        return parentScene;
    }

    @Nullable
    public final View getView() {
        return view;
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    /**
     * Attaches the scene to its activity and parent, makes its view in the container and runs it
     * up to the created state.
     */
    void dispatchCreate(Activity activity, @Nullable Scene parent, ViewGroup container) {
        this.activity = activity;
        this.parentScene = parent;
        onCreate(null);
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        view = onCreateView(LayoutInflater.from(activity), container, null);
        if (view.getParent() == null) {
            container.addView(view);
        }
        onViewCreated(view, null);
        onActivityCreated(null);
    }

    /**
     * Moves the scene one lifecycle step, the way its activity or parent moved.
     */
    void dispatchEvent(Lifecycle.Event event) {
        boolean down = event == Lifecycle.Event.ON_PAUSE || event == Lifecycle.Event.ON_STOP
                || event == Lifecycle.Event.ON_DESTROY;
        if (down) {
            onLifecycleEvent(event);
        }
        switch (event) {
            case ON_START:
                onStart();
                lifecycleRegistry.handleLifecycleEvent(event);
                break;
            case ON_RESUME:
                onResume();
                lifecycleRegistry.handleLifecycleEvent(event);
                break;
            case ON_PAUSE:
                lifecycleRegistry.handleLifecycleEvent(event);
                onPause();
                break;
            case ON_STOP:
                lifecycleRegistry.handleLifecycleEvent(event);
                onStop();
                break;
            case ON_DESTROY:
                lifecycleRegistry.handleLifecycleEvent(event);
                onDestroyView();
                onDestroy();
                if (view != null && view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                break;
            default:
                break;
        }
        if (!down) {
            onLifecycleEvent(event);
        }
    }

    /**
     * Hook for scenes that hold child scenes: passes a lifecycle step on to them.
     */
    protected void onLifecycleEvent(Lifecycle.Event event) {
    }

    /**
     * Brings a newly created scene up to the given state (started or resumed).
     */
    void catchUp(Lifecycle.State state) {
        if (state.isAtLeast(Lifecycle.State.STARTED)) {
            dispatchEvent(Lifecycle.Event.ON_START);
        }
        if (state.isAtLeast(Lifecycle.State.RESUMED)) {
            dispatchEvent(Lifecycle.Event.ON_RESUME);
        }
    }
}
