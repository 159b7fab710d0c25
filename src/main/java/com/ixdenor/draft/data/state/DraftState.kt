/*
 * Keeps a draft as id-keyed maps of Bundles and moves it across a Parcel. It holds settings, meta,
 * keyframe and overlay bundles, tracks with their segments, and one map per material kind. An
 * instance is filled from a template Project through fromTemplate, or from a Parcel through the
 * secondary constructor that CREATOR calls. A Parcel carries no field names, so writeToParcel and
 * the Parcel constructor must handle the same fields in the same order, and a field added to one
 * must go into the other at the same position.
 */
package com.ixdenor.draft.data.state

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.ixdenor.draft.data.template.Project

/**
 * 通过 [Parcel] 序列化的草稿状态。
 */
class DraftState() : Parcelable {
    var version: Int = 0
    var id: String = ""
    var settingsBundle = Bundle()
    var metaBundle = Bundle()
    var keyframeBundle = Bundle()
    var overlayBundle = Bundle()
    var resources = Resources2()
    /**
     * Keyed by track id, so a later track with an id already present replaces the earlier one,
     * both here and in fromTemplate.
     */
    val tracks = mutableMapOf<String, Track>()

    /**
     * Reads the sequence writeToParcel writes: version, id, the four bundles, the track count,
     * then for each track its id, bundle, segment count and segments, then the material maps; a
     * null string becomes "" and bundle contents are merged into the already created Bundles.
     */
    constructor(parcel: Parcel) : this() {
        version = parcel.readInt()
        id = parcel.readString() ?: ""
        settingsBundle.putAll(parcel.readBundle(javaClass.classLoader))
        metaBundle.putAll(parcel.readBundle(javaClass.classLoader))
        keyframeBundle.putAll(parcel.readBundle(javaClass.classLoader))
        overlayBundle.putAll(parcel.readBundle(javaClass.classLoader))
        // For example, if the writer stored two tracks holding 3 and 0 segments, this loop runs
        // twice and the inner loop runs 3 times, then 0 times.
        val tracksCount = parcel.readInt()
        for (i in 0 until tracksCount) {
            val track = Track(parcel.readString() ?: "").apply {
                bundle.putAll(parcel.readBundle(javaClass.classLoader))
                val segmentsCount = parcel.readInt()
                for (j in 0 until segmentsCount) {
                    val segment = Segment(parcel.readString() ?: "").apply {
                        bundle.putAll(parcel.readBundle(javaClass.classLoader))
                    }
                    segmentMap[segment.id] = segment
                }
            }
            tracks[track.id] = track
        }

        // materials
        readItemMap(parcel, resources.videos)
        readItemMap(parcel, resources.audioFades)
        readItemMap(parcel, resources.beats)
        readItemMap(parcel, resources.canvases)
        readItemMap(parcel, resources.effects)
        readItemMap(parcel, resources.images)
        readItemMap(parcel, resources.stickers)
        readItemMap(parcel, resources.tailLeaders)
        readItemMap(parcel, resources.audioEffects)
        readItemMap(parcel, resources.texts)
        readItemMap(parcel, resources.transitions)
        readItemMap(parcel, resources.animations)
        readItemMap(parcel, resources.audios)
    }

    /**
     * Reads a count, then that many id and bundle pairs, copying each bundle into a fresh Bundle;
     * a pair with a null bundle or a blank id is still consumed from the parcel but not stored, so
     * the read position stays aligned with the next map.
     */
    private fun readItemMap(parcel: Parcel, map: MutableMap<String, Item>) {
        val count = parcel.readInt()
        for (i in 0 until count) {
            val id = parcel.readString() ?: ""
            parcel.readBundle(javaClass.classLoader)?.let {
                if (id.isNotBlank()) {
                    val bundle = Bundle()
                    bundle.putAll(it)
                    map[id] = Item(id, bundle)
                }
            }
        }
    }

    /**
     * An id paired with its Bundle; the shape matches Segment and is used for every material map.
     */
    class Item(
        var id: String = "",
        var bundle: Bundle = Bundle(),
    )

    class Segment(
        var id: String = "",
        var bundle: Bundle = Bundle(),
    )

    /**
     * segmentMap is keyed by segment id, so segments sharing an id collapse into one entry.
     */
    class Track(
        var id: String = "",
        var bundle: Bundle = Bundle(),
        var segmentMap: MutableMap<String, Segment> = mutableMapOf()
    )

    /**
     * One map per material kind, each keyed by item id.
     */
    class Resources2(
        val videos: MutableMap<String, Item> = mutableMapOf(),
        val audioFades: MutableMap<String, Item> = mutableMapOf(),
        val beats: MutableMap<String, Item> = mutableMapOf(),
        val canvases: MutableMap<String, Item> = mutableMapOf(),
        val effects: MutableMap<String, Item> = mutableMapOf(),
        val images: MutableMap<String, Item> = mutableMapOf(),
        val stickers: MutableMap<String, Item> = mutableMapOf(),
        val tailLeaders: MutableMap<String, Item> = mutableMapOf(),
        val audioEffects: MutableMap<String, Item> = mutableMapOf(),
        val texts: MutableMap<String, Item> = mutableMapOf(),
        val transitions: MutableMap<String, Item> = mutableMapOf(),
        val animations: MutableMap<String, Item> = mutableMapOf(),
        val audios: MutableMap<String, Item> = mutableMapOf(),
        val placeholders: MutableMap<String, Item> = mutableMapOf(),
    )

    /**
     * Mutates this instance and returns it, so it can be chained after DraftState(). The project's
     * bundles are assigned by reference, not copied, so later edits through either object show in
     * both. Tracks and resources already present are not cleared: entries whose ids match are
     * overwritten and the rest are kept.
     */
    fun fromTemplate(
        version: Int,
        project: Project,
    ): DraftState {
        this.version = version
        id = project.id
        settingsBundle = project.bundle
        metaBundle = project.config.bundle
        keyframeBundle = project.canvasConfig.bundle
        overlayBundle = project.platform.bundle
        project.tracks.forEach { track ->
            val track1 = Track(track.id, track.bundle).apply {
                track.segments.forEach { segment ->
                    segmentMap[segment.id] = Segment(segment.id, segment.bundle)
                }
            }
            tracks[track1.id] = track1
        }
        /**
         * Each material list is copied into the map of the same kind, keyed by item id.
         */
        project.materials.let { materials ->
            materials.videos.forEach {
                resources.videos[it.id] = Item(it.id, it.bundle)
            }
            materials.audioFades.forEach {
                resources.audioFades[it.id] = Item(it.id, it.bundle)
            }
            materials.beats.forEach {
                resources.beats[it.id] = Item(it.id, it.bundle)
            }
            materials.canvases.forEach {
                resources.canvases[it.id] = Item(it.id, it.bundle)
            }
            materials.effects.forEach {
                resources.effects[it.id] = Item(it.id, it.bundle)
            }
            materials.images.forEach {
                resources.images[it.id] = Item(it.id, it.bundle)
            }
            materials.stickers.forEach {
                resources.stickers[it.id] = Item(it.id, it.bundle)
            }
            materials.tailLeaders.forEach {
                resources.tailLeaders[it.id] = Item(it.id, it.bundle)
            }
            materials.audioEffects.forEach {
                resources.audioEffects[it.id] = Item(it.id, it.bundle)
            }
            materials.texts.forEach {
                resources.texts[it.id] = Item(it.id, it.bundle)
            }
            materials.transitions.forEach {
                resources.transitions[it.id] = Item(it.id, it.bundle)
            }
            materials.animations.forEach {
                resources.animations[it.id] = Item(it.id, it.bundle)
            }
            materials.audios.forEach {
                resources.audios[it.id] = Item(it.id, it.bundle)
            }
            materials.placeholders.forEach {
                resources.placeholders[it.id] = Item(it.id, it.bundle)
            }
        }
        return this
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the fields in exactly the order the Parcel constructor reads them; flags are not
     * consulted.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(version)
        parcel.writeString(id)
        parcel.writeBundle(settingsBundle)
        parcel.writeBundle(metaBundle)
        parcel.writeBundle(keyframeBundle)
        parcel.writeBundle(overlayBundle)
        // Each count is written before its entries so the reader knows how many iterations to run.
        parcel.writeInt(tracks.size)
        tracks.forEach { (id, track) ->
            parcel.writeString(id)
            parcel.writeBundle(track.bundle)
            parcel.writeInt(track.segmentMap.size)
            track.segmentMap.forEach { (id, segment) ->
                parcel.writeString(id)
                parcel.writeBundle(segment.bundle)
            }
        }

        // materials
        writeItemMap(parcel, resources.videos)
        writeItemMap(parcel, resources.audioFades)
        writeItemMap(parcel, resources.beats)
        writeItemMap(parcel, resources.canvases)
        writeItemMap(parcel, resources.effects)
        writeItemMap(parcel, resources.images)
        writeItemMap(parcel, resources.stickers)
        writeItemMap(parcel, resources.tailLeaders)
        writeItemMap(parcel, resources.audioEffects)
        writeItemMap(parcel, resources.texts)
        writeItemMap(parcel, resources.transitions)
        writeItemMap(parcel, resources.animations)
        writeItemMap(parcel, resources.audios)
    }

    /**
     * Writes the count, then each id and bundle pair in the map's iteration order, which for
     * mutableMapOf is insertion order.
     */
    private fun writeItemMap(parcel: Parcel, map: Map<String, Item>) {
        parcel.writeInt(map.size)
        map.forEach { (id, item) ->
            parcel.writeString(id)
            parcel.writeBundle(item.bundle)
        }
    }

    /**
     * Android finds this Creator through the static CREATOR field to rebuild instances from a
     * Parcel.
     */
    companion object CREATOR : Parcelable.Creator<DraftState> {
        override fun createFromParcel(parcel: Parcel): DraftState {
            return DraftState(parcel)
        }

        /**
         * Returns an array of the requested size filled with nulls, for the framework to fill.
         */
        override fun newArray(size: Int): Array<DraftState?> {
            return arrayOfNulls(size)
        }
    }
}
