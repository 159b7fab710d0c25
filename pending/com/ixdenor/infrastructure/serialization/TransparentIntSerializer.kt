package com.ixdenor.infrastructure.serialization

import com.ixdenor.infrastructure.device.ColorConverter
import kotlinx.serialization.Decoder
import kotlinx.serialization.Encoder
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialDescriptor
import kotlinx.serialization.Serializer
import kotlinx.serialization.internal.StringDescriptor

/**
 * Same string form as ArgbIntSerializer, but decoding passes 0x0 to rgbaStrToArgbInt as its
 * fallback argument.
 */
@Serializer(forClass = Int::class)
object TransparentIntSerializer : KSerializer<Int> {
    override val descriptor: SerialDescriptor = StringDescriptor

    override fun serialize(encoder: Encoder, obj: Int) {
        encoder.encodeString(ColorConverter.argbIntToRgbaStr(obj))
    }

    override fun deserialize(decoder: Decoder): Int =
        ColorConverter.rgbaStrToArgbInt(decoder.decodeString(), 0x0)
}
