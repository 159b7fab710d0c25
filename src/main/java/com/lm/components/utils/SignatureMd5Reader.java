/*
 * Looks up this app's own package info with its signatures, hashes the encoded first certificate
 * with MessageDigest and writes the digest as hex. Any exception along the way, from the lookup to
 * the digest, yields null.
 */
package com.lm.components.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/** Reads the app's signing certificate fingerprint. */
public class SignatureMd5Reader {
    /** Lower-case hex MD5 of the first signing certificate, or null when it cannot be read. */
    @SuppressWarnings("deprecation")
    public static String getSignatureMd5(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) return null;
            byte[] digest = MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff gives an int in 0..255, and %02x pads it to two digits, so 10
                // becomes "0a" and each byte adds exactly two characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
