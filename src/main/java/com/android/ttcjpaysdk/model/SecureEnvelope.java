/*
 * Serializable encryption flag, a key set that starts non-null, and an encrypted key string.
 */
package com.android.ttcjpaysdk.model;

import java.io.Serializable;

public class SecureEnvelope implements Serializable {
    public boolean encrypted;
    public SecureKeys keys = new SecureKeys();
    public String encryptedKey;
}
