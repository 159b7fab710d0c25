package com.lm.components.thread.pool;

/** The pools AsyncExecutor runs tasks on. */
public enum ExecutorType {
    IO, NETWORK, DATABASE, IMMEDIATE, HIGH, NORMAL, LOW, COMPUTE, BACKGROUND, SCHEDULER
}
