package com.ss.android.ugc.lv

import com.bytedance.scene.group.GroupScene

/**
 * A parent scene and the id of the container a child scene adds itself to when it first shows.
 */
class ParentSceneWrapper(val parent: GroupScene, val containerId: Int)
