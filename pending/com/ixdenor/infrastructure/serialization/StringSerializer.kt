package com.ixdenor.infrastructure.serialization

import kotlinx.serialization.Decoder
import kotlinx.serialization.Encoder
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialDescriptor
import kotlinx.serialization.Serializer
import kotlinx.serialization.internal.StringDescriptor
import kotlinx.serialization.internal.nullable

/**
 * Round trips are not symmetric: a decoded null is later written back as an empty string, never as
 * null.
 */
@Serializer(forClass = String::class)
object StringSerializer : KSerializer<String> {
    override val descriptor: SerialDescriptor = StringDescriptor

    override fun serialize(encoder: Encoder, obj: String) {
        encoder.encodeString(obj)
    }

    // A null value decodes to an empty string.
    override fun deserialize(decoder: Decoder): String =
        decoder.decodeSerializableValue(kotlinx.serialization.internal.StringSerializer.nullable) ?: ""
}
