/*
 * Converts an old draft description into a new-format Project, upgrading it step by step before
 * the conversion. Callers first turn the JSON material metadata into a key-to-list map with
 * parseMaterials, then pass that map and the draft to convertDraft. The draft goes through the
 * version 1→2, 2→3 and 3→4 upgrades in that order, each editing the draft and the material map in
 * place, and only a version-4 result is built. The build creates the canvas config and canvas
 * materials, then the tracks and segments, then the material lists, which write animation and fade
 * ids back onto the new segments.
 */
package com.ixdenor.drafeupgrade

import android.graphics.BitmapFactory
import android.util.Log
import com.google.gson.Gson
import com.ixdenor.draft.data.extension.*
import com.ixdenor.draft.data.template.Platform
import com.ixdenor.draft.data.template.Project
import com.ixdenor.draft.data.template.Config
import com.ixdenor.draft.data.template.material.Materials
import com.ixdenor.draft.data.template.mutable.MutableConfig
import com.ixdenor.draft.data.template.timeline.Track
import com.ixdenor.drafeupgrade.material.AnimInfo
import com.ixdenor.drafeupgrade.material.Material
import com.ixdenor.drafeupgrade.material.MaterialAudio
import com.ixdenor.drafeupgrade.material.MaterialAudioEffect
import com.ixdenor.drafeupgrade.material.MaterialBeats
import com.ixdenor.drafeupgrade.material.MaterialCanvas
import com.ixdenor.drafeupgrade.material.MaterialEffect
import com.ixdenor.drafeupgrade.material.MaterialImage
import com.ixdenor.drafeupgrade.material.MaterialText
import com.ixdenor.drafeupgrade.material.MaterialTransition
import com.ixdenor.drafeupgrade.material.MaterialVideo
import com.ixdenor.drafeupgrade.material.OldTrack
import com.ixdenor.drafeupgrade.material.ProjectDescription
import com.ixdenor.drafeupgrade.material.SegmentDescription
import com.ixdenor.drafeupgrade.material.model.ClipFlags
import com.ixdenor.drafeupgrade.material.model.MajorInfo
import org.json.JSONObject
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Holds no state between calls; every conversion works only on the draft and map passed in, and
 * edits both of them.
 */
object OldDraftConverter {
    const val TAG = "DraftTransformer"

    /**
     * JSON array names read by parseMaterialLists; the same strings are the keys of the returned
     * map that the upgrade steps and buildMaterialLists switch on.
     */
    const val VIDEOS_KEY = "videos"
    const val AUDIOS_KEY = "audios"
    const val IMAGES_KEY = "images"
    const val TEXTS_KEY = "texts"
    const val EFFECTS_KEY = "effects"
    const val CANVAS_KEY = "canvas"
    const val TRANSITIONS_KEY = "transitions"
    const val AUDIO_EFFECTS_KEY = "audioEffects"
    const val BEATS_KEY = "beats"

    /**
     * Compared against canvasDesc.ratio when the canvas config is built.
     */
    const val RATIO_ORIGINAL = 0
    const val RATIO_9_16 = 1
    const val RATIO_1_1 = 2
    const val RATIO_16_9 = 3
    const val RATIO_3_4 = 4
    const val RATIO_4_3 = 5

    /**
     * Returns null for a null argument; otherwise returns a map holding only the keys whose arrays
     * are present in the JSON.
     */
    fun parseMaterials(dir: String?) = parseMaterialLists(dir)

    /**
     * Edits the passed draft and material map in place. Returns null when the draft does not end
     * at version 4 after the upgrades.
     */
    fun convertDraft(
        draft: ProjectDescription,
        materialListMap: HashMap<String, List<Material>>?,
        draftDir: String?
    ) = convertOldDraft(draft, materialListMap, draftDir)

    /**
     * The argument is parsed as JSON text, so malformed text makes JSONObject throw; each known
     * key is read as an array of its material class with Gson.
     */
    private fun parseMaterialLists(dir: String?): HashMap<String, List<Material>>? {
        dir ?: return null
        val resultMap = hashMapOf<String, List<Material>>()
        val metas = JSONObject(dir)
        val keyWithClass = mapOf(
            VIDEOS_KEY to Array<MaterialVideo>::class.java,
            AUDIOS_KEY to Array<MaterialAudio>::class.java,
            IMAGES_KEY to Array<MaterialImage>::class.java,
            TEXTS_KEY to Array<MaterialText>::class.java,
            EFFECTS_KEY to Array<MaterialEffect>::class.java,
            CANVAS_KEY to Array<MaterialCanvas>::class.java,
            TRANSITIONS_KEY to Array<MaterialTransition>::class.java,
            AUDIO_EFFECTS_KEY to Array<MaterialAudioEffect>::class.java,
            BEATS_KEY to Array<MaterialBeats>::class.java
        )
        // Keys whose array is missing or not an array are skipped, so they are absent from the
        // result rather than mapped to an empty list.
        keyWithClass.forEach { (key, clazz) ->
            val jsonMaterialList = metas.optJSONArray(key) ?: return@forEach
            // The array is read as its concrete subclass and then treated as Array<Material>; this
            // works because every class in keyWithClass is handled as a Material elsewhere.
            @Suppress("UNCHECKED_CAST")
            val materialList = Gson().fromJson(jsonMaterialList.toString(), clazz) as Array<Material>
            materialList.map { material ->
                if (material is MaterialBeats) {
                    // Rewrites every aiBeats value in place under its own key, turning each entry
                    // into a Long list; a null value stays null.
                    for (i in 0..<material.aiBeats.size()) {
                        val beats = material.aiBeats.valueAt(i) as List<Long>?
                        val materialBeatsLong = beats?.map { it.toLong() }
                        material.aiBeats.put(material.aiBeats.keyAt(i), materialBeatsLong)
                    }
                }
                // The map step returns each material unchanged apart from the aiBeats rewrite, so
                // the list keeps the JSON order.
                material
            }.let { resultMap[key] = it }
        }
        return resultMap
    }

    /**
     * 升级草稿版本，再转换为新版草稿
     */
    private fun convertOldDraft(
        draft: ProjectDescription,
        materialListMap: HashMap<String, List<Material>>?,
        draftDir: String?
    ): Project? {
        // The version is read before the upgrades change it; buildTrackSegments uses it to choose
        // between the _112 and _131 fields and to decide the enable flag.
        val originVersion = draft.version

        // Each step acts only when the draft is at its start version and then raises that version,
        // so a version-1 draft passes through all three steps and a version-3 draft only through
        // the last. A draft above 4 or below 1 is left unchanged and fails the check in
        // buildDraft.
        upgradeV1ToV2(draft)
        upgradeV2ToV3(draft, materialListMap)
        upgradeV3ToV4(draft, materialListMap)

        return buildDraft(draft, materialListMap, draftDir, originVersion)
    }

    private fun buildDraft(
        draft: ProjectDescription,
        materialListMap: Map<String, List<Material>>?,
        draftDir: String?,
        version: Int
    ): Project? {
        // Any draft that the upgrades did not bring to version 4 gives null here, and nothing is
        // built.
        if (draft.version != 4) return null

        val config = Config()
        val canvasList: ArrayList<com.ixdenor.draft.data.template.material.MaterialCanvas> =
            arrayListOf()
        // Has to run before buildTrackSegments, because it writes canvasMaterialId onto the old
        // video segments, and the new segments copy that value. It also sets
        // subtitleRecognitionId, which a subtitle track below may overwrite.
        val canvasSettings = buildCanvasSettings(draft, config, canvasList)
        val tracks: CopyOnWriteArrayList<com.ixdenor.draft.data.template.timeline.Track> =
            CopyOnWriteArrayList()
        // The new tracks keep the order of the old ones. The old group decides the new type; for
        // drafts that passed the 2→3 step, the group was set to the old type there.
        draft.tracks.forEach { oldTrack ->
            val segments = buildTrackSegments(oldTrack, draft, version)
            val isSubtitles = oldTrack.type == "subtitle"
            val trackType = when (val rawType = oldTrack.group) {
                "sticker_text" -> "sticker"
                "audio" -> "audio"
                "video" -> "video"
                "effect" -> "effect"
                else -> {
                    Log.e(TAG, "oldTrack.group=${rawType} unhandled")
                    // An unknown group falls back to the raw old type, so, for example, a group
                    // "foo" on a track of type "text" gives a new track of type "text".
                    oldTrack.type //兜底
                }
            }
            com.ixdenor.draft.data.template.timeline.Track(
                id = oldTrack.id,
                type = trackType,
                segments = segments,
                flag = if (isSubtitles) Track.Flag.FLAG_SUBTITLE.value else Track.Flag.FLAG_NONE.value,
            ).apply {
                duration = oldTrack.duration
                // Each subtitle track overwrites this, so with several subtitle tracks the last
                // one's extraInfo remains.
                if (isSubtitles) config.subtitleRecognitionId = oldTrack.extraInfo
                tracks.add(this)
            }
        }
        // Runs after all tracks exist, because it looks up new segments by material id or segment
        // id to set their animation and audio-fade material ids.
        val materialSet = buildMaterialLists(draft, tracks, materialListMap, canvasList)

        // The new draft always gets format version 6, whatever the old version was. draftDir is
        // stored as the platform appVersion, with an empty string when it is null.
        val newDraft = Project(
            id = draft.id,
            version = 6,
            name = draft.name,
            duration = draft.duration,
            createTime = draft.createTime,
            updateTime = draft.updateTime,
            config = config,
            canvasConfig = canvasSettings,
            tracks = tracks,
            materials = materialSet,
            platform = Platform(appVersion = draftDir ?: ""),
            mutableConfig = MutableConfig()
        )
        // These fields are set after construction rather than passed as constructor arguments.
        newDraft.apply {
            cover = draft.cover
            directorName = draft.directorName
            name = draft.name
            recordIndex = draft.recordIndex
            veInitSize = draft.veInitSize
            extractMusicIndex = draft.extractMusicIndex
        }
        return newDraft
    }

    /**
     * Maps each old segment one to one into a new segment in the same order, translating metaType
     * and type and copying timing, clip and material references.
     */
    private fun buildTrackSegments(
        oldTrack: OldTrack,
        draft: ProjectDescription,
        version: Int
    ): CopyOnWriteArrayList<com.ixdenor.draft.data.template.timeline.Segment> {
        // The canvas meta type depends on the draft-wide background type and not on the segment,
        // using the same table as buildCanvasSettings; the two tables must stay in step.
        return CopyOnWriteArrayList(oldTrack.segments.map { oldSegment ->
            val metaType = when (val rawType = oldSegment.metaType) {
                "subtitle" -> "subtitle"
                "sticker" -> "sticker"
                "transition" -> "transition"
                "beauty" -> "beauty"
                "canvas" -> when (draft.canvasDesc.backgroundType) {
                    0 -> "canvas_color"
                    1 -> "canvas_blur"
                    2 -> "canvas_image"
                    else -> "canvas_color"
                }
                "effect" -> "video_effect"
                "filter" -> "filter"
                "record" -> "record"
                "video_footer" -> "tail_leader"
                "extract_music" -> "extract_music"
                "beat" -> "beats"
                "text" -> "text"
                "image" ->
                    if (oldTrack.type == "video") "photo"
                    else {
                        // "image" becomes "photo" only on old tracks of type video; anywhere else
                        // it stays "image" and the combination is logged.
                        Log.i(
                            TAG,
                            " oldSegment.metaType=${rawType} oldTrack.type=${oldTrack.type}",
                        )
                        "image"
                    }
                "music" -> "music"
                "shape" -> "reshape"
                "sound" -> "sound"
                "video" -> "video"
                else -> {
                    Log.e(TAG, "oldSegment.metaType=${rawType} unhandled")
                    // Unknown meta types are logged and passed through unchanged, so the new
                    // segment still has a value.
                    rawType
                }
            }
            // Every listed old type becomes an empty string. Any other type, such as "transition"
            // or "subtitle", is logged and kept as it is.
            val type = when (val rawType = oldSegment.type) {
                "audio" -> ""
                "sticker_text",
                "sticker",
                "beauty",
                "effect",
                "filter",
                "record",
                "video_footer",
                "extract_music",
                "text",
                "image",
                "music",
                "shape",
                "sound",
                "video" -> ""
                else -> {
                    Log.e(TAG, "oldSegment.type=${rawType} unhandled")
                    rawType
                }
            }
            com.ixdenor.draft.data.template.timeline.Segment(
                id = oldSegment.id,
                sourceTimeRange = com.ixdenor.draft.data.template.timeline.Segment.TimeRange(
                    start = oldSegment.sourceTimeRange.start,
                    duration = oldSegment.sourceTimeRange.duration
                ),
                targetTimeRange = com.ixdenor.draft.data.template.timeline.Segment.TimeRange(
                    start = oldSegment.targetTimeRange.start,
                    duration = oldSegment.targetTimeRange.duration
                ),
                speed = oldSegment.speed.toFloat(),
                mirror = oldSegment.mirror,
                // flip_vertical: the segment has no vertical flip; clip.flip.vertical below holds it
                reverse = false,
                volume = oldSegment.volume,
                lastNonzeroVolume = oldSegment.lastNotZeroVolume,
                clip = com.ixdenor.draft.data.template.timeline.Clip(
                    scale = com.ixdenor.draft.data.template.timeline.Clip.Scale(
                        x = oldSegment.clipInfo.scale.x,
                        y = oldSegment.clipInfo.scale.y
                    ),
                    rotation = oldSegment.clipInfo.rotation.toFloat(),
                    transform = com.ixdenor.draft.data.template.timeline.Clip.Transform(
                        x = oldSegment.clipInfo.position.x,
                        y = oldSegment.clipInfo.position.y
                    ),
                    flip = com.ixdenor.draft.data.template.timeline.Clip.Flip(
                        horizontal = oldSegment.clipInfo.flags.flipX,
                        vertical = oldSegment.clipInfo.flags.flipY
                    )
                ),
                materialId = oldSegment.materialId
            ).apply {
                // Set after construction because the constructor does not take these values.
                this.metaType = metaType
                this.type = type
                // Old drafts at version 2 or below had no usable enable field, so their segments
                // get false; later drafts copy enable_131.
                this.enable = if (version > 2) oldSegment.enable_131 else false

                this.trackId = oldSegment.trackId
                this.materialId = oldSegment.materialId
                this.path = oldSegment.path
                this.sourceDuration = oldSegment.sourceDuration
                this.image = oldSegment.image ?: ""
                this.text = oldSegment.text
                // These ids only overwrite the new segment's defaults when the old value is
                // non-null. The canvas id here is the one buildCanvasSettings just generated for
                // video segments.
                oldSegment.canvasMaterialId?.let { this.canvasMaterialId = it }
                oldSegment.transitionMaterialId?.let { this.transitionMaterialId = it }
                oldSegment.audioEffectMaterialId?.let { this.audioEffectMaterialId = it }
                oldSegment.beatMaterialId?.let { this.beatMaterialId = it }
                // The source field depends on the draft's version before the upgrades: version 2
                // or below reads the _112 field, later versions read the _131 field. A null value
                // becomes an empty string.
                this.beautyMaterialId = if (version <= 2)
                    oldSegment.beautyMaterialId_112 ?: "" else oldSegment.beautyMaterialId_131 ?: ""
                oldSegment.filterMaterialId?.let { this.filterMaterialId = it }
                this.reshapeMaterialId = if (version <= 2)
                    oldSegment.reshapeMaterialId_112 ?: "" else oldSegment.reshapeMaterialId_131 ?: ""
                this.categoryText = oldSegment.getCategoryText()
                // Carries the anchor that upgradeV1ToV2 computed for sticker and text segments;
                // without majorInfo the anchor is an empty id with offset 0.
                this.attachInfo = this.attachInfo.create(
                    oldSegment.majorInfo?.id ?: "", oldSegment.majorInfo?.offset ?: 0L
                )
            }
        })
    }

    /**
     * Builds the canvas config from canvasDesc and copies the record and extract indexes into
     * config. For each segment of the first video track it also creates a canvas material, adds it
     * to canvasList and links it to the segment.
     */
    private fun buildCanvasSettings(
        draft: ProjectDescription,
        config: Config,
        canvasList: ArrayList<com.ixdenor.draft.data.template.material.MaterialCanvas>
    ): com.ixdenor.draft.data.template.CanvasConfig {
        val ration = when (draft.canvasDesc.ratio) {
            RATIO_ORIGINAL -> ""
            RATIO_9_16 -> ""
            RATIO_1_1 -> ""
            RATIO_16_9 -> ""
            RATIO_3_4 -> ""
            RATIO_4_3 -> ""
            else -> ""
        }
        // Width and height come from canvasDesc, which the 2→3 upgrade fills from the draft's
        // parsed canvas size.
        val canvasSettings = com.ixdenor.draft.data.template.CanvasConfig(
            ratio = ration,
            width = draft.canvasDesc.width,
            height = draft.canvasDesc.height
        )
        config.recordAudioLastIndex = draft.recordIndex
        config.extractAudioLastIndex = draft.extractMusicIndex
        // Background types outside 0 to 2 fall back to a colour canvas.
        val bgType = when (draft.canvasDesc.backgroundType) {
            0 -> "canvas_color"
            1 -> "canvas_blur"
            2 -> "canvas_image"
            else -> "canvas_color"
        }
        // Every segment of the first video track gets its own canvas material
        draft.tracks.firstOrNull { it.type == "video" }?.apply {
            segments.forEach { segment ->
                val id = IdGenerator.genId()
                segment.canvasMaterialId = id
                com.ixdenor.draft.data.template.material.MaterialCanvas(
                    id = id,
                    type = bgType,
                    blur = if (bgType == "canvas_blur") draft.canvasDesc.backgroundColorStrength else 0f,
                    image = if (bgType == "canvas_image")
                        draft.canvasDesc.imagePath else null,
                    albumImage = if (bgType == "canvas_image")
                        draft.canvasDesc.localCanvasImagePath else null,
                    imageId = draft.canvasDesc.resId
                ).apply {
                    color = draft.canvasDesc.backgroundColor
                }.also {
                    canvasList.add(it)
                }
                // Both values are overwritten for every segment, so the last segment of the first
                // video track decides them. Without a video track they keep their defaults and
                // canvasList stays empty.
                config.subtitleRecognitionId = segment.getAudioTaskId()
                config.videoMute = segment.isAllMute
            }
        }
        return canvasSettings
    }

    /**
     * Translates each old material list into its new list and links animations and audio fades to
     * new segments. It then replaces audio materials used on old audio tracks with copies and
     * applies the exchange table, and bundles everything into Materials.
     */
    @Suppress("UNCHECKED_CAST")
    private fun buildMaterialLists(
        draft: ProjectDescription,
        tracks: List<Track>,
        materialListMap: Map<String, List<Material>>?,
        canvasList: MutableList<com.ixdenor.draft.data.template.material.MaterialCanvas>
    ): Materials {
        val newVideoList:
                ArrayList<com.ixdenor.draft.data.template.material.MaterialVideo> =
            arrayListOf()
        val newTailLeaderList:
                ArrayList<com.ixdenor.draft.data.template.material.MaterialTailLeader> =
            arrayListOf()
        val newAudioList: ArrayList<com.ixdenor.draft.data.template.material.MaterialAudio> =
            arrayListOf()
        val newImageList: ArrayList<com.ixdenor.draft.data.template.material.MaterialImage> =
            arrayListOf()
        val newEffectList: ArrayList<com.ixdenor.draft.data.template.material.MaterialEffect> =
            arrayListOf()
        val newTransitionList:
                ArrayList<com.ixdenor.draft.data.template.material.MaterialTransition> =
            arrayListOf()
        val newAudioEffectList:
                ArrayList<com.ixdenor.draft.data.template.material.MaterialAudioEffect> =
            arrayListOf()
        val newBeatsList: ArrayList<com.ixdenor.draft.data.template.material.MaterialBeat> =
            arrayListOf()
        val newAnimationList:
                ArrayList<com.ixdenor.draft.data.template.material.MaterialAnimation> =
            arrayListOf()
        val newStickerList: ArrayList<com.ixdenor.draft.data.template.material.MaterialSticker> =
            arrayListOf()
        val newTextList: ArrayList<com.ixdenor.draft.data.template.material.MaterialText> =
            arrayListOf()
        val newAudioFadeList:
                ArrayList<com.ixdenor.draft.data.template.material.MaterialAudioFade> =
            arrayListOf()
        // Keys are handled in the map's iteration order; within a key the list order is kept. With
        // a null map, only the canvas list is filled.
        materialListMap?.forEach { (key, materialList) ->
            when (key) {
                // Canvas materials are not read from the map; canvasList from buildCanvasSettings
                // already holds them.
                CANVAS_KEY -> return@forEach
                // Image size is read from the file on disk. A missing file leaves width and height
                // at 0.
                IMAGES_KEY -> {
                    materialList.forEach { material ->
                        val path = (material as MaterialImage).path
                        Log.i(
                            TAG,
                            "materialImage path={${material.path} exist=${File(material.path).exists()}",
                        )
                        var width = 0
                        var height = 0
                        if (File(path).exists()) {
                            // Decode image size
                            val options = BitmapFactory.Options()
                            // Only the bounds are decoded, so no pixel data is loaded. If the file
                            // cannot be decoded, BitmapFactory reports -1 for outWidth and
                            // outHeight, and those values are stored.
                            options.inJustDecodeBounds = true
                            BitmapFactory.decodeFile(material.path, options)
                            width = options.outWidth
                            height = options.outHeight
                        } else {
                            Log.e(TAG, "img not exist")
                        }
                        com.ixdenor.draft.data.template.material.MaterialImage(
                            id = material.materialId,
                            path = material.path,
                            width = width,
                            height = height
                        ).also {
                            newImageList.add(it)
                        }
                        // In each track only the first segment using this material gets the
                        // animation id. A material used on two tracks links one segment per track,
                        // both to the same animation material.
                        val animationId = buildAnimations(material, newAnimationList)
                        animationId?.let { materialAnimationId ->
                            tracks.forEach { track ->
                                track.segments.firstOrNull { segment ->
                                    segment.materialId == material.materialId
                                }?.apply {
                                    animationMaterialId = materialAnimationId
                                }
                            }
                        }
                    }
                }

                // The old video list holds three kinds of material: the tail leader, photos and
                // real videos.
                VIDEOS_KEY -> {
                    (materialList as List<MaterialVideo>).forEach { oldMaterial ->
                        if (oldMaterial.metaType == "video_footer") {
                            // The tail leader text is the draft's director name, and no video
                            // material is made for it.
                            newTailLeaderList.add(
                                com.ixdenor.draft.data.template.material.MaterialTailLeader(
                                    id = oldMaterial.materialId,
                                    text = draft.directorName
                                )
                            )
                        } else {
                            val type =
                                if (oldMaterial.metaType == "image") "photo" else
                                    "video"
                            // A photo with duration 0 gets a default of 60 * 1000 = 60000; a photo
                            // with duration 3000 keeps 3000, and videos always keep their own
                            // duration.
                            val duration = if (oldMaterial.metaType == "image" && oldMaterial.duration == 0L)
                                60 * 1000L else
                                oldMaterial.duration
                            com.ixdenor.draft.data.template.material.MaterialVideo(
                                id = oldMaterial.materialId,
                                type = type,
                                duration = duration,
                                path = oldMaterial.path,
                                width = oldMaterial.width,
                                height = oldMaterial.height,
                                // audio_fade = null: a video material has no fade; fades are audio-fade materials
                                categoryName = "",
                                // source_platform_path: a video material has none; path above holds oldMaterial.path
                            ).also {
                                newVideoList.add(it)
                            }
                        }
                    }
                }

                AUDIOS_KEY -> {
                    (materialList as List<MaterialAudio>).forEach { oldAudio ->
                        val type = when (oldAudio.type) {
                            "record" -> ""
                            "extract_music" -> ""
                            "music" -> ""
                            "sound" -> ""
                            else -> null
                        }
                        // Audio of an unlisted type is dropped with a log, so any segment pointing
                        // at its id has no matching audio material.
                        if (type == null) {
                            Log.e(TAG, "unhandled audioMaterial type={${oldAudio.type}}")
                            return@forEach
                        }
                        com.ixdenor.draft.data.template.material.MaterialAudio(
                            id = oldAudio.materialId,
                            type = type,
                            duration = oldAudio.duration,
                            path = oldAudio.path
                        ).also {
                            it.text = oldAudio.text
                            it.categoryText = oldAudio.categoryText
                            newAudioList.add(it)
                        }
                    }
                }

                // Text types other than 0 and 1 are dropped. The return also skips the animation
                // step below, so such a text gets no animation material.
                TEXTS_KEY -> {
                    (materialList as List<MaterialText>).forEach { oldText ->
                        val textType = when (oldText.textType) {
                            0 -> ""
                            1 -> ""
                            else -> {
                                Log.e(TAG, "unhandled textMaterial type={${oldText.textType}}")
                                return@forEach
                            }
                        }
                        com.ixdenor.draft.data.template.material.MaterialText(
                            id = oldText.materialId,
                            type = textType,
                            content = oldText.text,
                            layerWeight = oldText.layerWeight,
                            letterSpacing = oldText.letterSpacing,
                            hasShadow = oldText.shadow,
                            styleName = oldText.styleName,
                            textSize = oldText.textSize,
                            fontTitle = oldText.font ?: "",
                            fontPath = oldText.typefacePath
                        ).also {
                            it.textColor = oldText.textColor
                            it.backgroundColor = oldText.backgroundColor
                            it.borderColor = oldText.strokeColor
                            newTextList.add(it)
                        }
                        val animationId = buildAnimations(oldText, newAnimationList)
                        animationId?.let { materialAnimationId ->
                            tracks.forEach { track ->
                                track.segments.firstOrNull { segment ->
                                    segment.materialId == oldText.materialId
                                }?.apply {
                                    animationMaterialId = materialAnimationId
                                }
                            }
                        }
                    }
                }

                EFFECTS_KEY -> {
                    (materialList as List<MaterialEffect>).forEach { oldEffect ->
                        var path = ""
                        var icon = ""
                        var categoryText = ""
                        draft.tracks.forEach { track ->
                            track.segments.forEach { segment ->
                                if (segment.materialId == oldEffect.materialId) {
                                    path = segment.image ?: ""
                                    icon = segment.placeholder ?: ""
                                    categoryText = segment.getCategoryText()
                                }
                            }
                        }
                        // The animation is built before the type switch, so an effect whose type
                        // falls into the empty else branch still gets an animation material linked
                        // to its segments.
                        val animationId = buildAnimations(
                            oldEffect,
                            newAnimationList
                        )
                        animationId?.let { materialAnimationId ->
                            tracks.forEach { track ->
                                track.segments.firstOrNull { segment ->
                                    segment.materialId == oldEffect.materialId
                                }?.apply {
                                    animationMaterialId = materialAnimationId
                                }
                            }
                        }
                        // A sticker becomes a sticker material and the other four listed types
                        // become effect materials; any other effect type gives no material.
                        when (oldEffect.type) {
                            "sticker" ->
                                newStickerList.add(
                                    com.ixdenor.draft.data.template.material.MaterialSticker(
                                        resourceId = oldEffect.materialId,
                                        name = oldEffect.name,
                                        id = oldEffect.id,
                                        path = oldEffect.path,
                                        previewCoverUrl = path,
                                        iconUrl = icon,
                                        categoryName = categoryText,
                                    )
                                )

                            "beauty",
                            "effect",
                            "filter",
                            "shape" -> {
                                val type = when (oldEffect.type) {
                                    "beauty" -> "beauty"
                                    "effect" -> "video_effect"
                                    "filter" -> "filter"
                                    "shape" -> "reshape"
                                    else -> return@forEach
                                }
                                // A shape effect takes its first extValue, or 0f when extValues is
                                // null; the other types copy value directly.
                                val value = if (oldEffect.type == "shape")
                                    oldEffect.extValues?.get(0) ?: 0f else oldEffect.value
                                com.ixdenor.draft.data.template.material.MaterialEffect(
                                    id = oldEffect.materialId,
                                    type = type,
                                    effectId = oldEffect.id,
                                    name = oldEffect.name,
                                    path = oldEffect.path,
                                    value = value,
                                    categoryName = categoryText
                                ).also {
                                    newEffectList.add(it)
                                }
                            }

                            else -> {

                            }
                        }

                    }
                }

                // Every transition gets a fixed duration of 500 and is marked as overlapping; only
                // the id and name come from the old material.
                TRANSITIONS_KEY -> {
                    (materialList as List<MaterialTransition>).forEach { oldTransition ->
                        com.ixdenor.draft.data.template.material.MaterialTransition(
                            id = oldTransition.materialId,
                            name = oldTransition.name,
                            duration = 500,
                            // desc = "": a transition material has no description
                            // icon = "": nor an icon
                            isOverlap = true
                        ).also {
                            newTransitionList.add(it)
                        }
                    }
                }

                // An old audio effect can give two new materials: a fade when either fade duration
                // is non-zero, and an audio effect when it has a name. Both may come from one old
                // entry.
                AUDIO_EFFECTS_KEY -> {
                    (materialList as List<MaterialAudioEffect>).forEach { materialAudioEffect ->
                        if (materialAudioEffect.fadeInDuration != 0 ||
                            materialAudioEffect.fadeOutDuration != 0
                        ) {
                            var oldSegmentIdWithFade: String? = null
                            // Starting at Long.MAX_VALUE means that when no segment uses this
                            // effect, the caps below leave both fade durations unchanged.
                            var oldSegmentDuration: Long = Long.MAX_VALUE//方便后续最小值
                            draft.tracks.forEach { track ->
                                track.segments.forEach { segment ->
                                    if (segment.audioEffectMaterialId == materialAudioEffect.materialId) {
                                        // When several segments share the effect, the last one
                                        // scanned decides the duration and the segment that gets
                                        // the fade.
                                        oldSegmentDuration = segment.targetTimeRange.duration
                                        oldSegmentIdWithFade = segment.id
                                    }
                                }
                            }
                            // Caps both fades at the segment duration rounded down to a multiple
                            // of 100 ms, at least 100. For example, a segment of 1234 gives 1200,
                            // so a fade-in of 1500 becomes 1200 and a fade-out of 50 stays 50; a
                            // segment of 80 gives 100.
                            if (oldSegmentDuration <= 100) {
                                oldSegmentDuration = 100
                            }
                            oldSegmentDuration = oldSegmentDuration / 100 * 100
                            val fadeInDuration =
                                Math.min(oldSegmentDuration, materialAudioEffect.fadeInDuration.toLong())
                            val fadeOutDuration =
                                Math.min(oldSegmentDuration, materialAudioEffect.fadeOutDuration.toLong())
                            Log.i(
                                TAG,
                                "fadeInDuration=$fadeInDuration fadeOutDuration=$fadeOutDuration oldSegmentIdWithFade=$oldSegmentIdWithFade"
                            )
                            val fadeId = IdGenerator.genId()
                            // Only new audio tracks are searched. The fade material is added even
                            // when no segment matched, and then nothing refers to it.
                            oldSegmentIdWithFade?.let { segmentId ->
                                tracks.filter { it.type == "audio" }
                                    .forEach { track ->
                                        track.segments.firstOrNull { it.id == segmentId }
                                            ?.apply {
                                                audioFadeMaterialId = fadeId
                                            }
                                    }
                            }
                            com.ixdenor.draft.data.template.material.MaterialAudioFade(
                                id = fadeId,
                                fadeInDuration = fadeInDuration,
                                fadeOutDuration = fadeOutDuration
                            ).also {
                                newAudioFadeList.add(it)
                            }
                        }
                        // The new audio effect keeps the old material id, so segments that already
                        // point at that id still find it.
                        if (!materialAudioEffect.effectName.isNullOrEmpty()) {
                            com.ixdenor.draft.data.template.material.MaterialAudioEffect(
                                id = materialAudioEffect.materialId,
                                name = materialAudioEffect.effectName!!
                            ).also {
                                newAudioEffectList.add(it)
                            }
                        }
                    }
                }

                // Gears 1 to 3 are kept and any other gear becomes 0. The two listed type codes
                // become modes 1 and 2, and any other code becomes mode 0.
                BEATS_KEY -> {
                    (materialList as List<MaterialBeats>).forEach { oldMyWaves ->
                        val newMyWaves = when (oldMyWaves.gear) {
                            1 -> 1
                            2 -> 2
                            3 -> 3
                            else -> 0
                        }
                        val newType = when (oldMyWaves.type) {
                            0 -> 0
                            0x00010000 -> 1
                            0x00020000 -> 2
                            else -> 0
                        }
                        com.ixdenor.draft.data.template.material.MaterialBeat(
                            id = oldMyWaves.materialId,
                            enableAiBeats = oldMyWaves.enableAiBeats,
                            gear = newMyWaves,
                            mode = newType,
                            userBeats = oldMyWaves.userBeats.filter { it >= 0 }.toMutableList(),
                            aiBeats = com.ixdenor.draft.data.template.material.MaterialBeat.AiBeats(
                                null, null, null, null, FloatArray(0)
                            ),
                            userDeleteAiBeat = oldMyWaves.userBeats.filter { it < 0 }
                                .map { -it }.toLongArray()
                                .run { com.ixdenor.draft.data.template.material.MaterialBeat.UserDeleteAiBeat(this, this, this) }
                        ).also {
                            newBeatsList.add(it)
                        }
                    }
                }
            }
        }
        // Audio materials used by a segment on an old audio track are replaced with a copy
        val audioIterator = newAudioList.listIterator()
        while (audioIterator.hasNext()) {
            val materialAudio = audioIterator.next()
            draft.tracks.filter { it.type == "audio" }.forEach { oldTrack ->
                val oldSegment = oldTrack.segments.firstOrNull { oldSegment ->
                    oldSegment.materialId == materialAudio.id
                }
                if (oldSegment != null) {
                    audioIterator.set(
                        materialAudio.deepCopy() as com.ixdenor.draft.data.template.material.MaterialAudio
                    )
                }
            }
        }
        // Video materials of exchanged segments take the exchanged material id
        draft.materialList.forEach { oldExchangeInfo ->
            val videoMaterialList = draft.tracks.find { it.type == "video" }
            videoMaterialList?.segments?.find { segment ->
                segment.id == oldExchangeInfo.segmentId
            }?.let { oldSegment ->
                val videoMaterial = newVideoList.find { it.id == oldSegment.materialId }
                videoMaterial?.apply {
                    materialId = oldExchangeInfo.materialId.toString()
                }
            }
        }

        // canvases is the list buildCanvasSettings filled, not one built in this method.
        return Materials(
            videos = newVideoList,
            audioFades = newAudioFadeList,
            beats = newBeatsList,
            canvases = canvasList,
            effects = newEffectList,
            images = newImageList,
            stickers = newStickerList,
            tailLeaders = newTailLeaderList,
            audioEffects = newAudioEffectList,
            texts = newTextList,
            transitions = newTransitionList,
            animations = newAnimationList,
            audios = newAudioList
        )
    }

    /**
     * Returns the id of a new animation material, or null when the material has no animInfo or
     * both its in and out ids are 0. A non-null id is what callers link to segments.
     */
    private fun buildAnimations(
        material: Material,
        animationList: ArrayList<com.ixdenor.draft.data.template.material.MaterialAnimation>
    ): String? {
        val animInfo: AnimInfo? = when (material) {
            is MaterialImage -> material.animInfo
            is MaterialText -> material.animInfo
            is MaterialEffect -> material.animInfo
            else -> null
        }
        if (animInfo == null || (animInfo.animInId == 0 && animInfo.animOutId == 0)) return null
        val newAnimList:
                ArrayList<com.ixdenor.draft.data.template.material.MaterialAnimation.Anim> =
            arrayListOf()
        // The in animation is typed "loop" when the loop flag is set and has an empty type
        // otherwise; the out animation is always typed "out". A material with both ids gives one
        // animation material holding two entries.
        if (animInfo.animInId != 0) {
            newAnimList.add(
                com.ixdenor.draft.data.template.material.MaterialAnimation.Anim(
                    type = if (animInfo.loop) "loop" else "",
                    resourceId = animInfo.animInId.toString(),
                    duration = animInfo.animInDuration.toLong()
                )
            )
        }
        if (animInfo.animOutId != 0) {
            newAnimList.add(
                com.ixdenor.draft.data.template.material.MaterialAnimation.Anim(
                    type = "out",
                    resourceId = animInfo.animOutId.toString(),
                    duration = animInfo.animOutDuration.toLong()
                )
            )
        }
        // A fresh id on every call, so two materials never share an animation material even when
        // their animations are the same.
        val defaultId = IdGenerator.genId()
        animationList.add(
            com.ixdenor.draft.data.template.material.MaterialAnimation(
                id = defaultId,
                animations = newAnimList
            )
        )
        return defaultId
    }

    /**
     * Flattens an old material into path, duration, meta type, type and id. Because it is private,
     * its only caller is the tail-leader step of upgradeV1ToV2. Classes not listed get empty
     * values and an empty id.
     */
    private fun toMaterialRef(material: Material): MaterialInfo {
        val path: String
        val duration: Long
        val metaType: String //区分资源类型
        val type: String //区分资源类型
        val materialId: String
        when (material) {
            is MaterialVideo -> {
                path = material.path
                duration = material.duration
                metaType = material.metaType
                type = ""//老的材料素材没有
                materialId = material.materialId
            }

            is MaterialText -> {
                path = ""
                duration = 0
                metaType = ""
                type = ""//老的材料素材没有
                materialId = material.materialId
            }

            is MaterialEffect -> {
                path = material.path
                duration = 0
                // Effects and audio take both meta type and type from their own type field.
                metaType = material.type
                type = material.type
                materialId = material.materialId
            }

            is MaterialAudio -> {
                path = material.path
                duration = material.duration
                metaType = material.type
                type = material.type
                materialId = material.materialId
            }

            is MaterialImage -> {
                path = material.path
                duration = 0
                metaType = ""
                type = ""//老的材料素材没有
                materialId = material.materialId
            }

            is MaterialCanvas -> {
                path = material.path
                duration = 0
                metaType = ""
                type = ""//老的材料素材没有
                materialId = material.materialId
            }

            is MaterialTransition -> {
                path = material.path
                duration = 0
                metaType = ""
                type = ""//老的材料素材没有
                materialId = material.materialId
            }

            is MaterialBeats -> {
                path = ""
                duration = 0
                metaType = ""
                type = ""//老的材料素材没有
                materialId = material.materialId
            }

            else -> {
                path = ""
                duration = 0
                metaType = ""
                type = ""//老的材料素材没有
                materialId = ""
            }
        }
        return MaterialInfo(materialId, path, type, metaType, duration)
    }

    /**
     * 贴纸文字片段关联到视频轨片段，并在视频轨末尾追加片尾
     */
    private fun upgradeV1ToV2(draft: ProjectDescription) {
        if (draft.version != 1) {
            return
        }
        // Ends up as the largest end time among the first video track's segments, or 0 when there
        // is no video track or it is empty.
        var oldVideoTrackDuration: Long = 0
        draft.tracks.firstOrNull { oldTrack ->
            oldTrack.type == "video"
        }?.apply {
            segments.forEach { oldSegment ->
                val oldEnd = oldSegment.targetTimeRange.end
                if (oldVideoTrackDuration < oldEnd) {
                    oldVideoTrackDuration = oldEnd
                }
            }
        }
        draft.tracks.forEach { oldTrack ->
            if (oldTrack.group == "sticker_text") {
                oldTrack.segments.forEach { oldSegment ->
                    val start = oldSegment.targetTimeRange.start
                    // A video segment covers the start when start >= its start and start < its
                    // end, so a sticker starting exactly at a segment's end attaches to the next
                    // segment.
                    val majorSegment = draft.tracks.firstOrNull { oldTrack ->
                        oldTrack.type == "video"
                    }?.segments?.find { oldVideoSegment ->
                        oldVideoSegment.targetTimeRange.start <= start &&
                                oldVideoSegment.targetTimeRange.end > start
                    }
                    // With no covering segment the offset is measured from the video track's end
                    // and the id is left at its default. For example, a track ending at 10000 and
                    // a sticker at 12000 give offset 2000; a sticker at 5500 over a segment
                    // starting at 4000 gives offset 1500 and that segment's id.
                    if (majorSegment == null) {
                        oldSegment.majorInfo = MajorInfo(
                            offset = start - oldVideoTrackDuration
                        )
                        return@forEach
                    }
                    oldSegment.majorInfo = MajorInfo(
                        offset = start - majorSegment.targetTimeRange.start,
                        id = majorSegment.id
                    )
                }
            }
        }
        //add video_footer AKA tailLeader
        val oldTailLeaderMaterial = MaterialVideo(
            materialId = IdGenerator.genId(),
            path = "",
            metaType = "video_footer",
            duration = 2000,
        )
        // The material is only used to fill the segment; it is not added to the material map, and
        // buildMaterialLists later sees the tail leader only through this segment.
        val materialTailLeader = toMaterialRef(oldTailLeaderMaterial)
        val tailLeaderTrackSegment = draft.tracks.firstOrNull { oldTrack ->
            oldTrack.type == "video"
        }?.segments?.lastOrNull()?.let { lastOldSegment ->
            SegmentDescription().apply {
                id = IdGenerator.genId()
                metaType = materialTailLeader.metaType
                type = materialTailLeader.type
                setEnable(false)
                materialId = materialTailLeader.materialId
                path = materialTailLeader.path
                sourceDuration = materialTailLeader.duration
                sourceTimeRange.duration = oldTailLeaderMaterial.duration
                targetTimeRange.duration = oldTailLeaderMaterial.duration
                // The tail leader starts at the end of the last segment in list order, which need
                // not be the segment with the largest end time.
                targetTimeRange.start = lastOldSegment.targetTimeRange.end
            }
        }
        // Without a video track, or with an empty one, no tail leader is added, but the version is
        // still raised to 2.
        tailLeaderTrackSegment?.let { tailLeaderSegment ->
            draft.tracks.firstOrNull { oldTrack ->
                oldTrack.type == "video"
            }?.let { videoTrack ->
                videoTrack.segments.add(tailLeaderSegment)
            }
        }
        // Setting the version last lets upgradeV2ToV3 run next in convertOldDraft.
        draft.version = 2
    }

    /**
     * 初始化画布设置，缩小文字片段
     */
    private fun upgradeV2ToV3(
        draft: ProjectDescription,
        materialListMap: Map<String, List<Material>>?
    ) {
        if (draft.version != 2) {
            return
        }
        // The version is raised first; the rest of the step never reads it.
        draft.version = 3
        // Every upgraded draft starts with a colour background using the draft's own background
        // colour at full strength, and its size and ratio taken from the draft.
        draft.canvasDesc.apply {
            backgroundType = 0
            backgroundColor = draft.backgroundColor
            backgroundColorStrength = 1.0f
            width = draft.parseCanvasSize().first.toInt()
            height = draft.parseCanvasSize().second.toInt()
            ratio = draft.ratio
        }
        // Copies type into group so that buildDraft, which maps tracks by group, sees the same
        // values for these drafts.
        draft.tracks.forEach { oldTrack ->
            oldTrack.group = oldTrack.type
        }
        draft.tracks.filter { oldTrack ->
            oldTrack.type == "sticker_text"
        }.forEach { oldTrack ->
            oldTrack.segments.filter { oldSegment ->
                oldSegment.type == "text"
            }.forEach { oldSegment ->
                materialListMap?.get(TEXTS_KEY)?.forEach { option ->
                    (option as MaterialText).apply {
                        textSize = 24f
                    }
                }
                // Text segment scale is divided by 5, so a scale of 1.0 becomes 0.2.
                oldSegment.clipInfo.scale.apply {
                    x /= 5f
                    y /= 5f
                }
            }
        }
    }

    /**
     * 重置文字和特效的动画信息，清除片段的翻转标记
     */
    private fun upgradeV3ToV4(
        draft: ProjectDescription,
        materialListMap: Map<String, List<Material>>?
    ) {
        // The last step before buildDraft. It resets animations on text and effect materials,
        // clears effect names and turns off both flip flags on every segment.
        if (draft.version != 3) {
            return
        }
        draft.apply {
            version = 4
        }
        // These resets happen before buildMaterialLists reads the map, so for drafts that pass
        // this step, the animations built there come from fresh AnimInfo objects, and stickers and
        // effects get empty names.
        materialListMap?.forEach { (key, materialList) ->
            when (key) {
                TEXTS_KEY -> {
                    materialList.forEach { option ->
                        (option as MaterialText).apply {
                            animInfo = AnimInfo()
                        }
                    }
                }

                EFFECTS_KEY -> {
                    materialList.forEach { oldOption ->
                        (oldOption as MaterialEffect).apply {
                            name = ""
                            animInfo = AnimInfo()
                        }
                    }
                }
            }
        }
        // With both flags false, buildTrackSegments writes no horizontal or vertical flip into any
        // clip of these drafts.
        draft.tracks.flatMap { oldTrack ->
            oldTrack.segments
        }.forEach { oldSegment ->
            oldSegment.clipInfo.flags = ClipFlags(false, false)
        }
    }

}
