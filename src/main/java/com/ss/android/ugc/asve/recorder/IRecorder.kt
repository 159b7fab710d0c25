package com.ss.android.ugc.asve.recorder

import com.ss.android.ugc.asve.recorder.camera.ICameraController
import com.ss.android.ugc.asve.recorder.media.IMediaController

/**
 * A recorder: its camera and its media (preview, segments, concat) sides.
 */
interface IRecorder {
    val cameraController: ICameraController
    val mediaController: IMediaController
}
