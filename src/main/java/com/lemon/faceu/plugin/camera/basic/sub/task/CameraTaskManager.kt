package com.lemon.faceu.plugin.camera.basic.sub.task

/**
 * Runs each kind of camera set-up task once per process; addTask answers whether it ran now.
 */
class CameraTaskManager private constructor() {

    private val done = HashSet<Class<*>>()

    @Synchronized
    fun addTask(task: Runnable): Boolean {
        if (!done.add(task.javaClass)) {
            return false
        }
        task.run()
        return true
    }

    companion object {
        private val INSTANCE = CameraTaskManager()

        @JvmStatic
        fun getInstance(): CameraTaskManager = INSTANCE
    }
}
