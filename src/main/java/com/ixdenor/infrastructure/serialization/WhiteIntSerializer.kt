/*
 * Stores a color Int as a string through ColorConverter, and passes all bits set as the second
 * argument to rgbaStrToArgbInt when it reads the string back.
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
object WhiteIntSerializer : KSerializer<Int> {
    /**
     * The STRING kind makes formats such as JSON write the color as a string.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("WhiteIntSerializer", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: Int) {
        encoder.encodeString(ColorConverter.argbIntToRgbaStr(value))
    }

    override fun deserialize(decoder: Decoder): Int =
        ColorConverter.rgbaStrToArgbInt(decoder.decodeString(), 0xffffffff.toInt())
}
