/*
 * Turns the fragment lifecycle into a fixed series of overridable hooks. onViewCreated runs eleven
 * empty view hooks in a set order and then initData. performExitAnimation fans one call out to
 * five visibility hooks, and setUserVisibleHint fans out to four more; a subclass fills in only
 * the ones it needs. The param getters read a page's inputs from its arguments first and from its
 * activity's intent second.
 */
package com.android.ttcjpaysdk.base;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the cashier's framework-fragment pages. It inflates getLayoutId(), then runs the
 * set-up hooks in order (views, listeners, actions, data); a page overrides the hooks it uses.
 * Showing and hiding a page with its animation goes through the visibility hooks.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Set in onAttach; it is null before the fragment is attached.
     */
    protected Context mContext;

    /**
     * The layout that onCreateView inflates.
     */
    protected abstract int getLayoutId();

    /**
     * Runs last in onViewCreated, after every view and listener hook, so the views are in place
     * when data arrives.
     */
    protected abstract void initData();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // A subclass that overrides onViewCreated must call super, or none of these hooks and not
        // initData will run.
        super.onViewCreated(view, savedInstanceState);
        // Hooks run in this order: view lookup, then listeners, then actions and late set-up.
        // Moving a call changes what a later hook can rely on.
        initView(view);
        initViews(view);
        setupViews(view, savedInstanceState);
        onViewInflated(view, savedInstanceState);
        bindListeners(view);
        initListeners(view);
        initActions(view, savedInstanceState);
        onViewReady(view, savedInstanceState);
        onPostViewCreated(view, savedInstanceState);
        afterViewCreated(view, savedInstanceState);
        onViewCreatedExtra(view, savedInstanceState);
        initData();
    }

    protected void initView(View view) {
    }

    protected void initViews(View view) {
    }

    protected void setupViews(View view, Bundle savedInstanceState) {
    }

    protected void onViewInflated(View view, Bundle savedInstanceState) {
    }

    protected void bindListeners(View view) {
    }

    protected void initListeners(View view) {
    }

    protected void initActions(View view, Bundle savedInstanceState) {
    }

    protected void onViewReady(View view, Bundle savedInstanceState) {
    }

    protected void onPostViewCreated(View view, Bundle savedInstanceState) {
    }

    protected void afterViewCreated(View view, Bundle savedInstanceState) {
    }

    protected void onViewCreatedExtra(View view, Bundle savedInstanceState) {
    }

    /** Animates the page in or out, through whichever visibility hook the page implements. */
    public void performExitAnimation(boolean animation, boolean visible) {
        // The five hooks take the two flags in different orders, either (visible, animation) or
        // (animation, visible), so an override must read its own signature's order.
        setRootViewVisible(visible, animation);
        setPageVisible(animation, visible);
        setContentVisible(visible, animation);
        showRootView(animation, visible);
        updatePageVisibility(animation, visible);
    }

    public void setRootViewVisible(boolean visible, boolean animation) {
    }

    public void setPageVisible(boolean animation, boolean visible) {
    }

    public void setContentVisible(boolean visible, boolean animation) {
    }

    public void showRootView(boolean animation, boolean visible) {
    }

    public void updatePageVisibility(boolean animation, boolean visible) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // super runs first, so the fragment's own hint is already updated when the hooks run.
        super.setUserVisibleHint(isVisibleToUser);
        setUserVisible(isVisibleToUser);
        onUserVisible(isVisibleToUser);
        onUserVisibleChanged(isVisibleToUser);
        onPageVisibilityChanged(isVisibleToUser);
    }

    public void setUserVisible(boolean userVisible) {
    }

    public void onUserVisible(boolean visible) {
    }

    public void onUserVisibleChanged(boolean visible) {
    }

    public void onPageVisibilityChanged(boolean visible) {
    }

    /** A page parameter: from the fragment's arguments, else from its activity's intent. */
    public String getStringParam(String key) {
        // Arguments win only when they hold the key; a key stored there as null answers null
        // without looking at the intent.
        if (getArguments() != null && getArguments().containsKey(key)) {
            return getArguments().getString(key);
        }
        // Without an activity, for example when the fragment is detached, there is no intent and
        // the answer is null.
        Intent intent = getActivity() == null ? null : getActivity().getIntent();
        return intent == null ? null : intent.getStringExtra(key);
    }

    public int getIntParam(String key, int defaultValue) {
        // Bundle.getInt answers defaultValue when the stored value is not an int, and does not
        // fall back to the intent.
        if (getArguments() != null && getArguments().containsKey(key)) {
            return getArguments().getInt(key, defaultValue);
        }
        Intent intent = getActivity() == null ? null : getActivity().getIntent();
        return intent == null ? defaultValue : intent.getIntExtra(key, defaultValue);
    }

    public boolean getBooleanParam(String key, boolean defaultValue) {
        if (getArguments() != null && getArguments().containsKey(key)) {
            return getArguments().getBoolean(key, defaultValue);
        }
        Intent intent = getActivity() == null ? null : getActivity().getIntent();
        return intent == null ? defaultValue : intent.getBooleanExtra(key, defaultValue);
    }

    public Object getObjectParam(String key) {
        if (getArguments() != null && getArguments().containsKey(key)) {
            // Answers null when neither the arguments nor the intent has the key.
            return getArguments().getSerializable(key);
        }
        Intent intent = getActivity() == null ? null : getActivity().getIntent();
        return intent == null ? null : intent.getSerializableExtra(key);
    }

    /**
     * Loading and processing default to false with no-op setters; a page with its own state
     * overrides these pairs.
     */
    public boolean isLoading() {
        return false;
    }

    public void setLoading(boolean loading) {
    }

    public boolean isProcessing() {
        return false;
    }

    public void setProcessing(boolean processing) {
    }

    public void showLoading(boolean blackStyle, boolean loading) {
    }

    public void onLoadingStateChanged(boolean loading, boolean cancellable) {
    }

    public void onLoadingChanged(boolean loading, boolean cancellable) {
    }

    public void onStateChanged(boolean loading) {
    }

    public void onStatusChanged(boolean landscape) {
    }

    public void onNetworkStateChanged(boolean connected) {
    }

    public void onPageStateChanged(boolean pageStart, boolean pageEnd) {
    }

    public void onBackPressedAction(boolean animation) {
    }
}
