package com.bytedance.frameworks.baselib.network.http.retrofit.converter.gson;

import com.bytedance.retrofit2.c.g;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for TTNet's Gson converter: turns a response body into the call's result type (text
 * for String, Gson for anything else).
 */
public class GsonConverterFactory {
    private final Gson gson;

    private GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static GsonConverterFactory create() {
        return new GsonConverterFactory(new Gson());
    }

    public Object convert(g body, Type type) throws IOException {
        if (body == null) return null;
        try (InputStream in = body.in(); Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            if (type == String.class) {
                StringBuilder sb = new StringBuilder();
                char[] buf = new char[4096];
                int n;
                while ((n = reader.read(buf)) != -1) sb.append(buf, 0, n);
                return sb.toString();
            }
            return gson.fromJson(reader, type);
        }
    }
}
