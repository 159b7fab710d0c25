package com.bytedance.retrofit2;

/** Stand-in for the TTNet retrofit fork's Call. */
public interface c_2<T> {
    aa<T> execute() throws Exception;
}
