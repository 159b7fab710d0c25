/*
 * Wraps one private SharedPreferences file, which is opened lazily on first use rather than at
 * construction. Reads pass straight through. Every put, remove and clear runs in its own editor
 * through editPrefs, which commits synchronously when sync is true and otherwise applies in the
 * background. Put methods return the store so calls can be chained.
 */
package com.ixdenor.feedx

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

class SharedPrefsStore(context: Context, name: String) {

   /**
    * Kept as a Lazy value so the Context and name are used only when sp is first touched.
    */
   private val prefsLazy = lazy {
      context.getSharedPreferences(name, Context.MODE_PRIVATE)
   }

   private val sp: SharedPreferences by prefsLazy

   @SuppressLint("ApplySharedPref")
   private fun editPrefs(sync: Boolean, block: SharedPreferences.Editor.() -> Unit) {
      // Each call gets a fresh editor, so every write is its own transaction and chained puts are
      // not batched.
      val editor = sp.edit()
      editor.block()
      if (sync)
         editor.commit()
      else
         editor.apply()
   }

   fun contains(key: String): Boolean {
      return sp.contains(key)
   }

   fun getBoolean(key: String, defValue: Boolean): Boolean {
      return sp.getBoolean(key, defValue)
   }

   fun putBoolean(key: String, value: Boolean, sync: Boolean = false): SharedPrefsStore {
      editPrefs(sync) { putBoolean(key, value) }
      return this
   }

   fun getInt(key: String, defValue: Int): Int {
      return sp.getInt(key, defValue)
   }

   fun putInt(key: String, value: Int, sync: Boolean = false): SharedPrefsStore {
      editPrefs(sync) { putInt(key, value) }
      return this
   }

   fun getLong(key: String, defValue: Long): Long {
      return sp.getLong(key, defValue)
   }

   fun putLong(key: String, value: Long, sync: Boolean = false): SharedPrefsStore {
      editPrefs(sync) { putLong(key, value) }
      return this
   }

   fun getFloat(key: String, defValue: Float): Float {
      return sp.getFloat(key, defValue)
   }

   fun putFloat(key: String, value: Float, sync: Boolean = false): SharedPrefsStore {
      editPrefs(sync) { putFloat(key, value) }
      return this
   }

   /**
    * Nullable, so a null default is returned as is when the key is absent.
    */
   fun getString(key: String, defValue: String?): String? {
      return sp.getString(key, defValue)
   }

   fun putString(key: String, value: String, sync: Boolean = false): SharedPrefsStore {
      editPrefs(sync) { putString(key, value) }
      return this
   }

   fun remove(key: String, sync: Boolean = false) {
      editPrefs(sync) { remove(key) }
   }

   fun clear(sync: Boolean = false) {
      editPrefs(sync) { clear() }
   }

}
