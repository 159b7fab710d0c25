package com.lemon.faceu.sdk.cache;

import com.lemon.faceu.sdk.utils.Refs;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** A keyed store of files: an entry is written through openOutput and kept only once committed. */
public interface Cache {
    /** Opens the entry, setting its length in {@code length} when given; null when it is absent. */
    InputStream get(String key, Refs.LongRef length);

    OutputStream openOutput(String key) throws IOException;

    /** Closes the output; with success the entry replaces any earlier one, else it is dropped. */
    void commit(OutputStream output, boolean success) throws IOException;

    boolean remove(String key);
}
