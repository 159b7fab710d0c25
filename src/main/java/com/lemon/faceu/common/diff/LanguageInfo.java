package com.lemon.faceu.common.diff;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lemon.faceu.common.core.FuCore;

import java.util.Locale;

/** The user's language and region, as sent to the servers ("lan" and "loc"). */
public final class LanguageInfo {
    private LanguageInfo() {
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getLocale() {
        return Locale.getDefault().getCountry();
    }

    /** For the overseas servers: the SIM's country where there is one, else the device's. */
    public static String getOverseasLocale() {
        TelephonyManager tm = (TelephonyManager) FuCore.getInstance().getContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        String sim = tm == null ? null : tm.getSimCountryIso();
        return TextUtils.isEmpty(sim) ? getLocale() : sim.toUpperCase(Locale.US);
    }
}
