/*
 * Base fragment that nests pages one child deep at a time, tracks whether each page is shown, and
 * passes results back up the chain. onAttach binds the activity or parent fragment as tips host,
 * result listener and visibility listener, then tells that host a child attached, which hides the
 * parent and shows the child. Finishing pops the back stack, then posts onChildDetached and the
 * result to the host. Visibility moves through the STATE_* values, driven by lifecycle callbacks
 * and attach/detach notices, and work that needs a resumed fragment waits in pendingTasks until
 * onResume. After onSaveInstanceState, new children and finishes are recorded in the shared
 * FragmentStore under fragmentId and replayed in onFragmentVisible.
 */
package com.garreza.beautyplus.uimodule.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.CallSuper;
import androidx.annotation.IdRes;
import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garreza.beautyplus.uimodule.R;
import com.garreza.beautyplus.uimodule.request.FragmentRequest;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.sdk.constants.BundleKeys;
import com.lemon.faceu.sdk.utils.FuLog;
import com.lemon.faceu.sdk.utils.TaskQueue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Suite the need of the multiple fragment nested.
 */
public abstract class FuFragment extends Fragment implements TipsHost, FragmentResultListener, ChildFragmentLauncher, ChildVisibilityListener {

    /**
     * Result codes sent through onFragmentResult; mResultCode starts as RESULT_CANCELED, so a
     * fragment that finishes without calling setResult reports cancel.
     */
    public static final int RESULT_OK = -1;
    public static final int RESULT_CANCELED = 0;

    /**
     * Read when the posted result dispatch in performFinish runs, so a setResult made after
     * finish() but before that post runs still counts.
     */
    int mResultCode = RESULT_CANCELED;
    Bundle mResultData = null;

    /**
     * The one FuFragment child shown on top of this one; set by onChildAttached, cleared by
     * onChildDetached, and used to pass key events and visibility calls down to the deepest child.
     */
    public FuFragment childFragment;

    static final String TAG = "FuFragment";

    /**
     * Saved-state keys written in onSaveInstanceState and read back in onViewCreated.
     */
    static final String KEY_FRAGMENT_ID = "fufragment:id";
    static final String KEY_STATE = "fufragment:state";
    static final String KEY_IN_SCREEN = "fufragment:inscreen";

    // put in the bundle to indicate this fragment is requesting result
    public static final String KEY_REQUEST_CODE = "fufragment:reqcode";

    /**
     * CREATED comes before any visibility change, VISIBLE means this is the top shown page,
     * CHILD_HIDDEN means a child covers it, PAUSED means it was paused while visible, and HIDDEN
     * means it was made invisible or is out of screen. Only PAUSED goes back to VISIBLE in
     * onResume.
     */
    static final int STATE_CREATED = -1;
    static final int STATE_VISIBLE = 0;
    static final int STATE_CHILD_HIDDEN = 1;
    static final int STATE_PAUSED = 2;
    static final int STATE_HIDDEN = 3;

    public int getVisibleState() {
        return visibleState;
    }

    int visibleState = STATE_CREATED;
    /**
     * When false, a fragment with no child does not handle the back key and onKeyDown returns
     * false.
     */
    boolean backKeyEnabled = true;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Reset first so a fresh fragment starts as CREATED; a restored one then takes its saved
        // id, state and inScreen, so FragmentStore entries keyed by the old id can still be
        // reached.
        visibleState = STATE_CREATED;

        // restore fragment's id when re-created.
        if (null != savedInstanceState) {
            fragmentId = savedInstanceState.getString(KEY_FRAGMENT_ID);
            visibleState = savedInstanceState.getInt(KEY_STATE);
            inScreen = savedInstanceState.getBoolean(KEY_IN_SCREEN);
        }
        FuLog.d(TAG, "onViewCreated, %s, state: %d", fragmentId, visibleState);

        boolean isRestored = savedInstanceState != null;
        if (isRestored) {
            FuLog.i(TAG, "fragment(" + getClass().getSimpleName() + ") is restored");
        }
    }

    /**
     * True from onResume until the next onPause or onSaveInstanceState; while false,
     * runWhenResumed and the visibility setters queue their work instead of running it.
     */
    boolean resumed = false;

    // Current fragment is or will be "onSaveInstanceState"
    // update fragment status as pending on resume
    boolean stateSaved = false;

    /**
     * Hosts bound in onAttach, from the parent fragment when there is one and otherwise from the
     * activity; each stays null when that host lacks the interface.
     */
    TipsHost tipsHost = null;
    FragmentResultListener resultListener = null;
    ChildVisibilityListener hostListener = null;

    /**
     * Maps a request code to the FuChildFragment that asked for it, so onFragmentResult can hand
     * the result to that child; reusing a code replaces the earlier child.
     */
    @SuppressLint("UseSparseArrays")
    Map<Integer, FuChildFragment> childFragments = new HashMap<>();

    /**
     * Runnables deferred while not resumed, flushed at the start of onResume.
     */
    TaskQueue pendingTasks = new TaskQueue();

    protected Handler mUiHandler = new Handler(Looper.getMainLooper());

    public void setInScreen(boolean inScreen) {
        this.inScreen = inScreen;
    }

    /**
     * False once state is saved; otherwise the root fragment's inScreen flag decides for the whole
     * chain. A non-root fragment assumes its parent is a FuFragment, since the cast throws
     * otherwise.
     */
    boolean isEffectivelyInScreen() {
        if (stateSaved) {
            return false;
        }

        if (null == getParentFragment()) {
            return inScreen;
        }

        return ((FuFragment) getParentFragment()).isEffectivelyInScreen();
    }

    /**
     * Key events go down to the deepest child, and only a fragment with no child acts. There, with
     * back handling enabled and key code 4, it calls onBackKeyPressed and then finish, which is
     * posted, so the pop happens after this event returns.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (null != childFragment) {
            return childFragment.onKeyDown(keyCode, event);
        } else {
            if (backKeyEnabled && 4 == keyCode) {
                onBackKeyPressed();
                finish();
                return true;
            }
            return false;
        }
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (null != childFragment) {
            return childFragment.onKeyUp(keyCode, event);
        } else {
            return false;
        }
    }

    /**
     * Overridden by child fragment, do nothing
     */
    public void onBackKeyPressed() {

    }

    public void setBackKeyEnabled(boolean enabled) {
        backKeyEnabled = enabled;
    }

    @CallSuper
    protected void onFragmentVisible() {
        FuLog.d(TAG, "onFragmentVisible, " + fragmentId);

        // fragmentId is set in the constructor, so it is null only when a restored bundle carried
        // none; then the store checks are skipped.
        if (null == fragmentId) {
            return;
        }

        // check if we are finished while hidden
        boolean isFinished;
        // performFinish stores the class name here when it ran after state was saved. A match
        // means this fragment was asked to finish while it could not pop, so it finishes now and
        // clears its store entry.
        String finish = FuCore.getInstance().getFragmentStore().getFinishClass(fragmentId);
        if ((null == finish) || (!finish.equals(getClass().toString()))) {
            isFinished = false;
        } else {
            isFinished = true;
        }

        if (isFinished) {
            finish();
            FuCore.getInstance().getFragmentStore().remove(fragmentId);
        } else {
            // try to restore pending fragment
            List<Bundle> pendingList = FuCore.getInstance().getFragmentStore().getPendingBundles(fragmentId);
            // Children started while this page was not visible were stored under fragmentId. The
            // entry is removed before replay so a later visibility pass does not start them twice,
            // and each start is posted to run after this callback.
            if (pendingList != null) {
                FuCore.getInstance().getFragmentStore().remove(fragmentId);
                for (Bundle args : pendingList) {
                    mUiHandler.post(new PendingFragmentStarter(args));
                }
            }
        }
    }

    @CallSuper
    protected void onFragmentInvisible(FuFragment child) {
        FuLog.d(TAG, "onFragmentInvisible, " + fragmentId);
    }

    @CallSuper
    @Override
    public void onChildDetached() {
        // The child has finished. If the chain is in screen, this becomes the visible page again,
        // with onFragmentVisible run once resumed; otherwise it is marked HIDDEN and waits for
        // setFragmentVisible.
        childFragment = null;

        if (isEffectivelyInScreen()) {
            visibleState = STATE_VISIBLE;
            runWhenResumed(new Runnable() {
                @Override
                public void run() {
                    onFragmentVisible();
                    FuLog.d(TAG, "delay visible action, %s, state: %d", fragmentId, visibleState);
                }
            });
            FuLog.d(TAG, "onFuFragmentChildDetach, %s, state: %d", fragmentId, visibleState);
        } else {
            visibleState = STATE_HIDDEN;
        }
    }

    public boolean isFragmentVisible() {
        return visibleState == STATE_VISIBLE;
    }

    @CallSuper
    @Override
    public void onChildAttached(FuFragment child) {
        // A newly attached child is shown and this fragment becomes CHILD_HIDDEN.
        // onFragmentInvisible gets the child so subclasses can decide, for example through
        // isOverlayFragment, whether to hide their own content.
        childFragment = child;
        childFragment.setFragmentVisible();
        visibleState = STATE_CHILD_HIDDEN;
        runWhenResumed(new Runnable() {
            @Override
            public void run() {
                onFragmentInvisible(childFragment);
                FuLog.d(TAG, "delay invisible action, %s, state: %d", fragmentId, visibleState);
            }
        });

        FuLog.d(TAG, "onFuFragmentChildAttach, %s, state: %d", fragmentId, visibleState);

    }

    @Override
    public void onPause() {
        // Only a visible page is paused, so a fragment already covered by a child or hidden keeps
        // its state through pause and resume; for example, CHILD_HIDDEN stays CHILD_HIDDEN and
        // gets no visibility callbacks.
        if (visibleState == STATE_VISIBLE) {
            visibleState = STATE_PAUSED;
            onFragmentInvisible(null);
        }
        resumed = false;
        FuLog.d(TAG, "onPause, %s, state: %d", fragmentId, visibleState);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flags are set before flushing so that queued runWhenResumed and visibility calls run
        // at once instead of queueing themselves again.
        stateSaved = false;
        resumed = true;

        pendingTasks.flush();

        // 2 is STATE_PAUSED, which onPause sets only from VISIBLE, so this restores a page that
        // was visible when it was paused.
        if (2 == visibleState) {
            visibleState = STATE_VISIBLE;
            onFragmentVisible();
        }
        FuLog.d(TAG, "onResume, %s, state: %d", fragmentId, visibleState);
    }

    /**
     * Runs now when resumed; otherwise the task waits for the next onResume flush.
     */
    void runWhenResumed(Runnable runnable) {
        if (!resumed) {
            pendingTasks.post(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Re-posts itself while not resumed. When resumed and in screen, visibility goes down to the
     * deepest child, and only that child becomes VISIBLE; a chain out of screen does nothing.
     */
    public void setFragmentVisible() {
        if (!resumed) {
            FuLog.d(TAG, "setFragmentVisible");
            pendingTasks.post(new Runnable() {
                @Override
                public void run() {
                    setFragmentVisible();
                }
            });
            return;
        }

        FuLog.d(TAG, "root of %s is %b", fragmentId, isEffectivelyInScreen());
        if (!isEffectivelyInScreen()) {
            FuLog.d(TAG, "not in screen");
            return;
        }

        if (childFragment == null) {
            visibleState = STATE_VISIBLE;
            onFragmentVisible();
        } else {
            childFragment.setFragmentVisible();
        }

        FuLog.d(TAG, "setFragmentVisible, %s, state: %d", fragmentId, visibleState);
    }

    /**
     * Mirrors setFragmentVisible without the in-screen check: only the deepest child becomes
     * HIDDEN and gets onFragmentInvisible(null).
     */
    public void setFragmentInvisible() {
        if (!resumed) {
            FuLog.d(TAG, "setFragmentInvisible");
            pendingTasks.post(new Runnable() {
                @Override
                public void run() {
                    setFragmentInvisible();
                }
            });
            return;
        }

        if (childFragment == null) {
            visibleState = STATE_HIDDEN;
            onFragmentInvisible(null);
        } else {
            childFragment.setFragmentInvisible();
        }

        FuLog.d(TAG, "setFragmentInvisible, %s, state: %d", fragmentId, visibleState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        Fragment parentFragment = getParentFragment();
        if (parentFragment == null) {
            // if this fragment's parent fragment is null, set the activity as host
            if (activity instanceof TipsHost) {
                tipsHost = (TipsHost) activity;
            }

            if (activity instanceof FragmentResultListener) {
                resultListener = (FragmentResultListener) activity;
            }

            if (activity instanceof ChildVisibilityListener) {
                hostListener = (ChildVisibilityListener) activity;
            }
        } else {
            // if exist parent fragment, set it as host
            if (parentFragment instanceof TipsHost) {
                tipsHost = (TipsHost) parentFragment;
            }

            if (parentFragment instanceof FragmentResultListener) {
                resultListener = (FragmentResultListener) parentFragment;
            }

            if (parentFragment instanceof ChildVisibilityListener) {
                hostListener = (ChildVisibilityListener) parentFragment;
            }
        }

        // The host records this as its child and shows it, so the parent switches to CHILD_HIDDEN
        // as soon as this fragment attaches.
        if (hostListener != null) {
            hostListener.onChildAttached(this);
        }
    }

    /**
     * Builds the fragment by reflection through its no-argument constructor. If that fails, the
     * error is logged and nothing starts, because startFragmentForResult ignores a null fragment.
     */
    public void startFragmentClassForResult(int requestCode, Class<? extends FuFragment> fragmentClass, Bundle arguments) {
        FuFragment fragment = null;
        try {
            fragment = fragmentClass.newInstance();
        } catch (Exception ex) {
            FuLog.e(TAG, "unable instantiate Fragment, " + ex.getMessage());
        }

        startFragmentForResult(requestCode, fragment, arguments);
    }

    public void startFragmentForResult(int requestCode, FuFragment fragment, Bundle arguments) {
        if (null != fragment) {

            if (null == arguments) {
                arguments = new Bundle();
            }

            // The request code in the arguments marks a for-result start, and performFinish sends
            // onFragmentResult only when this key is present. A caller's bundle is written into
            // directly.
            arguments.putInt(KEY_REQUEST_CODE, requestCode);
            fragment.setArguments(arguments);
            startFragment(fragment);
        }
    }

    public void startFragmentRequestForResult(int requestCode, FragmentRequest request) {
        // A null fragment from the request starts nothing, and null params get a new bundle in
        // startFragmentForResult.
        FuFragment fragment = request.createFragment();
        Bundle args = request.getParams();

        startFragmentForResult(requestCode, fragment, args);
    }

    /**
     * Start fragment, childFragment can only has one child Fragment.
     */
    public void startFragment(Fragment fragment) {
        if ((null != childFragment)) {
            FuLog.e(TAG, "This FuFragment already have a children, can't add one more!");
            return;
        }

        FuLog.d(TAG, "startFragment " + fragmentId + " mFragState: " + visibleState);
        // While this page is not visible, the child's class and arguments are stored under
        // fragmentId and started later from onFragmentVisible instead of being added now.
        if (visibleState != STATE_VISIBLE) {
            // if fragment is hidden, save
            Bundle args = new Bundle();
            args.putSerializable(BundleKeys.KEY_FRAGMENT_CLASS, fragment.getClass());
            args.putBundle(BundleKeys.KEY_FRAGMENT_ARGS, fragment.getArguments());
            FuCore.getInstance().getFragmentStore().addPendingFragment(fragmentId, args);
        } else {
            // The child is added through the child fragment manager into
            // fl_fragment_content_container, which the manager looks up in this fragment's view;
            // FullScreenFragment gives its root layout that id.
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            Bundle args = fragment.getArguments();
            if (args != null) {
                // get animation info from args
                int enterAnim = args.getInt("fragment_transit_anim_enter", 0);
                int exitAnim = args.getInt("fragment_transit_anim_exit", 0);
                int popEnterAnim = args.getInt("fragment_transit_anim_pop_enter", 0);
                int popExitAnim = args.getInt("fragment_transit_anim_pop_exit", 0);

                // if any transition animation is set
                if (enterAnim != 0 || exitAnim != 0 || popEnterAnim != 0 || popExitAnim != 0) {
                    ft.setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim);
                }
            }

            // toString serves as both the tag and the back stack name. When the child finishes,
            // performFinish pops the latest entry of this same manager.
            ft.add(R.id.fl_fragment_content_container, fragment, fragment.toString());

            // set backstack tag, never use default empty tag
            ft.addToBackStack(fragment.toString());
            // Allowing state loss means a commit made after the activity saved its state goes
            // through instead of throwing.
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Override methods of TipsHost
     */

    @Override
    public void showTips(String tips, int tipsColor, int duration, int priority) {
        // A host is needed from onAttach; with none, showing a tip throws.
        if (tipsHost == null) {
            throw new RuntimeException("Host not implements ICommonTips");
        } else {
            tipsHost.showTips(tips, tipsColor, duration, priority);
        }
    }

    /**
     * Shows a dialog whose OK or cancel comes back to this fragment's onFragmentResult under
     * requestCode, as RESULT_OK or RESULT_CANCELED.
     */
    @SuppressWarnings("deprecation")
    public void showDialogForResult(int requestCode, DialogFragment dialog) {
        dialog.setTargetFragment(this, requestCode);
        dialog.show(getParentFragmentManager(), "fu_dialog_for_result_" + requestCode);
    }

    /** Hides the status bar while this page shows. */
    public void applyFullScreen() {
        if (getActivity() != null) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void showTipsRes(@StringRes int resId) {
        showTips(getString(resId), 0x99000000, 3000, 0);
    }

    @Override
    public void showImportantTips(String tips, int tipsColor, int duration, int priority) {
        if (tipsHost == null) {
            throw new RuntimeException("Host not implements ICommonTips");
        } else {
            tipsHost.showImportantTips(tips, tipsColor, duration, priority);
        }
    }

    /**
     * Register result back code of this fragment
     *
     * @param resultCode good result back?
     */
    public void setResult(int resultCode) {
        // Replaces both the code and the data, so a bundle from an earlier setResultWithData is
        // dropped.
        synchronized (this) {
            mResultCode = resultCode;
            mResultData = null;
        }
    }

    public void setResultWithData(int resultCode, Bundle data) {
        synchronized (this) {
            mResultCode = resultCode;
            mResultData = data;
        }
    }

    /**
     * With withPost true, performFinish runs on a later main-looper turn, after the caller's
     * current work, such as a key event, returns.
     */
    public void finishWithPost(boolean withPost) {
        if (withPost) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    performFinish();
                }
            });
        } else {
            performFinish();
        }
    }

    public void finish() {
        finishWithPost(true);
    }

    protected void performFinish() {
        // finish this fragment
        FragmentManager fm = null;
        // The hidden notice goes out first, even when the pop itself is deferred below.
        onFragmentInvisible(null);

        // After onSaveInstanceState the pop is not done. Instead the class name is stored under
        // fragmentId, and onFragmentVisible finishes this fragment when it is next shown.
        if (stateSaved) {
            FuCore.getInstance().getFragmentStore().setFinishClass(fragmentId, getClass().toString());
            return;
        }

        // A nested fragment is popped from its parent's child manager, where startFragment added
        // it; a root fragment is popped from the activity's manager.
        if (null == getParentFragment()) {
            if (getActivity() != null) {
                fm = getActivity().getSupportFragmentManager();
            }
        } else {
            fm = getParentFragment().getChildFragmentManager();
        }

        if (null == fm) {
            FuLog.e(TAG, "try to finish fragment, but fragment manager is null");
            return;
        }
        if (null == getActivity()) {
            FuLog.e(TAG, "try to finish fragment, but activity is null");
            return;
        }
        // Removes the latest transaction of that manager, the one startFragment recorded when this
        // was the last child added.
        fm.popBackStack();

        // notify the parent fragment is visible again
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The detach notice is posted before the result on the same main looper, so the
                // parent is already visible again when onFragmentResult reaches it.
                if (hostListener != null) {
                    hostListener.onChildDetached();
                }
            }
        });

        // dispatch onFragmentResult
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Only a fragment started for result, with KEY_REQUEST_CODE in its arguments,
                // reports back. The listener gets the original arguments plus the result bundle,
                // for example reqCode 7, RESULT_OK and the data from setResultWithData.
                if ((resultListener != null) && (null != getArguments()) && (null != getArguments().get(KEY_REQUEST_CODE))) {
                    int reqCode = getArguments().getInt(KEY_REQUEST_CODE);
                    resultListener.onFragmentResult(reqCode, mResultCode, getArguments(), mResultData);
                }
            }
        });
    }

    /**
     * Called after a fragment started for result has finished
     *
     * @param reqCode    the code of fragment request.
     * @param resultCode result of the fragment.
     * @param data       fragment's arguments
     * @param resultData data set by the finished fragment
     */
    @CallSuper
    @Override
    public void onFragmentResult(int reqCode, int resultCode, Bundle data, Bundle resultData) {
        FuChildFragment childFragment = null;

        FuLog.d(TAG, "onFragmentResult, reqCode: %d, result: %d", reqCode, resultCode);
        // handled result back for child fragments
        childFragment = childFragments.get(reqCode);
        if (null != childFragment) {
            childFragment.onFragmentResult(reqCode, resultCode, data, resultData);
            childFragments.remove(reqCode);
        }
    }

    protected boolean hasChildFragment() {
        return null != childFragment;
    }

    // start for result from current fragment

    @Override
    public void startChildFragmentClassForResult(FuChildFragment child, int requestCode, Class<? extends FuFragment> fragmentClass, Bundle arguments) {
        // The child is registered before the start so onFragmentResult can route the reply back to
        // it under requestCode.
        childFragments.put(requestCode, child);
        startFragmentClassForResult(requestCode, fragmentClass, arguments);
    }

    @Override
    public void startChildFragmentRequestForResult(FuChildFragment child, int requestCode, FragmentRequest fragmentRequest) {
        childFragments.put(requestCode, child);
        startFragmentRequestForResult(requestCode, fragmentRequest);
    }

    @Override
    public void startChildFragment(FuChildFragment child, Fragment childFragment) {
        // The child is not recorded here, since no result is expected.
        startFragment(childFragment);
    }

    // protect the unique id when re-created
    String fragmentId;

    @CallSuper
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_FRAGMENT_ID, fragmentId);
        outState.putInt(KEY_STATE, visibleState);
        outState.putBoolean(KEY_IN_SCREEN, inScreen);

        FuLog.d(TAG, "onSaveInstanceState %s, state: %d", fragmentId, visibleState);

        // After this the fragment counts as not resumed and state saved, so later visibility work
        // is queued and finishing goes through the FragmentStore until onResume clears both flags.
        resumed = false;
        stateSaved = true;
    }

    /**
     * Returns -1 when the fragment was not started for result.
     */
    protected int getRequestCode() {
        if ((null != this.getArguments()) && (null != getArguments().get(KEY_REQUEST_CODE))) {
            return getArguments().getInt(KEY_REQUEST_CODE);
        }
        return -1;
    }

    /**
     * Starts false; the root of a chain must be set in screen, or setFragmentVisible and
     * onChildDetached do not make any fragment in that chain visible.
     */
    boolean inScreen = false;

    public FuFragment() {
        // The default id comes from toString and is kept across recreation through the saved
        // state.
        fragmentId = toString();
    }

    /**
     * An overlay child leaves the parent's content shown; see
     * FullScreenFragment.onFragmentInvisible.
     */
    protected boolean isOverlayFragment() {
        return false;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * Replays one child start that startFragment stored while hidden. It returns without starting
     * if the class or arguments entry is missing or if instantiation fails.
     */
    class PendingFragmentStarter implements Runnable {

        Bundle pendingArgs;

        public PendingFragmentStarter(Bundle pendingArgs) {
            this.pendingArgs = pendingArgs;
        }

        @Override
        public void run() {
            Class fragmentClass = (Class) pendingArgs.getSerializable(BundleKeys.KEY_FRAGMENT_CLASS);
            Bundle args = pendingArgs.getBundle(BundleKeys.KEY_FRAGMENT_ARGS);

            if ((fragmentClass == null) || (args == null)) {
                return;
            }

            Fragment fragment = null;

            try {
                fragment = (Fragment) fragmentClass.newInstance();
            } catch (Exception e) {
                FuLog.e(TAG, "start pending fragment failed, " + e.getMessage());
            }

            if (fragment != null) {
                fragment.setArguments(args);
                // Goes back through startFragment, so if this page is not visible again by now,
                // the start is stored once more.
                startFragment(fragment);
            }

        }
    }

    protected boolean isFuStateSaved() {
        return stateSaved;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewFromRoot(@IdRes int id) {
        // Returns null before onCreateView returns a view or after the view is destroyed. The cast
        // is unchecked, so a wrong target type fails at the caller's assignment.
        if (getView() == null) {
            return null;
        }

        return (T) getView().findViewById(id);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewInView(View view, @IdRes int id) {
        if (view == null) {
            return null;
        }

        return (T) view.findViewById(id);
    }
}
