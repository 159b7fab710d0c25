package com.bytedance.retrofit2.c;

import java.io.IOException;
import java.io.OutputStream;

/** Stand-in for the TTNet retrofit fork's TypedOutput: a request body or multipart part. */
public interface h {
    String fileName();

    String mimeType();

    long length();

    void writeTo(OutputStream out) throws IOException;
}
