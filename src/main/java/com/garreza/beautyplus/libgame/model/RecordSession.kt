/*
 * Collects the recorded segments of one session and keeps a running total of their speed-adjusted
 * durations, a mode stored as an Int, and an optional effect. A caller sets a template with
 * setCurrentSegment. Each appendSegment then copies that template with the real duration and flag,
 * and removeLastSegment undoes the latest one. The whole session round-trips through a Parcel.
 */
package com.garreza.beautyplus.libgame.model

import android.os.Parcel
import android.os.Parcelable
import com.garreza.beautyplus.libgame.util.requestDuration
import com.garreza.beautyplus.libgame.util.isPureGameMode
import com.ss.android.ugc.effectmanager.effect.model.Effect

class RecordSession() : Parcelable{

	var segments: ArrayList<RecordSegment> = ArrayList()

	private var mode: Int = RecordMode.MODE_NORMAL.mode

	var duration: Long = 0

	private var currentSegment: RecordSegment? = null

	var effect: Effect? = null

	/**
	 * True unless an effect is set and its isPureGameMode returns true, so a null effect counts as
	 * unusable.
	 */
	val isEffectUnusable: Boolean
		get() = effect?.isPureGameMode() != true

	val isEmpty: Boolean
		get() = segments.isEmpty()

	val hasLeaderFace: Boolean
		get() = segments.any {
			it.hadLeaderFace
		}

	fun getMode(): RecordMode {
		// Any stored value other than the MODE_GAME value maps to MODE_NORMAL.
		return if (mode == RecordMode.MODE_GAME.mode) RecordMode.MODE_GAME else RecordMode.MODE_NORMAL
	}

	fun setMode(mode: Int) {
		this.mode = mode
	}

	fun getMaxDuration(): Int {
		// Stays 15000 unless the effect's requestDuration returns something other than -1.
		var duration = DEFAULT_DURATION

		effect?.let {
			val efDu = it.requestDuration()

			if (efDu != -1) {
				duration = efDu
			}
		}

		return duration
	}

	fun isLongDuration(): Boolean {
		return duration > LONG_DURATION
	}

	fun setCurrentSegment(recordSegment: RecordSegment) {
		this.currentSegment = recordSegment
	}

	/**
	 * Does nothing until setCurrentSegment has been called. The total grows by l divided by speed,
	 * truncated: l=3000 at speed 2.0 adds 1500.
	 */
	fun appendSegment(l: Long, z: Boolean) {
		currentSegment?.run {
			copy(duration = l, hadLeaderFace = z)
				.apply {
				segments.add(this)
				val speed = speed
				val pass = (l / speed).toLong()
				this@RecordSession.duration += pass
			}
		}
	}

	fun removeLastSegment() {
		if (segments.isNotEmpty()) {
			segments.removeAt(segments.size - 1)
				?.run {
					val speed = speed
					// Subtracts the same truncated duration/speed that appendSegment added.
					val pass = (duration / speed).toLong()
					this@RecordSession.duration -= pass
				}

		}
	}

	constructor(source: Parcel) : this() {
		// Reads must follow writeToParcel's order: segments, mode, duration, effect.
		ArrayList<RecordSegment>().also {
			source.readTypedList(it, RecordSegment.CREATOR)
			this.segments = it
		}
		this.mode = source.readInt()
		this.duration = source.readLong()
		this.effect = source.readParcelable<Effect>(Effect::class.java.classLoader)
	}

	override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
		dest.writeTypedList(segments)
		dest.writeInt(mode)
		dest.writeLong(duration)
		dest.writeParcelable(effect, flags)
	}

	override fun describeContents() = 0

	companion object {

		const val LONG_DURATION = 1000

		const val DEFAULT_DURATION = 15000

		@JvmField
		val CREATOR: Parcelable.Creator<RecordSession> = object : Parcelable.Creator<RecordSession> {
			override fun createFromParcel(source: Parcel): RecordSession = RecordSession(source)
			override fun newArray(size: Int): Array<RecordSession?> = arrayOfNulls(size)
		}
	}
}
