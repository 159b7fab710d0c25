package com.garreza.beautyplus.uimodule.base;

/**
 * A part of a FuFragment's screen that starts fragments through it (ChildFragmentLauncher) and
 * gets their results back under the request code it used.
 */
public interface FuChildFragment extends FragmentResultListener {
}
