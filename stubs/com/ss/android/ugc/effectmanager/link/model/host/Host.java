package com.ss.android.ugc.effectmanager.link.model.host;

/**
 * Stand-in for the ByteDance effect platform client (effectmanager): Host.
 */
public class Host {
}
