/*
 * Room data access for the ProjectSnapshot table, keyed by id. It offers single and batch inserts
 * that replace any row with a clashing key, deletion and lookup by id, a full listing with the
 * most recently updated first, and in-place updates of the name and cover columns.
 */
package com.ixdenor.libcutsame.db

import com.ixdenor.draft.data.snapshot.ProjectSnapshot
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface ProjectSnapshotDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertProjectSnapshot(projectSnapshot: ProjectSnapshot)

    @Query("DELETE FROM ProjectSnapshot WHERE id = :id")
    fun deleteProjectSnapshot(id: String)

    @Query("SELECT * FROM ProjectSnapshot WHERE id = :id")
    fun getProjectSnapshot(id: String): ProjectSnapshot?

    @Query("SELECT * FROM ProjectSnapshot ORDER BY updateTime DESC")
    fun getAllProjectSnapshots(): List<ProjectSnapshot>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertProjectSnapshots(projectSnapshots: List<ProjectSnapshot>)

    /**
     * Only the name column changes, and an id with no row updates nothing; updateProjectCover
     * works the same way for cover.
     */
    @Query("UPDATE ProjectSnapshot SET name=:newName WHERE id=:id")
    fun updateProjectName(newName: String, id: String)

    @Query("UPDATE ProjectSnapshot SET cover=:coverPath WHERE id=:id")
    fun updateProjectCover(coverPath: String, id: String)
}
