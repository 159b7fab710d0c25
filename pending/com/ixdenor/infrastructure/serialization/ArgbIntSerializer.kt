package com.ixdenor.infrastructure.serialization

import com.ixdenor.infrastructure.device.ColorConverter
import kotlinx.serialization.Decoder
import kotlinx.serialization.Encoder
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialDescriptor
import kotlinx.serialization.Serializer
import kotlinx.serialization.internal.StringDescriptor

/**
 * Writes an Int color as a string through ColorConverter. On decode, 0xff000000 is passed to
 * rgbaStrToArgbInt as its fallback argument.
 */
@Serializer(forClass = Int::class)
object ArgbIntSerializer : KSerializer<Int> {
    override val descriptor: SerialDescriptor = StringDescriptor

    override fun serialize(encoder: Encoder, obj: Int) {
        encoder.encodeString(ColorConverter.argbIntToRgbaStr(obj))
    }

    override fun deserialize(decoder: Decoder): Int =
            ColorConverter.rgbaStrToArgbInt(decoder.decodeString(), 0xff000000.toInt())
}
