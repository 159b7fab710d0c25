/*
 * Maps four numeric subscription error codes to localized messages. The getters expose the codes
 * so callers can compare them, and getErrorMessage resolves the text through a Context.
 */
package com.lm.components.subscribe.support

import android.content.Context
import com.lm.componentsubscribe.R

object ErrorMessages {

    /**
     * These are private and nothing in this object reassigns them, so the getters and
     * getErrorMessage always see these four values.
     */
    private var repeatPayCode = 34010104
    private var paramsErrorCode = 34010100
    private var loginOutTimeCode = 34010105
    private var priceUpdateCode = 34010106

    fun getRepeatPayCode(): Int {
        return repeatPayCode
    }

    fun getParamsErrorCode(): Int {
        return paramsErrorCode
    }

    fun getLoginOutTimeCode(): Int {
        return loginOutTimeCode
    }

    fun getPriceUpdateCode(): Int {
        return priceUpdateCode
    }

    /**
     * Needs a Context to load string resources. Any other code, such as 0, gets the fixed English
     * text "unknown error" and no resource lookup.
     */
    fun getErrorMessage(context: Context, code: Int): String {
        return when (code) {
            repeatPayCode -> {
                context.getString(R.string.str_repeat_pay)
            }
            paramsErrorCode -> {
                context.getString(R.string.str_params_error)
            }
            loginOutTimeCode -> {
                context.getString(R.string.str_login_out_time)
            }
            priceUpdateCode -> {
                context.getString(R.string.str_price_update)
            }
            else -> {
                "unknown error"
            }
        }
    }
}
