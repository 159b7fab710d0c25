package com.bytedance.scene;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Stand-in for ByteDance's Scene framework (github bytedance/scene): NavigationSceneUtilities (its
 * obfuscated name g), which sets up a root scene in a view of an activity:
 * a(activity, class) = setupWithActivity, dH = toView, a(factory) = sceneComponentFactory,
 * cS = supportRestore, Su = build.
 */
public final class g {
    private g() {
    }

    @NonNull
    public static Builder a(@NonNull Activity activity, @NonNull Class<? extends Scene> rootSceneClass) {
        return new Builder(activity, rootSceneClass);
    }

    public static final class Builder {
        private final Activity activity;
        private final Class<? extends Scene> rootSceneClass;
        private int viewId = android.R.id.content;
        private o factory;
        private boolean supportRestore = true;

        Builder(Activity activity, Class<? extends Scene> rootSceneClass) {
            this.activity = activity;
            this.rootSceneClass = rootSceneClass;
        }

        @NonNull
        public Builder dH(@IdRes int viewId) {
            this.viewId = viewId;
            return this;
        }

        @NonNull
        public Builder a(o factory) {
            this.factory = factory;
            return this;
        }

        @NonNull
        public Builder cS(boolean supportRestore) {
            this.supportRestore = supportRestore;
            return this;
        }

        /**
         * Makes the root scene (through the factory, else by its no-argument constructor), puts its
         * view in the container and ties it to the activity's lifecycle.
         */
        @NonNull
        public Scene Su() {
            Scene scene = factory != null
                    ? factory.instantiateScene(activity.getClassLoader(), rootSceneClass.getName(), null) : null;
            if (scene == null) {
                try {
                    scene = rootSceneClass.newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot make " + rootSceneClass.getName(), e);
                }
            }
            ViewGroup container = activity.findViewById(viewId);
            final Scene root = scene;
            root.dispatchCreate(activity, null, container);
            if (activity instanceof LifecycleOwner) {
                Lifecycle lifecycle = ((LifecycleOwner) activity).getLifecycle();
                // the observer is brought up to the activity's state (start, resume) as it is added
                lifecycle.addObserver((LifecycleEventObserver) (source, event) -> {
                    if (event != Lifecycle.Event.ON_CREATE && event != Lifecycle.Event.ON_ANY) {
                        root.dispatchEvent(event);
                    }
                });
            }
            return root;
        }
    }
}
