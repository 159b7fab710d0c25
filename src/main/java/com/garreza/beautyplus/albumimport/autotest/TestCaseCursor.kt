/*
 * Holds the loaded suite and the index of the current case as global state, and every getter reads
 * the case at currentIndex. init must run before any other call because dataInfo is lateinit.
 * Callers step through the suite with hasNext and next.
 */
package com.garreza.beautyplus.albumimport.autotest

import com.garreza.beautyplus.albumimport.autotest.beans.Case
import com.garreza.beautyplus.albumimport.autotest.beans.Features

object TestCaseCursor {
    lateinit var dataInfo: AutoTestSuite
    var currentIndex = 0
    var isHasInit = false
    fun init(data: String) {
        dataInfo = AutoTestSuite(data)
        // Besides rewinding, init also clears the errors collected for the previous suite.
        currentIndex = 0
        ErrorReporter.init()
    }

    fun next() {
        ++currentIndex
    }

    fun hasNext(): Boolean {
        // With 3 cases this is true for indexes 0 to 2.
        return dataInfo.getCaseCount() > currentIndex
    }

    fun getCurrentCase(): Case = dataInfo.getCase(currentIndex)

    fun getInputPicPath() = getCurrentCase().getInputPicPath()

    /**
     * This throws if the current case has no feature list.
     */
    fun getFeatures(): List<Features> = getCurrentCase().getFeatures()!!

    fun getType() = getCurrentCase().getType()

    fun getEffectId() = getCurrentCase().getEffectId()

    /**
     * The unzip may throw, and FirstApplyTest catches that.
     */
    fun getAddress() = dataInfo.unzipIfNeeded(getCurrentCase().getAddress())

    fun getFeatureValue(featureId: Int): Float? {
        // This gives the first matching feature's value, or null if no feature matches or its
        // value is null.
        return getFeatures().find {
            it.getFeatureId() == featureId
        }?.getValue()
    }

    fun reportError(error: String) {
        ErrorReporter.addError(ErrorReporter.ErrorInfo(error, getCurrentCase().getCaseId()))
    }

    fun buildImagePath(): String {
        val prefix =
            "${dataInfo.getOutputPath()}/${dataInfo.config.getTaskId()}_${getCurrentCase().getCaseId()}"
        // With output "/out", task "t1", case "c2" and tapScreen 2 the path is
        // "/out/t1_c2_tapScreen2.jpg". A tapScreen of 0 still adds "_tapScreen0", and only a
        // negative value drops the suffix.
        val path =
            if (getCurrentCase().getTapScreen() >= 0) "${prefix}_tapScreen${getCurrentCase().getTapScreen()}" else prefix
        return "$path.jpg"
    }

    /**
     * There is one text file per task, shared by all its cases.
     */
    fun buildTextPath() = "${dataInfo.getOutputPath()}/${dataInfo.config.getTaskId()}.txt"
}
