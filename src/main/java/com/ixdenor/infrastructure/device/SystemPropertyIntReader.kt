package com.ixdenor.infrastructure.device

/**
 * Reads Android system properties (android.os.SystemProperties is hidden, so through reflection).
 */
class SystemPropertyIntReader {
  fun getInt(key: String, def: Int): Int {
    return try {
      val clazz = Class.forName("android.os.SystemProperties")
      clazz.getMethod("getInt", String::class.java, Int::class.javaPrimitiveType).invoke(null, key, def) as Int
    } catch (e: Exception) {
      def
    }
  }
}
