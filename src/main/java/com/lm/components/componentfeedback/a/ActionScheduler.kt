/*
 * Interface the host implements to accept Action2 work items.
 */
package com.lm.components.componentfeedback.a

interface ActionScheduler {

    interface Action2 {
        fun run()
    }

    fun schedule(action: ActionScheduler.Action2)
}
