/*
 * Callback contract for effect selection and reaching the gallery fragment.
 */
package com.garreza.beautyplus.albumimport

import com.lemon.dataprovider.IEffectInfo

interface EffectSelectHost {
    fun onEffectSelected(effectInfo: IEffectInfo, isSelected: Boolean)

    fun getGalleryFragment(): GalleryFragment
}
