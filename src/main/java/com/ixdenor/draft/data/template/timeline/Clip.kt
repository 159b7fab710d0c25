/*
 * Holds a clip's mutable visual settings as a serializable data class whose defaults are the
 * identity state: unit scale, zero rotation and offset, no flip, full opacity. Because every field
 * is var, reset copies the nested objects too, so edits to the returned clip's scale, transform or
 * flip never reach this one.
 */
package com.ixdenor.draft.data.template.timeline

import com.ixdenor.draft.data.template.BundleHolder
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial names use the track package path, not this timeline package, so encoded data carries
 * those names.
 */
@Serializable
@SerialName("com.ixdenor.draft.data.template.track.Clip")
data class Clip(
    var scale: Scale = Scale(),
    var rotation: Float = 0f,
    var transform: Transform = Transform(),
    var flip: Flip = Flip(),
    var alpha: Float = 1f
) : BundleHolder() {

    // Copy of this clip with its nested scale, transform and flip copied as well
    fun reset(): Clip = copy(
        scale = scale.copy(),
        transform = transform.copy(),
        flip = flip.copy()
    )

    @Serializable
    @SerialName("com.ixdenor.draft.data.template.track.Clip.Scale")
    data class Scale(
        var x: Float = 1f,
        var y: Float = 1f
    )

    @Serializable
    @SerialName("com.ixdenor.draft.data.template.track.Clip.Transform")
    data class Transform(
        var x: Float = 0f,
        var y: Float = 0f
    )

    @Serializable
    @SerialName("com.ixdenor.draft.data.template.track.Clip.Flip")
    data class Flip(
        var horizontal: Boolean = false,
        var vertical: Boolean = false
    )
}
