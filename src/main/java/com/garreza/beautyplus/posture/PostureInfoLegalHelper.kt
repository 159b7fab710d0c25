/*
 * Decides whether a posture item can be used by checking that its thumbnail and its three
 * aspect-ratio posture files exist on disk, but only for items that report themselves ready.
 */
package com.garreza.beautyplus.posture

import com.lemon.faceu.sdk.utils.FuLog
import java.io.File

class PostureInfoLegalHelper {

    companion object {

        private const val TAG = "PostureInfoLegalHelper"

        fun isLegal(postureInfo: PostureItem) : Boolean {

            // Items that are not ready skip every file check and count as legal.
            if (postureInfo.isReady) {

                // The checks stop at the first missing path, which is logged before false is
                // returned.
                if (!checkFileExist(postureInfo.thumbPath)) {
                    FuLog.i(TAG," isValid postureInfo.getThumbPath() is not exist")
                    return false
                }

                if (!checkFileExist(postureInfo.posturePathWith11)) {
                    FuLog.i(TAG," isValid postureInfo.getPosturePathWith11() is not exist")
                    return false
                }

                if (!checkFileExist(postureInfo.posturePathWith34)) {
                    FuLog.i(TAG," isValid postureInfo.getPosturePathWith34() is not exist")
                    return  false
                }

                if (!checkFileExist(postureInfo.posturePathWith916)) {
                    FuLog.i(TAG," isValid postureInfo.getPosturePathWith916() is not exist")
                    return false
                }
            }
            return true
        }

        /**
         * Returns whether anything exists at the path; it does not test readability or whether the
         * path is a regular file.
         */
        private fun checkFileExist(filePath : String) : Boolean {

            FuLog.i(TAG," checkFileExist -- filePath : $filePath")

            if (filePath != null) {
                val file = File(filePath)
                return file.exists()
            }
            return false
        }
    }
}
