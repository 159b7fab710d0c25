package com.bytedance.retrofit2.b;

import com.bytedance.retrofit2.aa;
import com.bytedance.retrofit2.client.Request;

/** Stand-in for the TTNet retrofit fork's Interceptor. */
public interface a_2 {
    aa<?> intercept(a_3 chain) throws Exception;

    /** The interceptor chain. */
    interface a_3 {
        /** The request so far. */
        Request QB();

        /** Hands the request to the rest of the chain. */
        aa<?> n(Request request) throws Exception;
    }
}
