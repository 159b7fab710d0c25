package com.ixdenor.gallery.ui

/** 宿主接口，兼容 多选状态相册 和 查看状态相册 */
interface GalleryHost
