package com.lemon.dataprovider

/**
 * The body effect (detail type 21) and its sub effects.
 */
object BodyEffectProvider : BaseEffectProvider() {

    @Volatile
    private var bodyEffect: IEffectInfo? = null

    override fun initData() {
    }

    /**
     * null clears the body effect.
     */
    fun setBodyEffect(effect: IEffectInfo?) {
        bodyEffect = effect
        notifyDataChanged(21, -1)
    }

    fun getBodyInfo(): IEffectInfo? = bodyEffect

    fun getBodyEffects(): List<IEffectInfo>? = bodyEffect?.subEffectInfo

    /** The body effect itself, applied first when the body tab opens. */
    fun getFirstDefaultEffect(): IEffectInfo? = bodyEffect

    /** The body item picked when the body tab opens: its first. */
    fun getSecondDefaultEffect(): IEffectInfo? = getBodyEffects()?.firstOrNull()

    /** A body item by resource id, null when the body effect has none of that id. */
    fun getEffectById(id: Long): IEffectInfo? = getBodyEffects()?.firstOrNull { it.resourceId == id }
}
