/*
 * Converts ProjectSnapshot to and from an eleven-element structure for any kotlinx.serialization
 * format. Encoding writes ten elements in descriptor order and stores the aspect ratio only as
 * text. Decoding accepts elements in any order, reads the ratio from either the integer or the
 * string element, then assigns it after construction.
 */
package com.ixdenor.draft.data.snapshot

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializer(forClass = ProjectSnapshot::class)
internal object ProjectSnapshotSerializer : KSerializer<ProjectSnapshot> {

    /**
     * These values must equal the positions of the matching element calls below.
     */
    private const val INDEX_ID = 0
    private const val INDEX_NAME = 1
    private const val INDEX_VERSION = 2
    private const val INDEX_CREATE_TIME = 3
    private const val INDEX_UPDATE_TIME = 4
    private const val INDEX_DURATION = 5

    /**
     * Element order fixes the indices used below: cover is 6, width 7, height 8, integer "ratio" 9
     * and "ratio_new" 10. Reordering these calls shifts every index.
     */
    override val descriptor = buildClassSerialDescriptor("ProjectSnapshot") {
            element<String>("id")
            element<String>("name")
            element<Int>("version")
            element<Long>("create_time")
            element<Long>("update_time")
            element<Long>("duration")
            element<String>("cover")
            element<Int>("width")
            element<Int>("height")
            element<Int>("ratio")
            element<String>("ratio_new")
    }

    override fun serialize(encoder: Encoder, value: ProjectSnapshot) {
        val data = encoder.beginStructure(descriptor)
        data.encodeStringElement(descriptor, INDEX_ID, value.id)
        data.encodeStringElement(descriptor, INDEX_NAME, value.name)
        data.encodeIntElement(descriptor, INDEX_VERSION, value.version)
        data.encodeLongElement(descriptor, INDEX_CREATE_TIME, value.createTime)
        data.encodeLongElement(descriptor, INDEX_UPDATE_TIME, value.updateTime)
        data.encodeLongElement(descriptor, INDEX_DURATION, value.duration)
        // Literal indices 6 to 8 must match the positions of cover, width and height in the
        // descriptor.
        data.encodeStringElement(descriptor, 6, value.cover)
        data.encodeIntElement(descriptor, 7, value.width)
        data.encodeIntElement(descriptor, 8, value.height)
        // Index 9 is skipped, so the ratio is written only as string element 10.
        data.encodeStringElement(descriptor, 10, value.ratio)
        data.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): ProjectSnapshot {
        val data = decoder.beginStructure(descriptor)
        var id = ""
        var name = ""
        var version = 0
        var createTime = 0L
        var updateTime = 0L
        var duration = 0L
        var cover = ""
        var width = 0
        var height = 0
        var ratio = ""

        // Reads until the decoder reports DECODE_DONE; an element absent from the input keeps the
        // default above, such as 0 for version or "" for cover.
        loop@ while (true) {
            when (val index = data.decodeElementIndex(descriptor)) {
                INDEX_ID -> id = data.decodeStringElement(descriptor, index)
                INDEX_NAME -> name = data.decodeStringElement(descriptor, index)
                INDEX_VERSION -> version = data.decodeIntElement(descriptor, index)
                INDEX_CREATE_TIME -> createTime = data.decodeLongElement(descriptor, index)
                INDEX_UPDATE_TIME -> updateTime = data.decodeLongElement(descriptor, index)
                INDEX_DURATION -> duration = data.decodeLongElement(descriptor, index)
                6 -> cover = data.decodeStringElement(descriptor, index)
                7 -> width = data.decodeIntElement(descriptor, index)
                8 -> height = data.decodeIntElement(descriptor, index)
                // "ratio" 字段以整数编码画幅比例
                9 -> ratio = when (data.decodeIntElement(descriptor, index)) {
                    0 -> "original"
                    1 -> "9:16"
                    2 -> "1:1"
                    3 -> "16:9"
                    4 -> "3:4"
                    5 -> "4:3"
                    else -> "original"
                }
                // Both ratio elements write the same variable, so the one decoded last wins:
                // "ratio":3 then "ratio_new":"1:1" yields "1:1", and the reverse order yields
                // "16:9".
                10 -> ratio = data.decodeStringElement(descriptor, index)
                CompositeDecoder.DECODE_DONE -> break@loop
            }
        }
        data.endStructure(descriptor)
        // ratio is set through apply because it is a body property; size, segmentCount and type
        // are not decoded and keep 0, 0 and "EDIT".
        return ProjectSnapshot(
            id = id,
            name = name,
            version = version,
            createTime = createTime,
            updateTime = updateTime,
            duration = duration,
            cover = cover,
            width = width,
            height = height
        ).apply { this.ratio = ratio }
    }
}
