/*
 * Hosts a set of Widget objects inside containers of a root view and ties them to the activity's
 * lifecycle. initContainer must run before loadWidget, because loading reads the root view,
 * context and inflaters that it sets. Loading inflates each widget's layout, either synchronously
 * or in the background, adds the view to its container, and then registers the widget as a
 * lifecycle observer. removeWidget undoes this and drives the teardown callbacks itself. Widgets
 * reach the activity through widgetHost.
 */
package com.garreza.beautyplus.mc.preview.panel.module.pose;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.asynclayoutinflater.view.AsyncLayoutInflater;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import com.lemon.faceu.sdk.utils.FuLog;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class WidgetManager {

    private static final String TAG = "WidgetManager";
    private Context context;
    protected FragmentActivity activity;
    protected View rootView;

    private AsyncLayoutInflater asyncInflater;
    private LayoutInflater layoutInflater;

    private PostureViewModel viewModel;
    /**
     * Copy-on-write, so bindViewModel can iterate while widgets are added or removed.
     */
    private List<Widget> widgets = new CopyOnWriteArrayList<>();
    /**
     * Remembers each loaded widget's container so removeWidget can clear its views; addWidget
     * records no container.
     */
    private Map<Widget, ViewGroup> widgetContainers = new HashMap<>();

    abstract void attachActivity(FragmentActivity activity);

    /**
     * Fills the fields of the manager passed in rather than this, so callers pass the same
     * instance, as PostureWidgetManager.create does.
     */
    protected void initContainer(View rootView, WidgetManager manager) {
        manager.rootView = rootView;
        manager.context = rootView.getContext();
        manager.asyncInflater = new AsyncLayoutInflater(manager.context);
        manager.layoutInflater = LayoutInflater.from(manager.context);
    }

    /**
     * Updates only widgets registered so far; widgets loaded or added later pick up the stored
     * model in loadWidget or addWidget.
     */
    public WidgetManager bindViewModel(PostureViewModel viewModel) {
        this.viewModel = viewModel;
        for (Widget widget : widgets) {
            widget.setPostureViewModel(viewModel);
        }
        return this;
    }

    public WidgetManager loadWidget(@IdRes int containerId, final Widget widget) {
        return loadWidget(containerId, widget, true);
    }

    /**
     * A widget whose layout id is 0 is registered at once with no content view. Otherwise its view
     * is inflated and added to the container, and only then does the widget join the list and the
     * lifecycle. In the asynchronous path this happens on a later callback.
     */
    public WidgetManager loadWidget(@IdRes int containerId, Widget widget, boolean asynchronous) {
        FuLog.i(PostureEventKeys.TAG, String.format(Locale.getDefault(), TAG + "::load called containerId %d,Widget %s,async %b", containerId, widget.toString(), asynchronous));
        widget.attachParent(widgetHost);
        widget.setContext(context);
        widget.setPostureViewModel(viewModel);
        ViewGroup container = rootView.findViewById(containerId);
        widget.setContainer(container);
        widgetContainers.put(widget, container);
        if (widget.getLayoutId() == 0) {
            attachWidgetView(widget, container, null);
            return this;
        }

        if (asynchronous) {
            asyncInflater.inflate(widget.getLayoutId(), container, new AsyncLayoutInflater.OnInflateFinishedListener() {
                @Override
                public void onInflateFinished(@NonNull View view, int i, @androidx.annotation.Nullable ViewGroup viewGroup) {
                    // The inflate can finish after the activity is gone; in that case the result
                    // is dropped and the widget is never registered.
                    if (getLifecycle() == null || getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                        return;
                    }
                    attachWidgetView(widget, container, view);
                }
            });
            return this;
        }

        // Inflated with attachToRoot false so that attachWidgetView adds the view, which keeps one
        // code path for both modes.
        View view = layoutInflater.inflate(widget.getLayoutId(), container, false);
        attachWidgetView(widget, container, view);
        return this;
    }

    /**
     * Registers a widget that has no container or view. The activity must be attached, since
     * getLifecycle returns null without it.
     */
    public WidgetManager addWidget(Widget widget) {
        if (widget == null) return this;
        widget.attachParent(widgetHost);
        widget.setContext(context);
        widget.setPostureViewModel(viewModel);
        widgets.add(widget);
        getLifecycle().addObserver(widget);
        return this;
    }

    private void attachWidgetView(Widget widget, ViewGroup container, View view) {
        widget.setContentView(view);
        if (container != null && view != null) {
            container.addView(view);
        }
        widgets.add(widget);
        // The lifecycle brings a late-added observer up to the current state, so a widget loaded
        // after resume still receives the earlier events.
        getLifecycle().addObserver(widget);
    }

    public WidgetManager removeWidget(Widget widget) {
        if (widget == null) return this;
        // The observer is removed before the manual callbacks so the lifecycle does not deliver
        // them too. For example, a widget removed while STARTED gets onStop then onDestroy, and
        // one removed while INITIALIZED or DESTROYED gets neither.
        getLifecycle().removeObserver(widget);
        // Falls through so each state runs all remaining teardown callbacks
        switch (getLifecycle().getCurrentState()) {
            case RESUMED:
                widget.onPause();
            case STARTED:
                widget.onStop();
            case CREATED:
                widget.onDestroy();
        }
        widget.attachParent(null);
        widget.setContext(null);
        widget.setPostureViewModel(null);
        widgets.remove(widget);
        if (widgetContainers.containsKey(widget)) {
            if (widgetContainers.get(widget) != null) widgetContainers.get(widget).removeAllViews();
            widgetContainers.remove(widget);
        }
        return this;
    }

    private Lifecycle getLifecycle() {
        return isNotNull(activity) ?
                activity.getLifecycle() :
                null;
    }

    private boolean isNotNull(Object o) {
        return o != null;
    }

    /**
     * After this, the start methods of widgetHost become no-ops and getLifecycle returns null.
     */
    public void clearActivity() {
        activity = null;
    }

    private WidgetHost widgetHost = new WidgetHost() {
        @Override
        public void startActivity(@NotNull Intent intent) {
            if (isNotNull(activity)) {
                activity.startActivity(intent);
            }
        }

        @Override
        public void startActivity(@NotNull Intent intent, @Nullable Bundle options) {
            if (isNotNull(activity)) {
                activity.startActivity(intent, options);
            }
        }

        @Override
        public void startActivityForResult(@NotNull Intent intent, int requestCode) {
            if (isNotNull(activity)) {
                activity.startActivityForResult(intent, requestCode);
            }
        }

        @Override
        public <T extends ViewModel> T getViewModel(@NotNull Class<T> modelClass) {
            return ViewModelProviders.of(activity).get(modelClass);
        }

        @Override
        public <T extends ViewModel> T getViewModel(@NotNull Class<T> modelClass, @NotNull ViewModelProvider.Factory factory) {
            return ViewModelProviders.of(activity, factory).get(modelClass);
        }

        @Override
        public LifecycleOwner getLifecycleOwner() {
            return activity;
        }
    };

}
