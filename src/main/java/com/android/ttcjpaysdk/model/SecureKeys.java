/*
 * Serializable holder of three strings: public key, private key and value.
 */
package com.android.ttcjpaysdk.model;

import java.io.Serializable;

public class SecureKeys implements Serializable {
    public String publicKey;
    public String privateKey;
    public String value;
}
