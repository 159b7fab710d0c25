/*
 * Implemented by the holding fragment; the child passes itself along with each request, by class,
 * by FragmentRequest or as a ready fragment.
 */
package com.garreza.beautyplus.uimodule.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.garreza.beautyplus.uimodule.request.FragmentRequest;

/**
 * Lets a FuChildFragment start fragments through the FuFragment that holds it.
 */
public interface ChildFragmentLauncher {

    void startChildFragmentClassForResult(FuChildFragment child, int requestCode, Class<? extends FuFragment> fragmentClass, Bundle arguments);

    void startChildFragmentRequestForResult(FuChildFragment child, int requestCode, FragmentRequest fragmentRequest);

    void startChildFragment(FuChildFragment child, Fragment childFragment);
}
