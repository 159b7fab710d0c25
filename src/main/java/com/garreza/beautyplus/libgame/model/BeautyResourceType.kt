package com.garreza.beautyplus.libgame.model

/**
 * The game's standard beauty resources; type is BeautyExtra.resourceType's value.
 */
enum class BeautyResourceType(val type: Int) {
    RES_BEAUTY(1),
    RES_RESHAPE(2),
    RES_MAKE_UP(3)
}
