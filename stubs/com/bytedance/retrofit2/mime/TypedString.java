package com.bytedance.retrofit2.mime;

import java.nio.charset.StandardCharsets;

/** Stand-in for the TTNet retrofit fork's TypedString: a UTF-8 text part. */
public class TypedString extends TypedByteArray {
    public TypedString(String text) {
        super("text/plain; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8), null);
    }
}
