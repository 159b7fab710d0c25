/*
 * Keeps a SQLite cache of transcoded media in one table, media_data_trans, reached through the
 * lazily built shared instance. Callers go from instance to dao() to transDao(), then look rows up
 * by path hash or insert them. Each call opens the helper's readable or writable database itself.
 */
package com.alvalix.ve.db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.alvalix.ve.db.entity.MediaDataTransEntity
import com.ixdenor.infrastructure.base.ModuleCommon

/**
 * The editor's database (draft.db): the cache of transcoded media.
 */
class DraftDatabase private constructor(context: Context) :
    SQLiteOpenHelper(context, "draft.db", null, 1) {

    /**
     * Runs only when draft.db does not exist yet; file_trans_name is the key, while path_hash may
     * repeat across rows.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE media_data_trans (path_hash INTEGER, file_path TEXT, " +
                "file_trans_name TEXT PRIMARY KEY, file_size INTEGER, file_modified INTEGER, trans_date TEXT)"
        )
    }

    /**
     * Schema version 1 is the only one, so there is no upgrade step.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    fun dao(): Dao = Dao()

    inner class Dao {
        fun transDao(): TransDao = TransDao()
    }

    inner class TransDao {
        /**
         * Selecting all columns (null) returns them in table order, so indexes 0 to 5 match
         * path_hash through trans_date; no match gives an empty list, and use closes the cursor.
         */
        fun queryByHash(hash: Int): List<MediaDataTransEntity> {
            readableDatabase.query(
                "media_data_trans", null, "path_hash = ?", arrayOf(hash.toString()),
                null, null, null
            ).use { cursor ->
                val list = mutableListOf<MediaDataTransEntity>()
                while (cursor.moveToNext()) {
                    list += MediaDataTransEntity(
                        cursor.getInt(0), cursor.getString(1), cursor.getString(2),
                        cursor.getLong(3), cursor.getLong(4), cursor.getString(5)
                    )
                }
                return list
            }
        }

        fun insert(entity: MediaDataTransEntity) {
            val values = ContentValues().apply {
                put("path_hash", entity.pathHash)
                put("file_path", entity.filePath)
                put("file_trans_name", entity.fileTransName)
                put("file_size", entity.fileSize)
                put("file_modified", entity.fileModified)
                put("trans_date", entity.transDate)
            }
            // CONFLICT_REPLACE makes a second insert with the same file_trans_name replace the
            // earlier row instead of failing.
            writableDatabase.insertWithOnConflict("media_data_trans", null, values, SQLiteDatabase.CONFLICT_REPLACE)
        }
    }

    companion object {
        /**
         * Built on first use from the module's application context; by lazy synchronizes that, so
         * every thread shares one helper.
         */
        val instance: DraftDatabase by lazy { DraftDatabase(ModuleCommon.application) }
    }
}
