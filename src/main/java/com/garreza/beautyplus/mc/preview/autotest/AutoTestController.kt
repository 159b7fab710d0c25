/*
 * Runs an automated test over cases read from a JSON file. startTest loads the text into
 * TestCaseCursor. Each round then shows progress, waits 1.5 seconds and opens GalleryActivity for
 * the current case's input picture. When that activity returns, the cursor advances and the loop
 * repeats until no case is left, and then the error summary is written to a result file. bindView
 * must run before startTest, because mainView is lateinit.
 */
package com.garreza.beautyplus.mc.preview.autotest

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import com.garreza.beautyplus.R
import com.garreza.beautyplus.albumimport.GalleryActivity
import com.garreza.beautyplus.albumimport.autotest.ErrorReporter
import com.garreza.beautyplus.albumimport.autotest.TestCaseCursor
import com.garreza.beautyplus.mc.preview.autotest.module.AutoTestLayout
import com.garreza.beautyplus.mc.preview.controller.ICommonMcController
import com.lemon.faceu.sdk.utils.TextFileUtils
import com.lm.components.utils.FileUtils
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton

class AutoTestController @Inject constructor() : IAutoTestController {

    @Inject
    @Singleton
    lateinit var commonMcController: ICommonMcController

    lateinit var mainView: AutoTestLayout

    override fun bindView(rootView: View) {
        mainView = rootView.findViewById(R.id.effect_auto_test_main)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 25, which startNextCase uses, advances the cursor. The result code and
        // data are ignored, so every return counts as a finished case.
        if (requestCode == 25) {
            TestCaseCursor.next()
            updateProgress()
        }
    }

    override fun startTest(path: String) {
        val readText = readJsonFile(path)
        mainView.visibility = View.VISIBLE
        // A null text ends the run with the path shown, before the cursor is initialised.
        if (readText == null) {
            mainView.end("no json found at $path")
            return
        }
        TestCaseCursor.init(readText)
        updateProgress()
    }

    private fun updateProgress() {
        if (TestCaseCursor.hasNext()) {
            // For example, at currentIndex 3 of 8 cases, 100f * 3 / 8 is 37.5 and toInt gives 37%.
            // The text is refreshed only while a case remains.
            mainView.setText(
                "start:${(100f * TestCaseCursor.currentIndex / TestCaseCursor.dataInfo.getCaseCount()).toInt()}%\n" +
                        "caseId:${TestCaseCursor.getCurrentCase().getCaseId()}"
            )
        }

        // The next step is scheduled even when no case remains, so startNextCase is also where the
        // run ends.
        Handler(Looper.getMainLooper()).postDelayed(Runnable {
            startNextCase()
        }, 1500)
    }

    /**
     * 跳入GalleryActivity执行下一个用例，用例全部完成时结束测试。
     */
    private fun startNextCase() {
        if (!TestCaseCursor.hasNext()) {
            end()
            return
        }
        val intent = Intent()
        intent.setClass(commonMcController.activity, GalleryActivity::class.java)
        intent.putExtra("is_effect_autotest", true)
        intent.putExtra("file_path", TestCaseCursor.getInputPicPath())
        // The `!!` throws if the controller has no activity.
        commonMcController.activity!!.startActivityForResult(intent, 25)
    }

    private fun end() {
        mainView.end("end,has ${ErrorReporter.getErrorCount()} error")
        // reWrite result file
        val textPath = TestCaseCursor.buildTextPath()
        // Any earlier result file at the cursor's text path is removed before the error report
        // JSON is written there.
        if (File(textPath).exists()) {
            FileUtils.deleteFile(textPath)
        }
        TextFileUtils.writeText(ErrorReporter.buildJson(), TestCaseCursor.buildTextPath())
    }

    private fun readJsonFile(path: String): String? {
        val file = File(path)
        return TextFileUtils.readText(file)
    }

}
