/*
 * Room data access for TemplateProjectInfo rows keyed by projectId. An insert replaces any
 * existing row with the same key, and a lookup returns null when no row matches.
 */
package com.ixdenor.libcutsame.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface TemplateProjectInfoDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertTemplateProjectInfo(templateProjectInfo: TemplateProjectInfo)

    @Query("DELETE FROM TemplateProjectInfo WHERE projectId = :id")
    fun deleteTemplateProjectInfo(id: String)

    @Query("SELECT * FROM TemplateProjectInfo WHERE projectId = :id")
    fun getTemplateProjectInfo(id: String): TemplateProjectInfo?
}
