/*
 * Handler that passes each message to a listener held only through a weak reference, so queued
 * messages do not keep the listener alive; once the listener is collected, messages are dropped.
 */
package com.lm.components.componentfeedback.d

import android.os.Handler
import android.os.Looper
import android.os.Message
import java.lang.ref.WeakReference

class MessageHandler :Handler{

    private var mRef: WeakReference<MessageListener>

    /**
     * Falls back to the main looper when the calling thread has no looper, so a worker thread can
     * build one.
     */
    constructor(handler: MessageListener) : this(if(Looper.myLooper() == null) Looper.getMainLooper() else Looper.myLooper(), handler) {}

    constructor(looper: Looper?, handler:MessageListener) : super(looper!!) {
        mRef = WeakReference(handler)
    }

    override fun handleMessage(msg: Message) {
        val iMessageHandler: MessageListener? = mRef.get()
        if (iMessageHandler != null && msg != null) {
            iMessageHandler.handleMsg(msg)
        }
    }

    interface MessageListener {
        fun handleMsg(msg:Message?)
    }
}
