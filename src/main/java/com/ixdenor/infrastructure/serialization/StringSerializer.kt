/*
 * Serializes strings unchanged. Decoding goes through the built-in nullable String serializer, so
 * an explicit null in the input is accepted instead of failing.
 */
package com.ixdenor.infrastructure.serialization

import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.Serializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

@Serializer(forClass = String::class)
object StringSerializer : KSerializer<String> {
    /**
     * The STRING kind descriptor keeps the encoded form identical to a plain String field.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("StringSerializer", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: String) {
        encoder.encodeString(value)
    }

    // A null value decodes to an empty string.
    override fun deserialize(decoder: Decoder): String =
        decoder.decodeSerializableValue(String.serializer().nullable) ?: ""
}
