/*
 * Adapts a sandbox recorder-context wrapper to the IASRecorderContext interface, so recorder code
 * can read its settings through the usual interface. Each group of settings (workspace, camera,
 * codec, reaction, duet) is an anonymous object whose properties are read from the matching
 * sub-wrapper when that object is initialised. After construction, the properties keep those
 * values rather than reading the wrapper again. Integer fields that carry enum ordinals are turned
 * back into enums with fromOrdinal.
 */
package com.ss.android.ugc.asve.sandbox

import com.ss.android.ugc.asve.constant.ASCameraHardwareSupportLevel
import com.ss.android.ugc.asve.constant.ASCameraType
import com.ss.android.ugc.asve.constant.AS_CAMERA_LENS_FACING
import com.ss.android.ugc.asve.constant.AS_ENCODE_PROFILE
import com.ss.android.ugc.asve.context.IASCameraContext
import com.ss.android.ugc.asve.context.IASCodecContext
import com.ss.android.ugc.asve.context.IASDuetContext
import com.ss.android.ugc.asve.context.IASReactionContext
import com.ss.android.ugc.asve.context.IASRecorderContext
import com.ss.android.ugc.asve.recorder.IRecorderWorkspaceProvider
import com.ss.android.ugc.asve.sandbox.wrap.ASSandBoxRecorderContextWrapper

import java.io.File

class ASSandBoxRecorderContext(val recorderContext: ASSandBoxRecorderContextWrapper) :
    IASRecorderContext {
    /**
     * Mutable and null by default; nothing in this class ever invokes it, so whoever owns the
     * context assigns and triggers it.
     */
    override var sandBoxProcessDiedCallBack: SandBoxProcessDiedCallBack? = null
    /**
     * Fixed to false, whatever the wrapper holds.
     */
    override val enableSandBox: Boolean = false
    override val workspaceProvider: IRecorderWorkspaceProvider =
        object : IRecorderWorkspaceProvider {
            // photoPath and workspace are both built from the same wrapper workspace string, so
            // they always name the same directory.
            override val photoPath: File =
                File(recorderContext.sandBoxWorkspaceProviderWrapper.workspace)
            override val workspace: File =
                File(recorderContext.sandBoxWorkspaceProviderWrapper.workspace)
            override val segmentPath: File =
                File(recorderContext.sandBoxWorkspaceProviderWrapper.segmentPath)
            override val concatSegmentVideoPath: File =
                File(recorderContext.sandBoxWorkspaceProviderWrapper.concatSegmentVideoPath)
            override val concatSegmentAudioPath: File =
                File(recorderContext.sandBoxWorkspaceProviderWrapper.concatSegmentAudioPath)

            // Builds only a file name with a leading separator, with no directory prepended: on a
            // system whose separator is "/", segment index 3 gives "/3.mp4". The segmentPath
            // property is not used here.
            override fun genSegmentVideoPath(segmentIndex: Int): String {
                return File.separator + segmentIndex + ".mp4"
            }

            // Same shape as the video name but with a ".wav" suffix, so index 0 gives "/0.wav"
            // where the separator is "/".
            override fun genSegmentAudioPath(segmentIndex: Int): String {
                return File.separator + segmentIndex + ".wav"
            }
        }
    override val cameraContext: IASCameraContext =
        object : IASCameraContext {
            // The wrapper stores the facing, camera type and support level as integer ordinals,
            // which fromOrdinal maps back to their enum constants.
            override val defaultCameraFacing: AS_CAMERA_LENS_FACING =
                AS_CAMERA_LENS_FACING.fromOrdinal(recorderContext.sandBoxCameraContextWrapper.defaultCameraFacing)
            override val cameraType: ASCameraType =
                ASCameraType.fromOrdinal(recorderContext.sandBoxCameraContextWrapper.cameraType)
            override val cameraHardwareSupportLevel: ASCameraHardwareSupportLevel =
                ASCameraHardwareSupportLevel.fromOrdinal(recorderContext.sandBoxCameraContextWrapper.cameraHardwareSupportLevel)
            override val enableFallBackIfV2OpenFailed: Boolean =
                recorderContext.sandBoxCameraContextWrapper.isEnableFallBackIfV2OpenFailed
            // toByte keeps only the low 8 bits of an integer, so a flag value of 300 would arrive
            // here as 44.
            override val optionFlag: Byte =
                recorderContext.sandBoxCameraContextWrapper.optionFlag.toByte()
            override val cameraAutoOpenOrCloseByLifecycle: Boolean =
                recorderContext.sandBoxCameraContextWrapper.isCameraAutoOpenOrCloseByLifecycle
            // The array is read once at initialisation, and the same array is returned on every
            // later access.
            override val cameraRenderSize: IntArray =
                recorderContext.sandBoxCameraContextWrapper.renderSize
        }
    /**
     * Codec settings are read from the codec sub-wrapper in the same way, and the encode profile
     * is restored from its ordinal.
     */
    override val codecContext: IASCodecContext =
        object : IASCodecContext {
            override val useHardwareEncode: Boolean =
                recorderContext.sandBoxCodecContextWrapper.isUseHardwareEncode
            override val enableEnhanceVolume: Boolean =
                recorderContext.sandBoxCodecContextWrapper.isEnableEnhanceVolume
            override val bgmPlayVolume: Float = recorderContext.sandBoxCodecContextWrapper.bgmPlayVolume
            override val recordBitrate: Float = recorderContext.sandBoxCodecContextWrapper.recordBitrate
            override val encodeProfile: AS_ENCODE_PROFILE =
                AS_ENCODE_PROFILE.fromOrdinal(recorderContext.sandBoxCodecContextWrapper.encodeProfile)
            override val softEncodeQP: Int = recorderContext.sandBoxCodecContextWrapper.softEncodeQP
            override val remuxWithCopying: Boolean =
                recorderContext.sandBoxCodecContextWrapper.isRemuxWithCopying
            // May be null; it is passed through without a default.
            override val videoMetadataDescription: String? =
                recorderContext.sandBoxCodecContextWrapper.videoMetadataDescription
        }
    /**
     * Reaction settings come from the reaction sub-wrapper, and both media paths may be null.
     */
    override val reactionContext: IASReactionContext =
        object : IASReactionContext {
            override val reactionAudioPath: String? =
                recorderContext.sandBoxReactionContextWrapper.reactionAudioPath
            override val reactionVideoPath: String? =
                recorderContext.sandBoxReactionContextWrapper.reactionVideoPath
            override val reactionMaskAlpha: Float =
                recorderContext.sandBoxReactionContextWrapper.reactionMaskAlpha
            override val isRandomWindowPos: Boolean =
                recorderContext.sandBoxReactionContextWrapper.isRandomWindowPos
            // The three window values are plain Ints taken directly from the wrapper, with no
            // conversion.
            override val rectWindowRes: Int =
                recorderContext.sandBoxReactionContextWrapper.rectWindowRes
            override val circleWindowRes: Int =
                recorderContext.sandBoxReactionContextWrapper.circleWindowRes
            override val windowBoundaryRes: Int =
                recorderContext.sandBoxReactionContextWrapper.windowBoundaryRes
        }
    /**
     * Duet settings come from the duet sub-wrapper, and its audio and video paths may be null.
     */
    override val duetContext: IASDuetContext =
        object : IASDuetContext {
            override val isGameModeInDuet: Boolean =
                recorderContext.sandBoxDuetContextWrapper.isGameModeInDuet
            override val duetAudioPath: String? =
                recorderContext.sandBoxDuetContextWrapper.duetAudioPath
            override val duetVideoPath: String? =
                recorderContext.sandBoxDuetContextWrapper.duetVideoPath
            override val duetWidth: Int = recorderContext.sandBoxDuetContextWrapper.duetWidth
            override val duetHeight: Int = recorderContext.sandBoxDuetContextWrapper.duetHeight
        }
    /**
     * Width goes first in the pair and height second.
     */
    override val outputSize: Pair<Int, Int> =
        Pair(recorderContext.outputWidth, recorderContext.outputHeight)
    /**
     * These flags are read from the top-level wrapper once, when the context is constructed.
     */
    override val enableEffectAmazing: Boolean = recorderContext.isEnableEffectAmazing
    override val enableAbandonFirstFrame: Boolean = recorderContext.isEnableAbandonFirstFrame
    override val enableThreeBuffer: Boolean = recorderContext.isEnableThreeBuffer
    override val enableAudioRecord: Boolean = recorderContext.isEnableAudioRecord
    override val enableAsyncDetection: Boolean = recorderContext.isEnableAsyncDetection
    override val faceBeautyPlayUseMusic: Boolean = recorderContext.isFaceBeautyPlayUseMusic
}
