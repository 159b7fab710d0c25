package com.ixdenor.drafeupgrade.material

import com.google.gson.annotations.SerializedName

/**
 * 完整工程列表描述
 */
class ProjectList(@SerializedName("projects") var projects: List<SimpleProjectDescription> = ArrayList())
