package com.ixdenor.core.net

/**
 * Builds an implementation of the given service interface class and returns it typed as that
 * class.
 */
interface ServiceCreator {

    /**
     * 创建Service代理
     */
    fun <T> createService(serviceClass: Class<T>): T
}
