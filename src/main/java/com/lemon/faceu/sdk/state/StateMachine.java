package com.lemon.faceu.sdk.state;

/**
 * The loader state machine FilterLoaderLocalData keeps a field of; nothing calls it.
 */
public class StateMachine {
}
