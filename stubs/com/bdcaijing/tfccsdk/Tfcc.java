package com.bdcaijing.tfccsdk;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the Tfcc encryption SDK (com.bdcaijing.tfccsdk), a vendor library with no public
 * artifact. a(key, data, outLen) encrypts data with AES under a key derived from key and answers
 * base64; outLen[0] gets the result's length, or 0 when encryption fails (the answer is then "").
 */
public class Tfcc {
    public String a(String key, String data, int[] outLen) {
        try {
            byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, 0, 16, "AES"));
            String result = Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            if (outLen != null && outLen.length > 0) {
                outLen[0] = result.length();
            }
            return result;
        } catch (Exception e) {
            if (outLen != null && outLen.length > 0) {
                outLen[0] = 0;
            }
            return "";
        }
    }
}
