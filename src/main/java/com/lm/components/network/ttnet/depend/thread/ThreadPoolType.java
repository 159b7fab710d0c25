package com.lm.components.network.ttnet.depend.thread;

/** The pools the network layer asks the app's executor for. */
public enum ThreadPoolType {
    IO, NETWORK, DATABASE, IMMEDIATE, HIGH, NORMAL, LOW, COMPUTE, BACKGROUND, SCHEDULER
}
