/*
 * Describes the settings a recorder is built from, as an interface whose members all have
 * defaults, so an implementer overrides only what differs. Flags, output size and the sandbox
 * callback are plain getters; the workspace provider and the four sub-contexts are built inside
 * getters. The plus operators attach one sub-context by returning a wrapper that forwards every
 * other member to the receiver.
 */
package com.ss.android.ugc.asve.context

import android.view.SurfaceView
import com.ss.android.ugc.asve.AS
import com.ss.android.ugc.asve.constant.ASCameraHardwareSupportLevel
import com.ss.android.ugc.asve.constant.ASCameraType
import com.ss.android.ugc.asve.constant.AS_CAMERA_LENS_FACING
import com.ss.android.ugc.asve.constant.AS_ENCODE_PROFILE
import com.ss.android.ugc.asve.recorder.IRecorderWorkspaceProvider
import com.ss.android.ugc.asve.sandbox.SandBoxProcessDiedCallBack
import com.ss.android.vesdk.VEPreviewRadio
import java.io.File

interface IASRecorderContext {

    /**
     * 工作目录
     */
    val workspaceProvider: IRecorderWorkspaceProvider
        get() = object : IRecorderWorkspaceProvider {

            // Segment names come only from the index, so index 3 gives "/3.v" here and "/3.a"
            // below; they do not include the workspace directory.
            override fun genSegmentVideoPath(segmentIndex: Int): String = "/${segmentIndex}.v"
            override fun genSegmentAudioPath(segmentIndex: Int): String = "/${segmentIndex}.a"

            // These properties are set once, when the getter builds this object; each access to
            // workspaceProvider builds a new one and reads AS.context.workspace again.
            override val workspace: File = AS.context.workspace
            override val segmentPath: File = File(AS.context.workspace, "segs")
            // Both concat paths are nested under segs, giving <workspace>/segs/video and
            // <workspace>/segs/audio.
            override val concatSegmentVideoPath: File = File(segmentPath, "video")
            override val concatSegmentAudioPath: File = File(segmentPath, "audio")
            override val photoPath: File = File(workspace, "photo")
        }

    val surfaceView: SurfaceView?
        get() = null

    val isUseVERecorder: Boolean?
        get() = null

    /**
     * 是否使用沙盒模式
     */
    val enableSandBox: Boolean
        get() = false

    /**
     * 沙盒进程死亡回调
     */
    val sandBoxProcessDiedCallBack: SandBoxProcessDiedCallBack?
        get() = null

    /**
     * 开启异步检测
     */
    val enableAsyncDetection: Boolean
        get() = false

    /**
     * 开启音频录制
     */
    val enableAudioRecord: Boolean
        get() = true

    /**
     * 开启三Buffer
     */
    val enableThreeBuffer: Boolean
        get() = false

    /**
     * 开启丢弃第一帧
     */
    val enableAbandonFirstFrame: Boolean
        get() = false

    /**
     * 是否打开effect特效库的新增功能
     */
    val enableEffectAmazing: Boolean
        get() = false

    /**
     * 是否自动start preview
     */
    val isAutoPreview: Boolean
        get() = false

    @Deprecated("")
    val faceBeautyPlayUseMusic: Boolean
        get() = false

    /**
     * Default output size pair when an implementer does not override it.
     */
    val outputSize: Pair<Int, Int>
        get() = Pair(576, 1024)

    operator fun plus(
        cameraContext: IASCameraContext
    ): IASRecorderContext {
        // Interface delegation to the receiver keeps its values for every member except the one
        // overridden here.
        return object : IASRecorderContext by this {
            override val cameraContext = cameraContext
        }
    }

    operator fun plus(codecContext: IASCodecContext): IASRecorderContext {
        return object : IASRecorderContext by this {
            override val codecContext = codecContext
        }
    }

    operator fun plus(duetContext: IASDuetContext): IASRecorderContext {
        return object : IASRecorderContext by this {
            override val duetContext = duetContext
        }
    }

    operator fun plus(reactionContext: IASReactionContext): IASRecorderContext {
        return object : IASRecorderContext by this {
            override val reactionContext = reactionContext
        }
    }

    /**
     * With no override, each read returns a fresh empty context that uses only that interface's
     * defaults, so two reads are never the same instance.
     */
    val cameraContext: IASCameraContext
        get() = object : IASCameraContext {}

    val codecContext: IASCodecContext
        get() = object : IASCodecContext {}

    val duetContext: IASDuetContext
        get() = object : IASDuetContext {}

    val reactionContext: IASReactionContext
        get() = object : IASReactionContext {}
}
