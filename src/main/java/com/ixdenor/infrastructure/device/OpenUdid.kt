/*
 * Supplies a per-install device identifier and the distribution channel name. getOpenUdid builds a
 * short-lived instance over the application context and returns the identifier stored in
 * SharedPreferences. On first use it creates that identifier from ANDROID_ID or, when that value
 * is rejected, from 64 random bits. Once stored, the same value is returned on every later call
 * until the app's data is cleared.
 */
package com.ixdenor.infrastructure.device

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.provider.Settings
import java.math.BigInteger
import java.security.SecureRandom

class OpenUdid private constructor(context: Context) {
  /**
   * Keeps the application context rather than the caller's, so an Activity passed in is not held.
   */
  private val context: Context = context.applicationContext
  private val mPreferences: SharedPreferences =
      context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

  companion object {

    const val PREF_KEY = "openudid"

    const val PREFS_NAME = "openudid_prefs"


    private const val RANDOM_BITS = 64
    private const val RADIX = 16

    fun getOpenUdid(context: Context): String {
      return OpenUdid(context).loadOrCreateOpenUdid()
    }

    private const val CHANNEL_META_KEY = "CHANNEL"
    private const val DEFAULT_CHANNEL = "googleplay"

    /** The channel named in the manifest's meta-data, else the store build's channel. */
    fun getChannel(context: Context): String {
      val info = context.packageManager.getApplicationInfo(context.packageName, android.content.pm.PackageManager.GET_META_DATA)
      // Falls back to DEFAULT_CHANNEL when the manifest has no meta-data bundle or no CHANNEL
      // string entry.
      return info.metaData?.getString(CHANNEL_META_KEY) ?: DEFAULT_CHANNEL
    }
  }

  @SuppressLint("HardwareIds")
  private fun generateDeviceId(): String {
    val possibleId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    // Reject a missing, known placeholder or too short Android ID
    if (possibleId != null && possibleId != "9774d56d682e549c" && possibleId.length >= 15) {
      return possibleId
    }

    // Using this random method would require storing in SharedPreferences
    val rand = SecureRandom()
    // A random value below 2^64 written in hex, so at most 16 characters and fewer when the
    // leading digits are zero.
    val id = BigInteger(RANDOM_BITS, rand).toString(RADIX)
    return id
  }

  private fun loadOrCreateOpenUdid(): String {
    var id = mPreferences.getString(PREF_KEY, null)
    if (id == null) {
      id = generateDeviceId()
      // apply writes to disk asynchronously; the id is returned at once, and later reads through
      // the same preferences see it from memory.
      mPreferences.edit().putString(PREF_KEY, id).apply()
    }
    return id
  }
}
