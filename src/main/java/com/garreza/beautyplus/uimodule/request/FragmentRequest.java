package com.garreza.beautyplus.uimodule.request;

import android.os.Bundle;

import com.garreza.beautyplus.uimodule.base.FuFragment;

/**
 * A fragment to start and the arguments to start it with.
 */
public interface FragmentRequest {

    FuFragment createFragment();

    Bundle getParams();
}
