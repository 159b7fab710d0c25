package com.garreza.beautyplus.uimodule.base;

import android.os.Bundle;

/**
 * FuFragment calls this after its finish pops the fragment. data is the finished fragment's
 * argument bundle, including its request code.
 */
public interface FragmentResultListener {
    /**
     * callback when FUFragment popup
     *
     * @param reqCode    request code of the fragment request, you decide it
     * @param result     result of popup fragment
     * @param data       data send back from closing fragment
     * @param resultData result data set by the closing fragment
     */
    void onFragmentResult(int reqCode, int result, Bundle data, Bundle resultData);
}
