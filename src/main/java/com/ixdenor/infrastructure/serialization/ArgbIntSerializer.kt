/*
 * Stores an ARGB color Int as a string, using ColorConverter in both directions. Because the
 * descriptor is of STRING kind, formats such as JSON write the value as a string, not as a number.
 */
package com.ixdenor.infrastructure.serialization

import com.ixdenor.infrastructure.device.ColorConverter
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.Serializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor

@Serializer(forClass = Int::class)
object ArgbIntSerializer : KSerializer<Int> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("ArgbIntSerializer", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: Int) {
        encoder.encodeString(ColorConverter.argbIntToRgbaStr(value))
    }

    /**
     * Differs from the sibling Int serializers only in the second argument passed to
     * rgbaStrToArgbInt.
     */
    override fun deserialize(decoder: Decoder): Int =
            ColorConverter.rgbaStrToArgbInt(decoder.decodeString(), 0xff000000.toInt())
}
