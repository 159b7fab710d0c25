package com.bytedance.apm.a;

import org.json.JSONObject;

/** Stand-in for the APM SDK's log-upload result callback. */
public interface c_2 {
    /** success, and the server's answer (or why it failed). */
    void b(boolean success, JSONObject result);
}
