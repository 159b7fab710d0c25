/*
 * Creates one GlideImageLoader on first access and shares it afterwards.
 */
package com.garreza.beautyplus.imageloader

val imageLoader: ImageLoader by lazy {
    (GlideImageLoader())
}
