package com.garreza.beautyplus.monitor

class MonitorConfig private constructor() {

    /**
     * Read on each access, but BlockCore copies these values when it is built, so later changes do
     * not reach it; BlockInstrument.setBlockThreshold also passes a new threshold to its monitor.
     */
    internal val blockThreshold: Long
        get() = threshold


    internal val sampleInterval: Long
        get() = interval

    internal val storageKey: String
        get() = "block_stack"

    var threshold = 3000L

    var interval = 1000L

    companion object {
        val config: MonitorConfig
            get() = InstanceHolder.config
        fun init() {

        }
    }

    private object InstanceHolder {
        val config = MonitorConfig()
    }

}
