package org.recorder.callback;

/**
 * Stand-in for the VE SDK's old-recorder init callback (org.recorder.callback.InitCallback): the
 * new recorder path hands it on and never calls it, so it carries no members.
 */
public interface InitCallback {
}
