/*
 * Hand-written kotlinx.serialization codec for MaterialAnimation that maps its fields to fixed
 * element indices 0–4 declared in the descriptor. Both directions address elements by those
 * indices, so reordering the descriptor changes which key each index means. Decoding reads the
 * legacy material_animation list, but encoding writes only the other four.
 */
package com.ixdenor.draft.data.template.material

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

@OptIn(InternalSerializationApi::class)
@Serializer(forClass = MaterialAnimation::class)
object MaterialAnimationSerializer : KSerializer<MaterialAnimation> {
	/**
	 * Declaration order sets the indices: id 0, type 1, animations 2, material_animation 3,
	 * platform 4.
	 */
	override val descriptor: SerialDescriptor = buildClassSerialDescriptor("MaterialAnimation") {
			element<String>("id")
			element<String>("type")
			element("animations", ListSerializer(MaterialAnimation.Anim.serializer()).descriptor)
			element("material_animation", ListSerializer(MaterialAnimation.OldAnim.serializer()).descriptor)
			element<String>("platform")
	}

	/**
	 * Writes indices 0, 1, 2 and 4; index 3 is skipped, so oldAnimations never appear in the
	 * output.
	 */
	override fun serialize(encoder: Encoder, value: MaterialAnimation) = encoder.encodeStructure(descriptor) {
		encodeStringElement(descriptor, 0, value.id)
		encodeStringElement(descriptor, 1, value.type)
		encodeSerializableElement(descriptor, 2, ListSerializer(MaterialAnimation.Anim.serializer()), value.animations)
		encodeStringElement(descriptor, 4, value.platform)
	}

	override fun deserialize(decoder: Decoder): MaterialAnimation = decoder.decodeStructure(descriptor) {
		var id = ""
		// These defaults apply to absent keys: for example, input holding only id yields type
		// sticker_animation, platform all and empty lists.
		var type = "sticker_animation"
		var animations = mutableListOf<MaterialAnimation.Anim>()
		var oldAnimations = mutableListOf<MaterialAnimation.OldAnim>()
		var platform = "all"
		// Keys are read in input order until DECODE_DONE, and any index without a branch is passed
		// over.
		while (true) {
			when (val i = decodeElementIndex(descriptor)) {
				DECODE_DONE -> break
				0-> id = decodeStringElement(descriptor, i)
				1-> type = decodeStringElement(descriptor, i)
				2-> animations = decodeSerializableElement(descriptor, i, ListSerializer(MaterialAnimation.Anim.serializer())).toMutableList()
				3-> oldAnimations = decodeSerializableElement(descriptor, i, ListSerializer(MaterialAnimation.OldAnim.serializer())).toMutableList()
				4-> platform = decodeStringElement(descriptor, i)
			}
		}
		// The constructor takes only id, type and animations, so oldAnimations and platform are
		// assigned on the built instance.
		MaterialAnimation(id, type, animations).also {
			it.oldAnimations = oldAnimations
			it.platform = platform
		}
	}
}
