package com.garreza.beautyplus.libgame.api.model

/**
 * useCacheFirst
 * 请求网络前优先使用缓存数据，没有才请求网络
 *
 * saveCacheAfterRequest
 * 请求网络后缓存数据
 *
 * 都不设置，会直接请求网络
 **/
data class CacheStrategy(
    val useCacheFirst: Boolean = true,
    val saveCacheAfterRequest: Boolean = true
)
