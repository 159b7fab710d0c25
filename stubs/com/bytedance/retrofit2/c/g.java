package com.bytedance.retrofit2.c;

import java.io.IOException;
import java.io.InputStream;

/** Stand-in for the TTNet retrofit fork's TypedInput: a response body read as a stream. */
public interface g {
    String mimeType();

    long length();

    InputStream in() throws IOException;
}
