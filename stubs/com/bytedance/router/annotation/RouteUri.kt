package com.bytedance.router.annotation

/** Stand-in for SmartRouter's @RouteUri: the route urls ("//host/path") an activity answers. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class RouteUri(vararg val value: String)
