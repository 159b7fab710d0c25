/*
 * Single-method callback that receives an ImportResult through onResult.
 */
package com.garreza.beautyplus.albumimport.a;

import com.lemon.faceu.common.model.ImportResult;

public interface ResultCallback {
    void onResult(ImportResult result);
}
