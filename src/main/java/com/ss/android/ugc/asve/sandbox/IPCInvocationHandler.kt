package com.ss.android.ugc.asve.sandbox

import android.os.RemoteException
import android.util.Log
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

/**
 * Calls the sandbox's remote service for a dynamic proxy. With no remote service, or when the
 * call fails across the process boundary (the sandbox died, a RemoteException), the call is only
 * logged and answers its return type's zero value (null, false, 0), so callers never see the
 * failure.
 */
class IPCInvocationHandler<T>(private val remote: T?) : InvocationHandler {

    override fun invoke(proxy: Any, method: Method, args: Array<out Any?>?): Any? {
        if (remote == null) {
            Log.e(TAG, "no remote service for ${method.name}")
            return defaultValue(method.returnType)
        }
        return try {
            method.invoke(remote, *(args ?: emptyArray()))
        } catch (e: InvocationTargetException) {
            val cause = e.targetException
            if (cause !is RemoteException) throw cause
            Log.e(TAG, "remote call ${method.name} failed: $cause")
            defaultValue(method.returnType)
        }
    }

    private fun defaultValue(type: Class<*>): Any? = when (type) {
        java.lang.Boolean.TYPE -> false
        Integer.TYPE -> 0
        java.lang.Long.TYPE -> 0L
        java.lang.Float.TYPE -> 0f
        java.lang.Double.TYPE -> 0.0
        java.lang.Short.TYPE -> 0.toShort()
        java.lang.Byte.TYPE -> 0.toByte()
        Character.TYPE -> 0.toChar()
        else -> null
    }

    companion object {
        private const val TAG = "IPCInvocationHandler"
    }
}
