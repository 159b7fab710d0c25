/*
 * Declares the logging service: messages at an Int priority, structured output of JSON, bundles,
 * intents, throwables and threads, and setup calls. JsonBuilder and BundleBuilder let callers
 * build structured payloads by chaining, and the default factory methods hand out new ones. LogHub
 * sends its logcat lines through logWithPriority.
 */
package com.lm.components.logservice

import android.content.Intent
import android.os.Bundle
import org.json.JSONObject

interface ILogService {


    fun debug(tag: String?, msg: String?)

    fun info(tag: String?, msg: String?)

    fun warn(tag: String?, msg: String?)

    fun warn(tag: String?, msg: String?, tr: Throwable?)

    fun warn(tag: String?, tr: Throwable?)

    fun error(tag: String?, msg: String?)

    fun verbose(tag: String?, msg: String?)

    fun error(tag: String?, msg: String?, tr: Throwable?)

    fun error(tag: String?, tr: Throwable?)

    fun header(priority: Int, tag: String?, msg: String?)

    fun json(priority: Int, tag: String?, msg: String?)

    /**
     * The builder overloads take a builder instead of text. A JsonBuilder's build() can return
     * null, so implementations must cope with that as well as with a null builder.
     */
    fun printUnsupported(priority: Int, tag: String?, msg: JsonBuilder?)

    fun printJsonObject(tag: String?, msg: JSONObject?)

    fun printUnsupported(tag: String?, msg: JsonBuilder?)

    fun bundle(priority: Int, tag: String?, bundle: Bundle?)

    fun printBundle(tag: String?, bundle: Bundle?)

    fun printUnsupported(priority: Int, tag: String?, msg: BundleBuilder?)

    fun printUnsupported(tag: String?, msg: BundleBuilder?)

    fun intent(priority: Int, tag: String?, intent: Intent?)

    fun throwable(priority: Int, tag: String?, throwable: Throwable?)

    fun thread(priority: Int, tag: String?, thread: Thread?)

    /**
     * The only print method with non-null tag and text. LogHub's logcat output arrives here with
     * the same priority it was logged at.
     */
    fun logWithPriority(priority: Int, tag: String, text: String)

    fun getLogDir(): String

    /**
     * Defaults return fresh builders. Implementations may return null instead, as AndroidLogger
     * does.
     */
    fun getJsonBuilder(): JsonBuilder? {
        return JsonBuilder()
    }

    /**
     * A null argument gives a builder over a new empty object.
     */
    fun createJsonBuilder(json: JSONObject?): JsonBuilder? {
        return JsonBuilder(json)
    }

    fun createBundleBuilder(): BundleBuilder? {
        return BundleBuilder()
    }

    fun setDebugMode(isDebug:Boolean)
    fun configure(isMain:Boolean,level:Int)
    fun uninit()

    /**
     * Every method returns this and lets no exception out, so a chain always runs to its end. A
     * put that fails just leaves its key unset.
     */
    class JsonBuilder {
        private val json: JSONObject

        constructor() {
            this.json = JSONObject()
        }

        constructor(json: JSONObject?) {
            // The caller's object is wrapped, not copied, so puts through this builder also change
            // that JSONObject.
            this.json = json ?: JSONObject()
        }

        // Every put swallows JSONException, e.g. for a null key or a NaN or infinite double. The
        // key is then left unset and the chain continues.
        open fun put(key: String?, value: Any?): JsonBuilder {
            try {
                // In org.json a null value removes the key instead of storing null. For example,
                // put("a", null) deletes "a" if it was present.
                json.put(key, value)
            } catch (e: Exception) {
            }
            return this
        }

        open fun putJson(key: String?, value: JSONObject?): JsonBuilder {
            try {
                // A null JSONObject removes the key, as in put.
                json.put(key, value)
            } catch (e: Exception) {
            }
            return this
        }

        open fun putBuilder(key: String?, value: JsonBuilder?): JsonBuilder {
            try {
                if (value != null) {
                    // A null builder is skipped rather than stored, so an existing value under
                    // that key is kept.
                    json.put(key, value.json)
                }
            } catch (e: Exception) {
            }
            return this
        }

        open fun putBoolean(key: String?, value: Boolean): JsonBuilder {
            try {
                json.put(key, value)
            } catch (e: Exception) {
            }
            return this
        }

        open fun putInt(key: String?, value: Int): JsonBuilder {
            try {
                json.put(key, value)
            } catch (e: Exception) {
            }
            return this
        }

        open fun putDouble(key: String?, value: Double): JsonBuilder {
            try {
                json.put(key, value)
            } catch (e: Exception) {
            }
            return this
        }


        open fun putLong(key: String?, value: Long): JsonBuilder {
            try {
                json.put(key, value)
            } catch (e: Exception) {
            }
            return this
        }

        open fun merge(value: JsonBuilder?): JsonBuilder {
            if (value != null) {
                // The other builder's private object is read directly (this is allowed within the
                // class), and a null builder leaves this one unchanged.
                mergeJson(value.json)
            }
            return this
        }

        // Keys already present are overwritten by the incoming values. A failure partway leaves
        // the keys copied so far in place.
        open fun mergeJson(value: JSONObject?): JsonBuilder {
            try {
                if (value != null) {
                    val it = value.keys()
                    while (it.hasNext()) {
                        val key = it.next()
                        if (key != null) {
                            // The values are put as they are, so a nested JSONObject or JSONArray
                            // ends up shared by both builders rather than copied.
                            this.json.put(key, value.get(key))
                        }
                    }
                }
            } catch (e: Exception) {
            }
            return this
        }


        open fun putString(key: String?, value: String?): JsonBuilder {
            try {
                json.put(key, value)
            } catch (e: Exception) {
            }
            return this
        }

        // Returns null instead of throwing if serialisation fails.
        open fun build(): String? {
            var result: String? = null
            try {
                result = json.toString()
            } catch (e: Exception) {
            }
            return result
        }
    }

    /**
     * Unlike JsonBuilder, the puts are not wrapped in try. A key put twice keeps only the last
     * value, whatever its type: putInt("k", 1) and then putString("k", "x") leaves "x".
     */
    class BundleBuilder {
        private val bundle: Bundle = Bundle()

        open fun putInt(key: String?, value: Int): BundleBuilder {
            bundle.putInt(key, value)
            return this
        }

        open fun putLong(key: String?, value: Long): BundleBuilder {
            bundle.putLong(key, value)
            return this
        }

        open fun putDouble(key: String?, value: Double): BundleBuilder {
            bundle.putDouble(key, value)
            return this
        }

        open fun putFloat(key: String?, value: Float): BundleBuilder {
            bundle.putFloat(key, value)
            return this
        }

        open fun putString(key: String?, value: String?): BundleBuilder {
            bundle.putString(key, value)
            return this
        }

        open fun putChar(key: String?, value: Char): BundleBuilder {
            bundle.putChar(key, value)
            return this
        }

        open fun putShort(key: String?, value: Short): BundleBuilder {
            bundle.putShort(key, value)
            return this
        }

        open fun putBoolean(key: String?, value: Boolean): BundleBuilder {
            bundle.putBoolean(key, value)
            return this
        }

        open fun putByte(key: String?, value: Byte): BundleBuilder {
            bundle.putByte(key, value)
            return this
        }



       /**
        * Returns the builder's own Bundle. Puts made after this call still change the returned
        * object.
        */
       open fun build():Bundle{
            return bundle
        }
    }
}
