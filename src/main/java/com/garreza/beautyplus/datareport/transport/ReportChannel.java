package com.garreza.beautyplus.datareport.transport;

/**
 * Where an event goes. Events sent with no channel go to every channel.
 */
public enum ReportChannel {
    TOUTIAO
}
