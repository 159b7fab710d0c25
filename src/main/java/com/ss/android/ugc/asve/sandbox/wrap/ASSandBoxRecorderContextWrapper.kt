/*
 * All properties are read-only vals set in the constructors, so a wrapper's contents are fixed
 * once it is built. The outer class adds the output size and the feature switches to the five
 * nested groups.
 */
package com.ss.android.ugc.asve.sandbox.wrap

/**
 * The host's IASRecorderContext as plain values for the sandbox process, in one wrapper per part
 * (workspace, camera, codec, reaction, duet); enums travel as their ordinals.
 */
class ASSandBoxRecorderContextWrapper(
    val sandBoxWorkspaceProviderWrapper: WorkspaceProviderWrapper,
    val sandBoxCameraContextWrapper: CameraContextWrapper,
    val sandBoxCodecContextWrapper: CodecContextWrapper,
    val sandBoxReactionContextWrapper: ReactionContextWrapper,
    val sandBoxDuetContextWrapper: DuetContextWrapper,
    val outputWidth: Int,
    val outputHeight: Int,
    val isEnableEffectAmazing: Boolean,
    val isEnableAbandonFirstFrame: Boolean,
    val isEnableThreeBuffer: Boolean,
    val isEnableAudioRecord: Boolean,
    val isEnableAsyncDetection: Boolean,
    val isFaceBeautyPlayUseMusic: Boolean
) {

    /**
     * All four paths are non-null Strings, so a caller must supply each of them.
     */
    class WorkspaceProviderWrapper(
        val workspace: String,
        val segmentPath: String,
        val concatSegmentVideoPath: String,
        val concatSegmentAudioPath: String
    )

    class CameraContextWrapper(
        val defaultCameraFacing: Int,
        val cameraType: Int,
        val cameraHardwareSupportLevel: Int,
        val isEnableFallBackIfV2OpenFailed: Boolean,
        val optionFlag: Int,
        val isCameraAutoOpenOrCloseByLifecycle: Boolean,
        val renderSize: IntArray
    )

    /**
     * videoMetadataDescription is the only nullable value in this group; every other codec setting
     * must be given.
     */
    class CodecContextWrapper(
        val isUseHardwareEncode: Boolean,
        val isEnableEnhanceVolume: Boolean,
        val bgmPlayVolume: Float,
        val recordBitrate: Float,
        val encodeProfile: Int,
        val softEncodeQP: Int,
        val isRemuxWithCopying: Boolean,
        val videoMetadataDescription: String?
    )

    /**
     * Both media paths may be null, while the mask alpha, the window-position switch and the three
     * Int resources are required.
     */
    class ReactionContextWrapper(
        val reactionAudioPath: String?,
        val reactionVideoPath: String?,
        val reactionMaskAlpha: Float,
        val isRandomWindowPos: Boolean,
        val rectWindowRes: Int,
        val circleWindowRes: Int,
        val windowBoundaryRes: Int
    )

    /**
     * As in the reaction group, the audio and video paths are nullable, and the size is two plain
     * Ints.
     */
    class DuetContextWrapper(
        val isGameModeInDuet: Boolean,
        val duetAudioPath: String?,
        val duetVideoPath: String?,
        val duetWidth: Int,
        val duetHeight: Int
    )
}
