/*
 * Wraps one shared Json instance that skips input keys with no matching property and accepts
 * lenient syntax such as unquoted strings.
 */
package com.ixdenor.infrastructure.serialization

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json


object JsonUtil {
    private val json = Json { ignoreUnknownKeys = true; isLenient = true }

    fun <T> toJson(serializer: SerializationStrategy<in T>, obj: T): String = json.encodeToString(serializer, obj)
    /**
     * Malformed input or a type mismatch still makes decodeFromString throw a
     * SerializationException.
     */
    fun <T> fromJson(deserializer: DeserializationStrategy<T>, string: String): T = json.decodeFromString(deserializer, string)
}
