package com.ixdenor.core.net

/**
 * Hands out service creators: either a default one or one made for a given host string.
 */
interface ServiceProvider {

    /**
     * 默认的ServiceCreator
     */
    fun defaultCreator():ServiceCreator

    /**
     * 根据Host创建ServiceCreator
     */
    fun forHost(host:String):ServiceCreator
}
