package com.garreza.beautyplus.mc.preview.panel.module.pose

//  用于表示姿势选择的状态
data class PostureSelectInfo(var typeId: Long,
                             var childId: Int,
                             var category: String? = null,
                             var projectName: String? = null)
