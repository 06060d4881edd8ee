/*
 * Room DAO for the assignment table, where the completed column splits rows into to-do ('No') and
 * completed ('Yes' or 'Submitted') sets. List queries run on the caller's thread, while the two
 * LiveData queries return the same sets and emit again when the table changes.
 */
package com.drarolia.myassignments;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.List;

@Dao
public interface HomeDao {
    @Query("SELECT * FROM assignment where completed = 'No'")
    List<Assignment> getAllHome();

    @Query("DELETE from assignment")
    void deleteAll();

    @Query("SELECT * FROM assignment where completed = 'Yes' OR completed = 'Submitted'")
    List<Assignment> getAllCompleted();

    @Query("SELECT * FROM assignment WHERE id IN (:userIds)")
    List<Assignment> loadAllByIds(int[] userIds);

    /**
     * Returns a list that is empty when no row has that id.
     */
    @Query("SELECT * FROM assignment WHERE id = :userId")
    List<Assignment> getById(int userId);

    /**
     * Changes only the notes column of the matching row; an unknown id changes nothing.
     */
    @Query("UPDATE assignment set notes = :newnotes where id = :id")
    void updateNotes(String newnotes, int id);

    @Insert
    void insert(Assignment assignment);

    @Delete
    void delete(Assignment assignment);

    @Update
    void updateAssignment (Assignment assignment);

    @Query("SELECT * FROM assignment where completed = 'No'")
    LiveData<List<Assignment>> getLiveData ();

    @Query("SELECT * FROM assignment where completed = 'Yes' OR completed = 'Submitted'")
    LiveData<List<Assignment>> getLiveDataCompleted ();
}
