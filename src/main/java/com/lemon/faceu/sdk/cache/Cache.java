package com.lemon.faceu.sdk.cache;

import java.io.IOException;
import java.io.OutputStream;

/** A keyed store of files: an entry is written through openOutput and kept only once committed. */
public interface Cache {
    OutputStream openOutput(String key) throws IOException;

    /** Closes the output; with success the entry replaces any earlier one, else it is dropped. */
    void commit(OutputStream output, boolean success) throws IOException;

    boolean remove(String key);
}
