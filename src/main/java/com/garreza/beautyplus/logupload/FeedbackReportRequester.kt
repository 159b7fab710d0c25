/*
 * Holds only a TAG constant for logging and has no behavior.
 */
package com.garreza.beautyplus.logupload

class FeedbackReportRequester {

    companion object{
        const val TAG = "FeedbackReportRequester"
    }

}
