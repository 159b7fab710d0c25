package com.lemon.faceu.plugin.engine.task

/**
 * Runs each kind of engine set-up task once per process. addTask answers true when the task was
 * new and has run, false when a task of that kind ran before.
 */
class TaskManager private constructor() {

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
        private val INSTANCE = TaskManager()

        @JvmStatic
        fun getInstance(): TaskManager = INSTANCE
    }
}
