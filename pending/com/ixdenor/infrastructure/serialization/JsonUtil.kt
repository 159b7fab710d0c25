package com.ixdenor.infrastructure.serialization

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonConfiguration

object JsonUtil {
    /**
     * One non-strict instance serves every call, so parsing is relaxed, for example unknown keys
     * need not fail.
     */
    private val json = Json(JsonConfiguration.Stable.copy(strictMode = false))

    fun <T> toJson(serializer: SerializationStrategy<in T>, obj: T): String = json.stringify(serializer, obj)
    fun <T> fromJson(deserializer: DeserializationStrategy<T>, string: String): T = json.parse(deserializer, string)
}
