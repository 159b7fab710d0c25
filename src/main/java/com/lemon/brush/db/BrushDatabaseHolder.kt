/*
 * Stores each brush resource as a Gson JSON body keyed by resource_id, with a position column that
 * fixes the order loadAll returns. The one shared instance comes from getDatabase. Every public
 * method is synchronized on it, so updateStatus can read with loadAll and write with updateAll
 * without another thread writing in between. Rows are read back into BrushResource, changed in
 * memory and written back whole.
 */
package com.lemon.brush.db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.google.gson.Gson
import com.lemon.brush.data.BrushRespData

/**
 * The brush packs known on this device, with their download state, one row a resource.
 */
class BrushDatabaseHolder private constructor(context: Context) :
    SQLiteOpenHelper(context, "brush_resource.db", null, 1) {

    private val gson = Gson()

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE brush_resource (resource_id INTEGER PRIMARY KEY, position INTEGER, body TEXT)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    @Synchronized
    fun loadAll(): List<BrushRespData.BrushResource> {
        val list = mutableListOf<BrushRespData.BrushResource>()
        readableDatabase.rawQuery("SELECT body FROM brush_resource ORDER BY position", null).use { c ->
            while (c.moveToNext()) {
                list.add(gson.fromJson(c.getString(0), BrushRespData.BrushResource::class.java))
            }
        }
        return list
    }

    @Synchronized
    fun insertAll(list: List<BrushRespData.BrushResource>) {
        val db = writableDatabase
        // New rows are numbered after the rows already stored: with 3 rows, a list of two gets
        // positions 3 and 4. A replaced resource_id is re-inserted with its new position, so it
        // moves to the end.
        var position = count()
        for (item in list) {
            val values = ContentValues()
            values.put("resource_id", item.resource_id)
            values.put("position", position++)
            values.put("body", gson.toJson(item))
            db.insertWithOnConflict("brush_resource", null, values, SQLiteDatabase.CONFLICT_REPLACE)
        }
    }

    @Synchronized
    fun updateAll(list: List<BrushRespData.BrushResource>) {
        for (item in list) {
            val values = ContentValues()
            values.put("body", gson.toJson(item))
            // Only the body is rewritten and position stays. An id with no row changes nothing.
            writableDatabase.update("brush_resource", values, "resource_id = ?", arrayOf(item.resource_id.toString()))
        }
    }

    @Synchronized
    fun deleteAll(list: List<BrushRespData.BrushResource>) {
        for (item in list) {
            writableDatabase.delete("brush_resource", "resource_id = ?", arrayOf(item.resource_id.toString()))
        }
    }

    @Synchronized
    fun updateStatus(resourceId: Long, unzipUrl: String, status: Int) {
        // An id with no stored row is ignored.
        val item = loadAll().firstOrNull { it.resource_id == resourceId } ?: return
        item.unzipUrl = unzipUrl
        item.downloadStatus = status
        updateAll(listOf(item))
    }

    private fun count(): Int =
        readableDatabase.rawQuery("SELECT COUNT(*) FROM brush_resource", null).use { c -> if (c.moveToFirst()) c.getInt(0) else 0 }

    companion object {
        @Volatile
        private var instance: BrushDatabaseHolder? = null

        @JvmStatic
        fun getDatabase(context: Context): BrushDatabaseHolder =
            instance ?: synchronized(this) {
                // The second null check inside the lock stops two threads from each building an
                // instance. The application context is kept so that no short-lived Activity is
                // held.
                instance ?: BrushDatabaseHolder(context.applicationContext).also { instance = it }
            }
    }
}
