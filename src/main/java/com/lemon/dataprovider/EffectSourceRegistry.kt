package com.lemon.dataprovider

/**
 * The body effect (detail type 21) and its sub effects.
 */
object EffectSourceRegistry : BaseEffectProvider() {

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
}
