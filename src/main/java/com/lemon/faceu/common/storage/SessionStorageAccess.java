package com.lemon.faceu.common.storage;

/**
 * What the account hands out of its session storage.
 */
public interface SessionStorageAccess {
}
