/*
 * Packs a template project into a zip that holds its media files and a template.json describing
 * it. The constructor deep-copies the project, trims its materials to those the segments reference
 * and starts an empty MutableConfig. Callers then mark materials through the synchronized setters,
 * and containsMaterial reads those marks back. doOutput runs the packing steps in a fixed chain:
 * each step copies files into one shared ZipOutputStream and rewrites the material's path to the
 * entry name, or clears the path for materials in the mutable list. template.json is serialized
 * last so it records those rewritten paths, and a failing step makes doOutput return null after
 * reporting through onError with a MODE code.
 */
package com.ixdenor.draft.templateoperation

import android.media.MediaMetadataRetriever
import android.os.SystemClock
import android.util.Log
import android.webkit.MimeTypeMap
import com.alvalix.ve.editing.VideoEditorUtils
import com.alvalix.ve.editing.VideoProcessListener
import com.alvalix.ve.utils.MediaInfoUtils
import com.alvalix.ve.editing.VeSdkHelper
import com.ixdenor.draft.data.extension.aveSpeed
import com.ixdenor.draft.data.extension.cropFrameTranslateX
import com.ixdenor.draft.data.extension.cropFrameTranslateY
import com.ixdenor.draft.data.extension.directorName
import com.ixdenor.draft.data.extension.enable
import com.ixdenor.draft.data.extension.metaType
import com.ixdenor.draft.data.extension.sourceDuration
import com.ixdenor.draft.data.extension.veFadeIndex
import com.ixdenor.draft.data.template.Project
import com.ixdenor.draft.data.template.mutable.MutableConfig
import com.ixdenor.draft.data.template.mutable.MutableMaterial
import com.ixdenor.draft.data.template.material.Material
import com.ixdenor.draft.data.template.material.MaterialVideoMask
import com.ixdenor.draft.data.template.timeline.Segment
import com.ixdenor.draft.templateoperation.template.Limit
import com.ixdenor.draft.templateoperation.template.VideoFragment
import com.ixdenor.infrastructure.device.FileHelper
import com.ixdenor.infrastructure.serialization.JsonUtil
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class TemplateOutputService(
    srcProject: Project,
    private val outputPath: String,
) {
    /**
     * Codes passed as mode to doOutput's onError: MODE_ONE when the output directory can't be
     * created, MODE_TWO when copying or clipping a media file fails, MODE_THREE when template.json
     * can't be serialized, and MODE_FOUR when writing that entry or closing the zip fails.
     */
    companion object {
        const val MODE_ONE = 1

        const val MODE_TWO = 2
        const val MODE_THREE = 3
        const val MODE_FOUR = 4
        const val MODE_FIVE = 5
    }

    internal val TAG = "TemplateOutputService"

    /**
     * Every edit made by this class goes to this copy built from srcProject, and writeTemplateJson
     * serializes this copy.
     */
    private var project: Project = srcProject.deepCopy()

    /**
     * Zip entry names written so far in the current doOutput run. Entry names are derived from a
     * file's absolute path, so a file referenced by several materials is stored once, and later
     * callers get the same name back.
     */
    private val writtenEntries = mutableMapOf<String, Boolean>()

    /**
     * 创建独立拷贝的project的实例化对象
     */
    init {
        // 只保留被轨道片段引用的素材
        val materialsList = arrayListOf<Material>()
        // Built once, so each segment lookup is a map hit instead of a scan of every material
        // list.
        val usefulMaterialsMap = this.project.materials.getMaterialMap() //作用是构造一次索引，避免重复遍历
        this.project.tracks.forEach { track ->
            track.segments.forEach { segment ->
                val associateMaterial = usefulMaterialsMap.get(segment.materialId)
                if (associateMaterial != null) {
                    materialsList.add(associateMaterial)
                }
                // Materials reached only through extraMaterialRefs are kept as well, which is how
                // the mix-mode effects and masks cleaned up later in doOutput stay in the copy.
                segment.extraMaterialRefs.forEach { ref ->
                    val associateMaterial = usefulMaterialsMap.get(ref)
                    if (associateMaterial != null) {
                        materialsList.add(associateMaterial)
                    }
                }
            }
        }

        // An id with no matching material adds nothing. The fresh MutableConfig set next starts
        // with no mutable materials, and every later mutableConfig!! relies on it being set here.
        this.project.materials.assignMaterials(materialsList)
        //初始化修改Config的部分
        this.project.mutableConfig = MutableConfig()
    }


    /**
     * Stores "align_canvas" in mutableConfig. setAlignModeToVideo stores "align_video" in the same
     * field, so whichever is called last wins.
     */
    fun setAlignModeToCanvas() {
        this.project.mutableConfig!!.alignMode = "align_canvas"
    }

    fun setAlignModeToVideo() {
        this.project.mutableConfig!!.alignMode = "align_video"
    }

    /**
     * Adds an entry for id, or replaces the existing entry at the same list position with a new
     * MutableMaterial built from id and platformSupport only. Membership in this list is what
     * containsMaterial checks, so it decides how doOutput packs the material.
     */
    @Synchronized
    fun upsertPlatformSupport(id: String, platformSupport: String = "all") {
        val mutableMaterial = this.project.mutableConfig!!.mutableMaterials.find {
            it.id == id
        }
        if (mutableMaterial == null) {
            this.project.mutableConfig!!.mutableMaterials.add(
                MutableMaterial(
                    id = id,
                    platformSupport = platformSupport
                )
            )
        } else {
            val index = this.project.mutableConfig!!.mutableMaterials.indexOf(mutableMaterial)
            this.project.mutableConfig!!.mutableMaterials[index] =
                MutableMaterial(
                    id = id,
                    platformSupport = platformSupport
                )
        }
    }

    /**
     * Zeroes the volume of every video-track segment whose materialId is in audioIds, and a null
     * or empty list changes nothing. The ids go into a HashSet so each segment check is a
     * constant-time lookup.
     */
    @Synchronized
    fun muteVideoMaterials(audioIds: List<String>?) {
        if (audioIds.isNullOrEmpty()) return
        val set = HashSet(audioIds)
        project.tracks.filter {
            it.type == "video"
        }.forEach { track ->
            track.segments.forEach { segment ->
                if (set.contains(segment.materialId)) {
                    segment.volume = 0f
                }
            }
        }
    }

    /**
     * Precondition: id must be in mutableMaterials. With no match, indexOfFirst yields -1 and
     * removeAt throws.
     */
    @Synchronized
    fun removeMaterialById(id: String) {
        val index = this.project.mutableConfig!!.mutableMaterials.indexOfFirst { it.id == id }
        this.project.mutableConfig!!.mutableMaterials.removeAt(index)
    }

    /**
     * Packing uses this as its switch. Listed video and audio materials get their file paths
     * cleared instead of their files packed, and buildClipInfoList reports only listed videos.
     */
    @Synchronized
    fun containsMaterial(id: String): Boolean {
        this.project.mutableConfig!!.mutableMaterials.forEach {
            if (it.id == id)
                return true
        }
        return false
    }

    @Synchronized
    private fun findMaterial(id: String): MutableMaterial? {
        return this.project.mutableConfig!!.mutableMaterials.find {
            it.id == id
        }
    }


    /**
     * Starts from both platforms with minimum version "12.0.0". Each material's platform is first
     * refreshed from resolvePlatform when that returns non-null. Any material that ends up
     * "android" removes "ios" from the result and marks its mutable entry, if one exists, as
     * android-only. Example: platforms ["all", "android"] give ["android"], while all "all" leave
     * ["ios", "android"].
     */
    @Synchronized
    fun buildPlatformConfig(): Limit {
        val config = Limit(mutableListOf("ios", "android"), "12.0.0")
        this.project.materials.getAllMaterials().forEach {
            it.platform = it.resolvePlatform() ?: it.platform
            if (it.platform == "android") {
                (config.platform as MutableList<String>).remove("ios")
                findMaterial(it.id)?.platformSupport = "android"
            }
        }
        return config
    }

    /**
     * For each video material in mutableMaterials, the first video-track segment using it supplies
     * the sort key (its targetTimeRange start) and the clip duration (its sourceTimeRange
     * duration). With no such segment, the key is 0 and the material's own duration is used.
     * Example: A starting at 5000 and B at 0 come out as [B, A]. sortedBy is stable, so equal
     * starts keep material order.
     */
    @Synchronized
    fun buildClipInfoList(): List<VideoFragment> {
        return mutableListOf<Pair<Long, VideoFragment>>().apply {
            this@TemplateOutputService.project.materials.videos.forEach { materialVideo ->
                if (this@TemplateOutputService.containsMaterial(materialVideo.id)) {
                    var duration = materialVideo.duration
                    var repeatMinClipTime = 0L
                    // The labeled break leaves both loops at the first matching segment, so later
                    // uses of the same material don't change the result.
                    tracks@ for (track in this@TemplateOutputService.project.tracks) {
                        if (track.type != "video")
                            continue
                        for (segment in track.segments) {
                            if (segment.materialId == materialVideo.id) {
                                repeatMinClipTime = segment.targetTimeRange.start
                                duration = segment.sourceTimeRange.duration
                                break@tracks
                            }
                        }

                    }

                    add(
                        repeatMinClipTime to VideoFragment(
                            duration,
                            materialVideo.id,
                            materialVideo.width,
                            materialVideo.height,
                        )
                    )
                }
            }
        }.sortedBy {
            it.first
        }.map {
            it.second
        }
    }

    /**
     * 把模板用到的资源和 template.json 打包成 zip，成功时返回 zip 文件路径
     * */
    @Throws(FileNotFoundException::class, InterruptedException::class)
    suspend fun doOutput(onError: (mode: Int, e: Throwable) -> Unit): String? {
        // Returns null after any reported error. It also returns null when fetchEffectResources
        // fails, and that failure is only logged, not passed to onError.
        Log.i(TAG, "start doOutput!")
        val start = SystemClock.uptimeMillis()

        val outputDirectory = File(outputPath)
        // mkdirs also returns false when the directory already exists, so the existence check
        // decides success instead of its result.
        outputDirectory.mkdirs()
        if (!outputDirectory.exists()) {
            onError.invoke(MODE_ONE, Throwable("can not create dir!"))
            return null
        }


        val outputFile = "${outputDirectory.absolutePath}/${this.project.id}.zip"
        val zipFile = File(outputFile)
        // Removes a zip left by an earlier export of the same project id.
        if (zipFile.exists()) {
            zipFile.delete()
        }
        // Both run before any packing, so the dropped effects and masks, and their segment
        // references, never reach template.json. Their own errors are only logged.
        removeNoneMixModeMaterials()
        removeNoneVideoMaskMaterials()

        // One 80 KiB buffer is reused for every file copy in this run.
        val buffer = ByteArray(80 * 1024)

        // Cleared so deduplication only covers entries of this zip.
        writtenEntries.clear()
        val zos = ZipOutputStream(FileOutputStream(zipFile))
        // 打包template.json必须放到最后
        val packed = try {
            // && short-circuits: the first step that returns false stops the chain, and later
            // steps don't run. writeTemplateJson has to stay last because the earlier steps
            // rewrite material paths to zip entry names, and the JSON must capture those values.
            prepareVideoMaterials(zos, buffer, onError) &&
                addAudioFiles(zos, buffer, onError) &&
                addBeatFiles(zos, buffer, onError) &&
                addCanvasImages(zos, buffer, onError) &&
                addImageFiles(zos, buffer, onError) &&
                fetchEffectResources() &&
                writeTemplateJson(zos, onError)
        } catch (t: Throwable) {
            // On an exception, the stream is closed quietly and the original throwable is rethrown
            // to the caller rather than passed to onError.
            runCatching {
                zos.close()
            }
            throw t
        }
        return if (packed) {
            // ZipOutputStream writes the zip's central directory on close, so a close failure
            // leaves an unusable file and is reported as MODE_FOUR.
            val closeError = runCatching {
                zos.close()
            }.exceptionOrNull()
            if (closeError != null) {
                onError.invoke(MODE_FOUR, closeError)
                return null
            }

            val end = SystemClock.uptimeMillis()
            Log.i(TAG, "end outPut cost time = ${end - start}")
            zipFile.absolutePath
        } else {
            // After a step reports failure, the partial zip is closed but left on disk, and null
            // is returned.
            runCatching {
                zos.close()
            }
            null
        }
    }

    /**
     * Walks every video-track segment whose materialId names a video material. A material in
     * mutableMaterials keeps no files: its size is read from the media, its scale and crop are
     * folded into the segment and a full-frame crop, and its paths are cleared. Any other material
     * has its existing files clipped to the segment's source range (photos are not clipped) and
     * packed under videos/. On the first failure it reports MODE_TWO and returns false.
     */
    private suspend fun prepareVideoMaterials(
        zos: ZipOutputStream,
        buffer: ByteArray,
        onError: (mode: Int, e: Throwable) -> Unit
    ): Boolean {
        val context = TemplateOperateContextHolder.ctx
        // Clipped copies go into a per-project folder in app storage. The folder is deleted in the
        // background once the loop ends or fails, and by then every clip has already been copied
        // into the zip.
        val tmpDir = "${context.getApplication().filesDir.absolutePath}${File.separator}cache${File.separator}clip_temp/${this.project.id}/"
        FileHelper.mkdirs(tmpDir, true)
        val videoTrack = project.tracks.filter {
            it.type == "video"
        }
        videoTrack.forEach { d ->
            d.segments.forEach { segment ->
                val b4 = project.materials.videos.find {
                    it.id == segment.materialId
                }
                if (b4 != null) {
                    if (containsMaterial(segment.materialId)) {
                        val mediaMeidaInfo = MediaInfoUtils.getMediaInfo(b4.path)
                        // A rotation of 90 or 270 swaps the stored size. For example, a 1920x1080
                        // stream rotated 90 is recorded as width 1080 and height 1920.
                        if (mediaMeidaInfo.rotation % 180 != 0) {
                            b4.width = mediaMeidaInfo.height
                            b4.height = mediaMeidaInfo.width
                        } else {
                            b4.width = mediaMeidaInfo.width
                            b4.height = mediaMeidaInfo.height
                        }
                        segment.intensifiesAudio = false
                        segment.veFadeIndex = 0
                        segment.aveSpeed = 1.0f
                        segment.cropFrameTranslateX = 0.0f
                        segment.cropFrameTranslateY = 0.0f
                        // The material's cropScale moves into the segment's clip scale and is then
                        // reset to 1, so the combined scale is unchanged: 1.2 on the clip and 1.5
                        // on the material become 1.8 and 1.
                        segment.clip.scale.x = segment.clip.scale.x * b4.cropScale
                        segment.clip.scale.y = segment.clip.scale.y * b4.cropScale
                        b4.cropScale = 1.0f
                        val crop = b4.crop
                        if (crop != null) {
                            val width = crop.upperRightX - crop.upperLeftX
                            val height = crop.lowerLeftY - crop.upperLeftY
                            Log.i(
                                TAG,
                                "crop.LeftTop=(${crop.upperLeftX},${crop.upperLeftY})" +
                                        " \ncrop" +
                                        ".RightTop=(${crop.upperRightX},${crop.upperRightY})" +
                                        " \ncrop" +
                                        ".LeftBottom=(${crop.lowerLeftX},${crop.lowerLeftY})" +
                                        " \ncrop" +
                                        ".RightBottom=(${crop.lowerRightX},${crop.lowerRightY})"
                            )
                            // This is the crop's aspect ratio in pixels, and the material is
                            // shrunk on one side to match it. Example: a crop 0.5 wide and 1 high
                            // on 1920x1080 gives 960/1080, about 0.889. That is not above 1, so
                            // width becomes 960 and height stays 1080.
                            val cropRatio = (width * b4.width) / (height * b4.height)
                            if (cropRatio > 1) {
                                b4.height = (b4.width / cropRatio).toInt()
                            } else {
                                b4.width = (b4.height * cropRatio).toInt()
                            }
                            // With the size now matching the crop, the crop is reset to the full
                            // frame, with corners at 0 and 1 and a free ratio.
                            crop.upperLeftX = 0f
                            crop.upperLeftY = 0f
                            crop.upperRightX = 1f
                            crop.upperRightY = 0f
                            crop.lowerLeftX = 0f
                            crop.lowerLeftY = 1f
                            crop.lowerRightX = 1f
                            crop.lowerRightY = 1f
                            b4.cropRatio = "free"
                            b4.cropScale = 1.0f
                            Log.i(
                                TAG,
                                "publish change crop materialVideo, width=${b4.width} height=${b4.height} cropRatio=$cropRatio"
                            )
                        }
                        // Listed materials are exported with empty paths, so none of their files
                        // go into the zip.
                        b4.path=""
                        b4.reversePath=""
                        b4.reverseIntensifiesPath=""
                        b4.intensifiesPath=""
                        b4.intensifiesAudioPath=""
                    } else {
                        // Other materials get the same resets, but only the files matching how the
                        // segment plays are kept. A reversed segment keeps reversePath,
                        // intensifiesAudio keeps intensifiesPath, and otherwise all three paths
                        // stay. intensifiesAudioPath is always dropped.
                        segment.aveSpeed = 1.0f
                        segment.veFadeIndex = 0
                        segment.cropFrameTranslateX = 0.0f
                        segment.cropFrameTranslateY = 0.0f
                        segment.clip.scale.x = segment.clip.scale.x * b4.cropScale
                        segment.clip.scale.y = segment.clip.scale.y * b4.cropScale
                        b4.cropScale = 1.0f
                        b4.intensifiesAudioPath=""
                        if (segment.reverse){
                            b4.path=""
                            b4.intensifiesPath=""
                        }else if (segment.intensifiesAudio){
                            b4.path=""
                            b4.reversePath = ""
                        }
                        // Each kept path that exists on disk is clipped, or packed as-is for
                        // photos, and replaced by its zip entry name. A path whose file is missing
                        // is left unchanged.
                        val result = runCatching {
                            val reversePath = b4.reversePath?.takeIf { File(it).exists() }
                            if (reversePath != null) {
                                val source = if (b4.type == "photo") {
                                    reversePath
                                } else {
                                    clipVideo(segment, reversePath, tmpDir)
                                }
                                b4.reversePath = addFileToZip(zos, "videos", source, buffer, true)
                            }
                            val intensifiesPath = b4.intensifiesPath?.takeIf { File(it).exists() }
                            if (intensifiesPath != null) {
                                val source = if (b4.type == "photo") {
                                    intensifiesPath
                                } else {
                                    clipVideo(segment, intensifiesPath, tmpDir)
                                }
                                b4.intensifiesPath = addFileToZip(zos, "videos", source, buffer, true)
                            }
                            val path = b4.path.takeIf { File(it).exists() }
                            if (path != null) {
                                val source = if (b4.type == "photo") {
                                    path
                                } else {
                                    clipVideo(segment, path, tmpDir)
                                }
                                b4.path = addFileToZip(zos, "videos", source, buffer, true)
                            }
                            if (segment.reverse && segment.intensifiesAudio){
                                b4.reverseIntensifiesPath = b4.reversePath
                            }
                            // The material's duration is set from the segment's sourceDuration,
                            // not kept from the material itself.
                            b4.duration = segment.sourceDuration
                        }
                        // return false inside these inline forEach lambdas leaves
                        // prepareVideoMaterials itself, so the remaining segments are skipped.
                        val error = result.exceptionOrNull()
                        if (error != null) {
                            onError.invoke(MODE_TWO, error)
                            GlobalScope.launch(Dispatchers.IO) {
                                File(tmpDir).deleteRecursively()
                            }
                            return false
                        }
                    }
                }
            }
        }
        // 清理裁剪用的临时目录
        GlobalScope.launch(Dispatchers.IO) {
            File(tmpDir).deleteRecursively()
        }
        return true
    }

    /**
     * Cuts originPath to the segment's sourceTimeRange through VideoEditorUtils and suspends until
     * a callback resumes. It returns originPath untouched when the range already covers the full
     * sourceDuration or when the path is empty or a directory.
     */
    private suspend fun clipVideo(segment: Segment, originPath: String, tmpDir: String): String {
        if (segment.sourceTimeRange.duration >= segment.sourceDuration) {
            Log.i(TAG, "clipVideo: sourceTime is original ,needn't clip , return")
            return originPath
        }
        if (originPath.isEmpty() || File(originPath).isDirectory) {
            Log.i(TAG, "clipVideo: return $originPath")
            return originPath
        }
        // The suffix starts at the last dot of the file name; dots in directory names are
        // ignored.
        val dotIndex = originPath.lastIndexOf(".").takeIf { it > originPath.lastIndexOf(File.separatorChar) } ?: -1
        // The lowercase hex MD5 of the source path gives each source a stable output name, so
        // clipping the same path again targets the same file.
        val sourceKey = MessageDigest.getInstance("MD5").digest(originPath.toByteArray()).joinToString("") { "%02x".format(it) }
        // Example: "/data/a.b/clip" has its last dot before the last separator, so dotIndex is -1
        // and no suffix is added, while "/data/clip.mp4" keeps ".mp4". A dot at index 0 also
        // counts as no suffix.
        val path = VeSdkHelper.workDir + sourceKey + if (dotIndex > 0) originPath.substring(dotIndex) else ""
        val outputPath = tmpDir + File.separator + path
        Log.i(TAG, "clipVideo: filePath = $originPath outPutPath = $outputPath")
        // suspendCoroutine parks the caller until a callback resumes the continuation with the
        // path to pack.
        return suspendCoroutine { continuation ->
            VideoEditorUtils.clipVideo(
                originPath,
                outputPath,
                segment.sourceTimeRange.start.toInt(),
                segment.sourceTimeRange.end.toInt(),
                VeSdkHelper.workDir,
                object : VideoProcessListener by ClipVideoCallback(continuation, this, originPath, outputPath, segment) {
                    fun onEXportVideoStart() {
                    }

                    fun onExportProgress(progress: Int, duration: Int) {
                    }

                    fun onExportSuccess() {
                        // Success hands back the clipped file.
                        continuation.resume(outputPath)
                    }

                    // Failure resumes with the unclipped source, so packing continues with the
                    // full file instead of failing.
                    fun onExportFailure(error: String?) {
                        Log.e(TAG, "clipVideo failed: $error")
                        continuation.resume(originPath)
                    }
                })
        }

    }

    /**
     * 添加音频
     */
    private fun addAudioFiles(
        zos: ZipOutputStream,
        buffer: ByteArray,
        onError: (mode: Int, e: Throwable) -> Unit
    ): Boolean {
        // Listed audio materials lose their path. Every other audio file is packed under audios/
        // with originalName set, so its entry extension comes from the media's MIME type. The
        // first failure is reported as MODE_TWO and stops packing.
        val audios = project.materials.audios
        audios.forEach {
            if (containsMaterial(it.id)) {
                it.path = ""
                // return@forEach only moves on to the next audio, while the return false in the
                // catch leaves the whole method.
                return@forEach
            }
            try {
                it.path = addFileToZip(zos, "audios", it.path, buffer, true, true)
            } catch (throwable: Throwable) {
                onError.invoke(MODE_TWO, throwable)
                return false
            }
        }
        return true
    }

    private fun addBeatFiles(
        zos: ZipOutputStream,
        buffer: ByteArray,
        onError: (mode: Int, e: Throwable) -> Unit
    ): Boolean {
        // Unlike the other steps, a failing beat or melody file is reported and its path cleared,
        // and packing continues, so this step always returns true.
        val beats = project.materials.beats
        beats.forEach {
            it.aiBeats.let { beat ->
                val beatFilePath = beat.beatPath
                if (!beatFilePath.isNullOrBlank()) {
                    try {
                        beat.beatPath = addFileToZip(zos, "beats", beatFilePath, buffer)
                    } catch (t: Throwable) {
                        onError.invoke(MODE_TWO, t)
                        beat.beatPath = ""
                    }
                }

                val melodyFilePath = beat.melodyPath
                if (!melodyFilePath.isNullOrBlank()) {
                    try {
                        beat.melodyPath = addFileToZip(zos, "beats", melodyFilePath, buffer)
                    } catch (t: Throwable) {
                        onError.invoke(MODE_TWO, t)
                        beat.melodyPath = ""
                    }
                }
            }
        }
        return true
    }

    private fun addCanvasImages(
        zos: ZipOutputStream,
        buffer: ByteArray,
        onError: (mode: Int, e: Throwable) -> Unit
    ): Boolean {
        // Null or blank images are skipped, and the first failing copy is reported as MODE_TWO and
        // ends the export.
        val materialCanvasList = project.materials.canvases
        materialCanvasList.forEach {
            val file = it.image
            if (!file.isNullOrBlank()) {
                try {
                    it.image = addFileToZip(zos, "canvas", file, buffer)
                } catch (throwable: Throwable) {
                    onError.invoke(MODE_TWO, throwable)
                    return false
                }
            }
        }
        return true
    }

    private fun addImageFiles(
        zos: ZipOutputStream,
        buffer: ByteArray,
        onError: (mode: Int, e: Throwable) -> Unit
    ): Boolean {
        // Each non-blank image path is replaced by its entry name under images/, and the first
        // failure stops the chain.
        val images = project.materials.images
        images.forEach {
            val imageFilePath = it.path
            if (!imageFilePath.isNullOrBlank()) {
                try {
                    it.path = addFileToZip(zos, "images", it.path, buffer)
                } catch (throwable: Throwable) {
                    onError.invoke(MODE_TWO, throwable)
                    return false
                }
            }
        }
        return true
    }

    /**
     * Packs each sub-animation file under animations/ and rewrites its path to the entry name,
     * stopping at the first failure.
     */
    private fun addAnimationFiles(
        zos: ZipOutputStream,
        buffer: ByteArray,
        onError: (mode: Int, e: Throwable) -> Unit
    ): Boolean {
        val animations = project.materials.animations

        animations.forEach { materialVideoAnimation ->
            materialVideoAnimation.animations.forEach { subAnimation ->
                if (!subAnimation.path.isNullOrBlank()) {
                    try {
                        subAnimation.path =
                            addFileToZip(zos, "animations", subAnimation.path, buffer)
                    } catch (throwable: Throwable) {
                        onError.invoke(MODE_TWO, throwable)
                        return false
                    }
                }
            }
        }
        return true
    }

    /**
     * Collects the ids used by effects, stickers, transitions and animations and fetches them in
     * one EffectRepository call. It then copies each result's resourceId back onto the matching
     * materials, and its platform too where the material is still "all". runBlocking blocks
     * whichever thread runs doOutput until this finishes.
     */
    private fun fetchEffectResources(): Boolean = runBlocking {
        val effectIdList = mutableListOf<String>()
        project.materials.effects.forEach { effect ->
            if (!effect.effectId.isNullOrBlank()) {
                effectIdList.add(effect.effectId)
            }
        }
        project.materials.stickers.forEach { sticker ->
            if (!sticker.stickerId.isNullOrBlank()) {
                effectIdList.add(sticker.stickerId)
            }
        }
        project.materials.transitions.forEach { transition ->
            if (!transition.effectId.isNullOrBlank() && transition.effectId != "none") {
                effectIdList.add(transition.effectId)
            }
        }
        project.materials.animations.forEach { animation ->
            animation.animations.forEach { animation ->
                if (!animation.id.isNullOrEmpty()) {
                    effectIdList.add(animation.id!!)
                }
            }
        }

        // With no ids there is nothing to resolve, so no request is made.
        if (effectIdList.isEmpty()) {
            return@runBlocking true
        }

        val effects = EffectRepository.fetchEffects(effectIdList, false)
        if (effects == null) {
            Log.e(TAG, "fetchEffect error, effectIdList = $effectIdList")
            return@runBlocking false
        }

        // If two results share an effectId, the later one wins.
        val effectMap = mutableMapOf<String, EffectRepository.EffectItem>()
        effects.forEach { item ->
            effectMap[item.effectId] = item
        }

        project.materials.effects.forEach { effect ->
            effectMap[effect.effectId]?.let { item ->
                effect.resourceId = item.resourceId
                // Only a platform still at "all" is narrowed. An item platform of "android" turns
                // it into "android", a blank item platform leaves "all", and an effect already set
                // to "ios" keeps "ios".
                if (effect.platform == "all") {
                    effect.platform = if (item.platform.isNotBlank()) {
                        item.platform
                    } else {
                        "all"
                    }
                }
            }
        }

        // Stickers, transitions and animations follow the same resourceId and platform rule as
        // effects.
        project.materials.stickers.forEach { sticker ->
            effectMap[sticker.stickerId]?.let { item ->
                sticker.resourceId = item.resourceId
                if (sticker.platform == "all") {
                    sticker.platform = if (item.platform.isNotBlank()) {
                        item.platform
                    } else {
                        "all"
                    }
                }
            }
        }

        project.materials.transitions.forEach { transition ->
            effectMap[transition.effectId]?.let { item ->
                transition.resourceId = item.resourceId
                if (transition.platform == "all") {
                    transition.platform = if (item.platform.isNotBlank()) {
                        item.platform
                    } else {
                        "all"
                    }
                }
            }
        }

        project.materials.animations.forEach { animation ->
            animation.animations.forEach { animation ->
                effectMap[animation.id]?.let { item ->
                    animation.resourceId = item.resourceId
                    if (animation.platform == "all") {
                        animation.platform = if (item.platform.isNotBlank()) {
                            item.platform
                        } else {
                            "all"
                        }
                    }
                }
            }
        }

        return@runBlocking true
    }

    private fun writeTemplateJson(
        os: ZipOutputStream,
        onError: (mode: Int, e: Throwable) -> Unit
    ): Boolean {
        // Font, effect, sticker and animation paths point at local files that aren't packed, so
        // they are blanked before serialization.
        project.materials.texts.forEach {
            it.fontPath = ""
        }
        project.materials.effects.forEach {
            it.path = ""
        }
        project.materials.stickers.forEach {
            it.path = ""
        }
        project.materials.animations.forEach { animation ->
            animation.animations.forEach { animation ->
                animation.path = ""
            }
        }

        val videoTrack = project.tracks.filter {
            it.type == "video"
        }

        // In each video track, only the first tail_leader segment counts. If it is enabled, the
        // first tail leader material gets the project's directorName. If it is disabled, the
        // segment is removed from its track and all tail leader materials are cleared.
        videoTrack.forEach { d ->
            val b4: Segment? = d.segments.find { b ->
                b.metaType == "tail_leader"
            }
            if (b4 != null) {
                if (b4.enable) {
                    val list = project.materials.tailLeaders
                    list.firstOrNull()?.text = project.directorName
                    // return@forEach moves on to the next track.
                    return@forEach
                }
                d.segments.remove(b4)
                project.materials.tailLeaders.clear()
            }
        }


        // A serialization failure reports MODE_THREE, and a failure writing the entry reports
        // MODE_FOUR. Both return false, so doOutput yields null.
        val json = try {
            JsonUtil.toJson(Project.serializer(), project)
        } catch (t: Throwable) {
            onError.invoke(MODE_THREE, t)
            return false
        }

        try {
            os.putNextEntry(ZipEntry("template.json"))
            // The JSON is stored as UTF-8 in a root-level entry named template.json.
            val data = json.toByteArray(Charset.forName("UTF-8"))
            os.write(data)
            os.closeEntry()
        } catch (e: Throwable) {
            onError.invoke(MODE_FOUR, e)
            return false
        }

        return true
    }

    /**
     * 添加文件到 ZIP 中
     * @param zos ZIP 输出流
     * @param entryParent ZIP 中的父目录
     * @param srcFile 要添加的文件路径
     * @param buffer 缓冲区
     */
    @Throws(IOException::class, NoSuchAlgorithmException::class)
    private fun addFileToZip(
        zos: ZipOutputStream,
        entryParent: String,
        srcFile: String,
        buffer: ByteArray,
        encryptedName: Boolean = false,
        originalName: Boolean = false,
    ): String {
        // A directory is packed file by file under entryParent/<dir name>, and that folder name is
        // returned. A plain file returns its own entry name. Callers store the result as the
        // material's new path.
        Log.i(TAG, "addFileToZip: entryParent = $entryParent, srcFile = $srcFile")
        val file = File(srcFile)
        if (file.isDirectory) {
            // 如果是目录，则递归添加目录中的文件
            val newEntryParent = "$entryParent/${file.name}"
            // Nested directories recurse, with the entry folder extended by one level each time.
            file.listFiles()!!.forEach { subFile ->
                if (subFile.isDirectory) {
                    addFileToZip(zos, newEntryParent, "$srcFile/${subFile.name}", buffer)
                } else {
                    addFileEntry(zos, newEntryParent, subFile, buffer, encryptedName, originalName)
                }
            }
            return newEntryParent
        } else {
            // 如果是单个文件，则直接添加到 ZIP 中
            return addFileEntry(zos, entryParent, file, buffer, encryptedName, originalName)
        }
    }

    /**
     * 添加单个文件到 ZIP 中
     * @param zos ZIP 输出流
     * @param entryParent ZIP 中的父目录
     * @param file 要添加的文件对象
     * @param buffer 缓冲区
     */
    @Throws(IOException::class, NoSuchAlgorithmException::class)
    private fun addFileEntry(
        zos: ZipOutputStream,
        entryParent: String,
        file: File,
        buffer: ByteArray,
        encryptedName: Boolean = false,
        originalName: Boolean = false,
    ): String {
        // By default the entry is <parent>/<md5 of absolute path>.<own extension>. The extension
        // from getMediaExtension is used instead when originalName is set, or when encryptedName
        // is set and the file has no extension. Example: "/d/clip.mp4" under videos gives
        // videos/<hash>.mp4, and "/d/clip" with encryptedName gives videos/<hash>.<extension from
        // its MIME type>.
        val newName: String = if (!originalName && !(encryptedName && file.extension.isBlank())) {
            val digest =
                MessageDigest.getInstance("MD5").digest(file.absolutePath.toByteArray())
            val name = digest.joinToString("") { "%02x".format(it) }
            val ext = file.extension
            if (ext.isNotBlank()) {
                "$entryParent/$name.$ext"
            } else {
                "$entryParent/$name"
            }
        } else {
            val digest =
                MessageDigest.getInstance("MD5").digest(file.absolutePath.toByteArray())
            "$entryParent/${digest.joinToString("") { "%02x".format(it) }}.${file.absolutePath.getMediaExtension()}"
        }
        // An entry name already written returns at once. ZipOutputStream rejects duplicate entry
        // names, and the same path always hashes to the same name.
        if (writtenEntries[newName] == true) {
            return newName
        }
        writtenEntries[newName] = true
        val entry = ZipEntry(newName)
        zos.putNextEntry(entry)
        FileInputStream(file).use { fis ->
            var len: Int = 0
            // read returns -1 at end of file; each chunk read into the shared buffer is written
            // out before the next read.
            while (fis.read(buffer).also { len = it } >= 0) {
                zos.write(buffer, 0, len)
            }
        }
        zos.closeEntry()
        return newName
    }

    /**
     * 判断当前素材是否被反向
     */
    private fun isReverseMaterial(materialId: String): Boolean {
        // Returns the reverse flag of the first video-track segment that uses materialId, or false
        // when none does. The return inside the inline forEach leaves the function directly.
        this@TemplateOutputService.project.tracks.forEach { track ->
            if (track.type != "video")
                return@forEach

            track.segments.forEach { segment ->
                if (segment.materialId == materialId) {
                    return segment.reverse
                }
            }
        }
        return false
    }

    @Throws(IOException::class)
    private fun String.getMediaExtension(): String {
        // Reads the MIME type from the media's metadata and maps it to an extension through
        // MimeTypeMap. The retriever is released in finally even when setDataSource throws, and
        // the exception still propagates.
        val mmr = MediaMetadataRetriever()
        val mime = try {
            mmr.setDataSource(this)
            mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE)
        } finally {
            mmr.release()
        }

        // Fallback for when MimeTypeMap gives no extension: "m4a" for any audio type, otherwise
        // "unknown". Example: "audio/mpeg" maps to "mp3", while an audio type with no mapping
        // falls back to "m4a".
        val defaultExtension = if (mime?.contains("audio", ignoreCase = true) == true) {
            "m4a"
        } else {
            "unknown"
        }
        val result =
            MimeTypeMap.getSingleton().getExtensionFromMimeType(mime) ?: defaultExtension
        Log.i(TAG, "getMediaExtension patch, $this -> $mime -> $defaultExtension -> $result")
        return result
    }


    /**
     * 删除无效的混合模式道具
     */
    private fun removeNoneMixModeMaterials() {
        Log.i(TAG, "deleteNoneMixModeMaterial start")
        try {
            // Mix-mode effects whose effectId or resourceId is "none" are collected first. Each is
            // then removed from the effect list and from the extraMaterialRefs of segments on
            // sub-video tracks, which avoids changing the list while filtering it.
            val noneMixModeMaterials = project.materials.effects.filter {
                it.type == "mix_mode" && (it.effectId == "none" || it.resourceId == "none")
            }
            // 删除
            noneMixModeMaterials.forEach { m ->

                project.materials.effects.remove(m)
                project.tracks.filter {
                    it.isSubVideo()
                }.forEach { t ->
                    t.segments.forEach { s ->
                        if (s.extraMaterialRefs.remove(m.id)) {
                            Log.i(TAG, "remove none materialId: ${m.id}")
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            // Errors are only logged, so doOutput goes on packing even if this cleanup stops
            // partway.
            Log.e(TAG, "error at deleteNoneMixModeMaterial: ${e.message}")
        }
    }

    /**
     * 删除无效的视频蒙版
     */
    private fun removeNoneVideoMaskMaterials() {
        Log.i(TAG, "deleteNoneVideoMaskMaterial start")
        try {
            val noneVideoMask = mutableListOf<MaterialVideoMask>()
            // Masks whose resource type is none are collected, then removed along with their
            // references from segments on every video track.
            project.materials.masks.forEach { mask ->
                if (mask.isResourceTypeNone()) {
                    noneVideoMask.add(mask)
                }
            }
            // 删除
            noneVideoMask.forEach { m ->
                project.materials.masks.remove(m)
                project.tracks.filter {
                    it.type == "video"
                }.flatMap {
                    it.segments
                }.forEach { s ->
                    if (s.extraMaterialRefs.remove(m.id)) {
                        Log.i(TAG, "remove none materialId: ${m.id}")
                    }
                }
            }
        } catch (e: Throwable) {
            // As with mix-mode cleanup, a failure here is logged and does not stop the export.
            Log.e(TAG, "error at deleteNoneVideoMaskMaterial: ${e.message}")
        }
    }
}
