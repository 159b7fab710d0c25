/*
 * Contract for auto-test runs: bind a view, start from a JSON path, forward activity results.
 */
package com.garreza.beautyplus.mc.preview.autotest

import android.content.Intent
import android.view.View

interface IAutoTestController {
    fun bindView(rootView: View)

    fun startTest(path: String)

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
