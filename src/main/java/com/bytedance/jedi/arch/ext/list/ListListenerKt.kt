/*
 * Builds ListListener objects from three receiver-scoped callbacks for loading, error and success,
 * each defaulting to a no-op. Both factories return anonymous objects with the same body; the
 * second factory and the type alias are deprecated at warning level.
 */
package com.bytedance.jedi.arch.ext.list

/**
 * Each argument is kept as-is in the returned object's property, so callers pass only the
 * callbacks they need.
 */
fun <T, RECEIVER> createListListener(
        onLoading: RECEIVER.() -> Unit = {},
        onError: RECEIVER.(Throwable) -> Unit = {},
        onSuccess: RECEIVER.(List<T>) -> Unit = {}
) : ListListener<T, RECEIVER> = object : ListListener<T, RECEIVER> {
    override val onLoading: RECEIVER.() -> Unit = onLoading
    override val onError: RECEIVER.(Throwable) -> Unit = onError
    override val onSuccess: RECEIVER.(List<T>) -> Unit = onSuccess
}

/**
 * Warning level still compiles callers, only flagging them.
 */
@Deprecated(
        message = "use ListListener",
        level = DeprecationLevel.WARNING
)
fun <T, RECEIVER> createDeprecatedListListener(
        onLoading: RECEIVER.() -> Unit = {},
        onError: RECEIVER.(Throwable) -> Unit = {},
        onSuccess: RECEIVER.(List<T>) -> Unit = {}
) : ListListener<T, RECEIVER> = object : ListListener<T, RECEIVER> {
    override val onLoading: RECEIVER.() -> Unit = onLoading
    override val onError: RECEIVER.(Throwable) -> Unit = onError
    override val onSuccess: RECEIVER.(List<T>) -> Unit = onSuccess
}

@Suppress("ClassName")
@Deprecated(
        message = "use ListListener",
        level = DeprecationLevel.WARNING
)
/**
 * The alias adds no behavior of its own.
 */
typealias placeholder<T, RECEIVER> = ListListener<T, RECEIVER>
