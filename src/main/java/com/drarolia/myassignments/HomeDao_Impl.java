/*
 * Stores, changes and reads Assignment rows through a single RoomDatabase handle passed to the
 * constructor. Writes use statement helpers built once in the constructor, and each write runs in
 * its own transaction. Reads build a query, look up column positions by name, then copy every
 * cursor row into a new Assignment. Insert and the full update bind all sixteen columns in one
 * fixed order, while delete and the notes update bind only what their WHERE clauses need. Two list
 * reads and two LiveData reads split rows by the completed text ('No' versus 'Yes' or
 * 'Submitted'), and two more reads select rows by id.
 */
package com.drarolia.myassignments;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Holds no row data of its own: its only state is the database handle and five reusable statement
 * holders, all set once in the constructor and never reassigned.
 */
public class HomeDao_Impl implements HomeDao {
  /**
   * Used by every method for transactions and queries, and by the LiveData reads to reach the
   * invalidation tracker.
   */
  private final RoomDatabase db;

  /**
   * Compiles the INSERT once and reuses it across insert calls; its bind method fills the sixteen
   * placeholders from one Assignment.
   */
  private final EntityInsertionAdapter insertionAdapterOfAssignment;

  /**
   * Deletes by id alone; no other field of the passed Assignment reaches the statement.
   */
  private final EntityDeletionOrUpdateAdapter deletionAdapterOfAssignment;

  /**
   * Rewrites every column of the row whose id matches the passed Assignment, so stale values in
   * the object overwrite newer ones in the table.
   */
  private final EntityDeletionOrUpdateAdapter updateAdapterOfAssignment;

  /**
   * A reused statement that must be acquired before each use and released afterwards, as deleteAll
   * does.
   */
  private final SharedSQLiteStatement preparedStmtOfDeleteAll;

  /**
   * Reused the same way as the delete-all statement, but it carries two bind arguments that
   * updateNotes fills on each call.
   */
  private final SharedSQLiteStatement preparedStmtOfUpdateNotes;

  public HomeDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapterOfAssignment = new EntityInsertionAdapter<Assignment>(__db) {
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an Assignment without an id is inserted
        // without one and the table supplies the key, while a nonzero id such as 12 is written as
        // 12. OR ABORT makes a constraint clash throw and undo only this statement.
        return "INSERT OR ABORT INTO `Assignment`(`id`,`title`,`module`,`description`,`duedate`,`duetime`,`status`,`progress`,`completed`,`addedon`,`grade`,`priority`,`pdfpath`,`notes`,`color`,`completiondate`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Placeholder numbers follow the column list in the query, 1 for id through 16 for
      // completiondate; adding or reordering a column means changing the query and every index
      // here together. Null text fields are bound as SQL NULL instead of being skipped.
      public void bind(SupportSQLiteStatement stmt, Assignment value) {
        stmt.bindLong(1, value.getId());
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getModule() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getModule());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        if (value.getDuedate() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDuedate());
        }
        if (value.getDuetime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDuetime());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getStatus());
        }
        // progress, grade, priority and color come from int getters, so this path can never store
        // NULL in those four columns.
        stmt.bindLong(8, value.getProgress());
        if (value.getCompleted() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCompleted());
        }
        if (value.getAddedon() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAddedon());
        }
        stmt.bindLong(11, value.getGrade());
        stmt.bindLong(12, value.getPriority());
        if (value.getPdfpath() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getPdfpath());
        }
        if (value.getNotes() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getNotes());
        }
        stmt.bindLong(15, value.getColor());
        if (value.getCompletiondate() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getCompletiondate());
        }
      }
    };
    this.deletionAdapterOfAssignment = new EntityDeletionOrUpdateAdapter<Assignment>(__db) {
      public String createQuery() {
        return "DELETE FROM `Assignment` WHERE `id` = ?";
      }

      public void bind(SupportSQLiteStatement stmt, Assignment value) {
        // Only the id is bound, so deleting an Assignment whose id matches no row changes nothing
        // and raises no error.
        stmt.bindLong(1, value.getId());
      }
    };
    this.updateAdapterOfAssignment = new EntityDeletionOrUpdateAdapter<Assignment>(__db) {
      public String createQuery() {
        // id appears both in SET and in WHERE and receives the same value in both, so this
        // statement never changes a row's key. OR ABORT makes a constraint failure throw.
        return "UPDATE OR ABORT `Assignment` SET `id` = ?,`title` = ?,`module` = ?,`description` = ?,`duedate` = ?,`duetime` = ?,`status` = ?,`progress` = ?,`completed` = ?,`addedon` = ?,`grade` = ?,`priority` = ?,`pdfpath` = ?,`notes` = ?,`color` = ?,`completiondate` = ? WHERE `id` = ?";
      }

      public void bind(SupportSQLiteStatement stmt, Assignment value) {
        // Positions 1 to 16 mirror the insert binding exactly, so both bind methods must change
        // together when a column is added.
        stmt.bindLong(1, value.getId());
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getModule() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getModule());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        if (value.getDuedate() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDuedate());
        }
        if (value.getDuetime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDuetime());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getStatus());
        }
        stmt.bindLong(8, value.getProgress());
        if (value.getCompleted() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCompleted());
        }
        if (value.getAddedon() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAddedon());
        }
        stmt.bindLong(11, value.getGrade());
        stmt.bindLong(12, value.getPriority());
        if (value.getPdfpath() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getPdfpath());
        }
        if (value.getNotes() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getNotes());
        }
        stmt.bindLong(15, value.getColor());
        if (value.getCompletiondate() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getCompletiondate());
        }
        // Position 17 is the WHERE id and must stay last; an Assignment with id 7 updates only the
        // row already keyed 7, and if no such row exists the call quietly changes nothing.
        stmt.bindLong(17, value.getId());
      }
    };
    this.preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      public String createQuery() {
        // SQLite table names are case-insensitive, so lower-case assignment names the same table
        // the adapters write as `Assignment`; with no WHERE clause, every row is removed.
        final String _query = "DELETE from assignment";
        return _query;
      }
    };
    this.preparedStmtOfUpdateNotes = new SharedSQLiteStatement(__db) {
      public String createQuery() {
        // Touches only the notes column of one row and leaves the other fifteen columns as they
        // are, unlike the full update adapter.
        final String _query = "UPDATE assignment set notes = ? where id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(Assignment assignment) {
    // If the adapter throws, control reaches endTransaction without setTransactionSuccessful, so
    // the insert is rolled back and the exception propagates.
    db.beginTransaction();
    try {
      insertionAdapterOfAssignment.insert(assignment);
      // Marking success before endTransaction is what turns the transaction into a commit.
      db.setTransactionSuccessful();
    } finally {
      // In finally so the transaction is always closed, whether it commits or rolls back.
      db.endTransaction();
    }
  }

  @Override
  public void delete(Assignment assignment) {
    db.beginTransaction();
    try {
      // handle binds the id and runs the delete; the number of rows removed is not returned to the
      // caller.
      deletionAdapterOfAssignment.handle(assignment);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void updateAssignment(Assignment assignment) {
    db.beginTransaction();
    try {
      // A throw here skips setTransactionSuccessful, so a half-applied update is rolled back.
      updateAdapterOfAssignment.handle(assignment);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction and released in finally after
    // endTransaction. This way the compiled statement goes back for the next call even when the
    // delete throws.
    final SupportSQLiteStatement _stmt = preparedStmtOfDeleteAll.acquire();
    db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed, which is discarded.
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void updateNotes(String note, int id) {
    // Same acquire, transact, release order as deleteAll, so an exception still returns the
    // statement.
    final SupportSQLiteStatement _stmt = preparedStmtOfUpdateNotes.acquire();
    db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null note is bound as SQL NULL, which clears the column rather than skipping the update.
      if (note == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, note);
      }
      // The id goes in the second placeholder to match the order in the query.
      _argIndex = 2;
      _stmt.bindLong(_argIndex, id);
      // An id with no row updates zero rows and raises no error.
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      preparedStmtOfUpdateNotes.release(_stmt);
    }
  }

  @Override
  public List<Assignment> getAllHome() {
    // Only rows whose completed text is exactly 'No' match. NULL never equals 'No', so a row with
    // NULL in completed shows up neither here nor in getAllCompleted.
    final String _sql = "SELECT * FROM assignment where completed = 'No'";
    // The query has no bind arguments. acquire can return a pooled query object, so it is released
    // in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The query runs on the calling thread and outside any transaction.
    final Cursor _cursor = db.query(_statement);
    try {
      // Column positions are resolved by name once, before the loop; a column missing from the
      // result throws IllegalArgumentException instead of silently reading the wrong field.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfModule = _cursor.getColumnIndexOrThrow("module");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfDuedate = _cursor.getColumnIndexOrThrow("duedate");
      final int _cursorIndexOfDuetime = _cursor.getColumnIndexOrThrow("duetime");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfProgress = _cursor.getColumnIndexOrThrow("progress");
      final int _cursorIndexOfCompleted = _cursor.getColumnIndexOrThrow("completed");
      final int _cursorIndexOfAddedon = _cursor.getColumnIndexOrThrow("addedon");
      final int _cursorIndexOfGrade = _cursor.getColumnIndexOrThrow("grade");
      final int _cursorIndexOfPriority = _cursor.getColumnIndexOrThrow("priority");
      final int _cursorIndexOfPdfpath = _cursor.getColumnIndexOrThrow("pdfpath");
      final int _cursorIndexOfNotes = _cursor.getColumnIndexOrThrow("notes");
      final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
      final int _cursorIndexOfCompletiondate = _cursor.getColumnIndexOrThrow("completiondate");
      // Sized from the row count so the list does not grow while it fills; no matching rows yields
      // an empty list, never null.
      final List<Assignment> _result = new ArrayList<Assignment>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Assignment _item;
        _item = new Assignment();
        // On a SQLite cursor, getInt reads a NULL column as 0, so NULL id, progress, grade,
        // priority or color arrives as 0, while NULL text columns arrive as null.
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _item.setModule(_cursor.getString(_cursorIndexOfModule));
        _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
        _item.setDuedate(_cursor.getString(_cursorIndexOfDuedate));
        _item.setDuetime(_cursor.getString(_cursorIndexOfDuetime));
        _item.setStatus(_cursor.getString(_cursorIndexOfStatus));
        _item.setProgress(_cursor.getInt(_cursorIndexOfProgress));
        _item.setCompleted(_cursor.getString(_cursorIndexOfCompleted));
        _item.setAddedon(_cursor.getString(_cursorIndexOfAddedon));
        _item.setGrade(_cursor.getInt(_cursorIndexOfGrade));
        _item.setPriority(_cursor.getInt(_cursorIndexOfPriority));
        _item.setPdfpath(_cursor.getString(_cursorIndexOfPdfpath));
        _item.setNotes(_cursor.getString(_cursorIndexOfNotes));
        _item.setColor(_cursor.getInt(_cursorIndexOfColor));
        _item.setCompletiondate(_cursor.getString(_cursorIndexOfCompletiondate));
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even if a setter throws mid-loop, so neither the cursor nor the pooled query object
      // is left open.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Assignment> getAllCompleted() {
    // A row marked 'Yes' and one marked 'Submitted' both appear here; 'No', NULL or any other
    // spelling such as 'yes' is left out.
    final String _sql = "SELECT * FROM assignment where completed = 'Yes' OR completed = 'Submitted'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = db.query(_statement);
    try {
      // The same name-to-index lookup and row copy appear in all six readers, with only the query
      // differing, so a column change must be repeated in each.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfModule = _cursor.getColumnIndexOrThrow("module");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfDuedate = _cursor.getColumnIndexOrThrow("duedate");
      final int _cursorIndexOfDuetime = _cursor.getColumnIndexOrThrow("duetime");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfProgress = _cursor.getColumnIndexOrThrow("progress");
      final int _cursorIndexOfCompleted = _cursor.getColumnIndexOrThrow("completed");
      final int _cursorIndexOfAddedon = _cursor.getColumnIndexOrThrow("addedon");
      final int _cursorIndexOfGrade = _cursor.getColumnIndexOrThrow("grade");
      final int _cursorIndexOfPriority = _cursor.getColumnIndexOrThrow("priority");
      final int _cursorIndexOfPdfpath = _cursor.getColumnIndexOrThrow("pdfpath");
      final int _cursorIndexOfNotes = _cursor.getColumnIndexOrThrow("notes");
      final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
      final int _cursorIndexOfCompletiondate = _cursor.getColumnIndexOrThrow("completiondate");
      final List<Assignment> _result = new ArrayList<Assignment>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Assignment _item;
        _item = new Assignment();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _item.setModule(_cursor.getString(_cursorIndexOfModule));
        _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
        _item.setDuedate(_cursor.getString(_cursorIndexOfDuedate));
        _item.setDuetime(_cursor.getString(_cursorIndexOfDuetime));
        _item.setStatus(_cursor.getString(_cursorIndexOfStatus));
        _item.setProgress(_cursor.getInt(_cursorIndexOfProgress));
        _item.setCompleted(_cursor.getString(_cursorIndexOfCompleted));
        _item.setAddedon(_cursor.getString(_cursorIndexOfAddedon));
        _item.setGrade(_cursor.getInt(_cursorIndexOfGrade));
        _item.setPriority(_cursor.getInt(_cursorIndexOfPriority));
        _item.setPdfpath(_cursor.getString(_cursorIndexOfPdfpath));
        _item.setNotes(_cursor.getString(_cursorIndexOfNotes));
        _item.setColor(_cursor.getInt(_cursorIndexOfColor));
        _item.setCompletiondate(_cursor.getString(_cursorIndexOfCompletiondate));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Assignment>> getLiveData() {
    // Same filter as getAllHome, but the query object is acquired once here and kept for the whole
    // life of the returned LiveData, not released after each read.
    final String _sql = "SELECT * FROM assignment where completed = 'No'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // ComputableLiveData runs compute on a background executor when the LiveData becomes active
    // and again after each invalidate call, then posts the new list to observers.
    return new ComputableLiveData<List<Assignment>>() {
      // Created lazily on the first compute. The tracker holds the observer only weakly, so this
      // field is what keeps notifications arriving while the LiveData is reachable.
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Assignment> compute() {
        // The null check registers the observer once; later recomputes reuse it instead of adding
        // duplicates.
        if (_observer == null) {
          // Watches the whole assignment table, so any write to it triggers a full re-query,
          // including one that changes no 'No' row.
          _observer = new InvalidationTracker.Observer("assignment") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Marks the current list stale and schedules another compute.
              invalidate();
            }
          };
          db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Each recompute opens a fresh cursor over the same kept query object.
        final Cursor _cursor = db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfModule = _cursor.getColumnIndexOrThrow("module");
          final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
          final int _cursorIndexOfDuedate = _cursor.getColumnIndexOrThrow("duedate");
          final int _cursorIndexOfDuetime = _cursor.getColumnIndexOrThrow("duetime");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
          final int _cursorIndexOfProgress = _cursor.getColumnIndexOrThrow("progress");
          final int _cursorIndexOfCompleted = _cursor.getColumnIndexOrThrow("completed");
          final int _cursorIndexOfAddedon = _cursor.getColumnIndexOrThrow("addedon");
          final int _cursorIndexOfGrade = _cursor.getColumnIndexOrThrow("grade");
          final int _cursorIndexOfPriority = _cursor.getColumnIndexOrThrow("priority");
          final int _cursorIndexOfPdfpath = _cursor.getColumnIndexOrThrow("pdfpath");
          final int _cursorIndexOfNotes = _cursor.getColumnIndexOrThrow("notes");
          final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
          final int _cursorIndexOfCompletiondate = _cursor.getColumnIndexOrThrow("completiondate");
          final List<Assignment> _result = new ArrayList<Assignment>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Assignment _item;
            _item = new Assignment();
            _item.setId(_cursor.getInt(_cursorIndexOfId));
            _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
            _item.setModule(_cursor.getString(_cursorIndexOfModule));
            _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
            _item.setDuedate(_cursor.getString(_cursorIndexOfDuedate));
            _item.setDuetime(_cursor.getString(_cursorIndexOfDuetime));
            _item.setStatus(_cursor.getString(_cursorIndexOfStatus));
            _item.setProgress(_cursor.getInt(_cursorIndexOfProgress));
            _item.setCompleted(_cursor.getString(_cursorIndexOfCompleted));
            _item.setAddedon(_cursor.getString(_cursorIndexOfAddedon));
            _item.setGrade(_cursor.getInt(_cursorIndexOfGrade));
            _item.setPriority(_cursor.getInt(_cursorIndexOfPriority));
            _item.setPdfpath(_cursor.getString(_cursorIndexOfPdfpath));
            _item.setNotes(_cursor.getString(_cursorIndexOfNotes));
            _item.setColor(_cursor.getInt(_cursorIndexOfColor));
            _item.setCompletiondate(_cursor.getString(_cursorIndexOfCompletiondate));
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed; the query object stays alive for the next recompute.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The kept query object is released only when this LiveData source is finalized by the
        // garbage collector.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<List<Assignment>> getLiveDataCompleted() {
    // The same 'Yes' or 'Submitted' filter as getAllCompleted, kept live in the same way as
    // getLiveData.
    final String _sql = "SELECT * FROM assignment where completed = 'Yes' OR completed = 'Submitted'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<Assignment>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Assignment> compute() {
        if (_observer == null) {
          // Registered on the same table as the open-assignment observer, so one write refreshes
          // both lists when both are observed.
          _observer = new InvalidationTracker.Observer("assignment") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // A new cursor is opened on every recompute, so each delivered list is a fresh set of
        // Assignment objects.
        final Cursor _cursor = db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfModule = _cursor.getColumnIndexOrThrow("module");
          final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
          final int _cursorIndexOfDuedate = _cursor.getColumnIndexOrThrow("duedate");
          final int _cursorIndexOfDuetime = _cursor.getColumnIndexOrThrow("duetime");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
          final int _cursorIndexOfProgress = _cursor.getColumnIndexOrThrow("progress");
          final int _cursorIndexOfCompleted = _cursor.getColumnIndexOrThrow("completed");
          final int _cursorIndexOfAddedon = _cursor.getColumnIndexOrThrow("addedon");
          final int _cursorIndexOfGrade = _cursor.getColumnIndexOrThrow("grade");
          final int _cursorIndexOfPriority = _cursor.getColumnIndexOrThrow("priority");
          final int _cursorIndexOfPdfpath = _cursor.getColumnIndexOrThrow("pdfpath");
          final int _cursorIndexOfNotes = _cursor.getColumnIndexOrThrow("notes");
          final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
          final int _cursorIndexOfCompletiondate = _cursor.getColumnIndexOrThrow("completiondate");
          final List<Assignment> _result = new ArrayList<Assignment>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Assignment _item;
            _item = new Assignment();
            _item.setId(_cursor.getInt(_cursorIndexOfId));
            _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
            _item.setModule(_cursor.getString(_cursorIndexOfModule));
            _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
            _item.setDuedate(_cursor.getString(_cursorIndexOfDuedate));
            _item.setDuetime(_cursor.getString(_cursorIndexOfDuetime));
            _item.setStatus(_cursor.getString(_cursorIndexOfStatus));
            _item.setProgress(_cursor.getInt(_cursorIndexOfProgress));
            _item.setCompleted(_cursor.getString(_cursorIndexOfCompleted));
            _item.setAddedon(_cursor.getString(_cursorIndexOfAddedon));
            _item.setGrade(_cursor.getInt(_cursorIndexOfGrade));
            _item.setPriority(_cursor.getInt(_cursorIndexOfPriority));
            _item.setPdfpath(_cursor.getString(_cursorIndexOfPdfpath));
            _item.setNotes(_cursor.getString(_cursorIndexOfNotes));
            _item.setColor(_cursor.getInt(_cursorIndexOfColor));
            _item.setCompletiondate(_cursor.getString(_cursorIndexOfCompletiondate));
            _result.add(_item);
          }
          return _result;
        } finally {
          // The query object outlives this cursor and is released in finalize below.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the query object this LiveData has held since getLiveDataCompleted created it.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public List<Assignment> loadAllByIds(int[] ids) {
    // The SQL is built on each call because the number of placeholders depends on the length of
    // ids.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM assignment WHERE id IN (");
    // A null ids array throws NullPointerException here, before any SQL is built.
    final int _inputSize = ids.length;
    // Appends one ? per id, separated by commas: for ids {3, 7} the SQL becomes SELECT * FROM
    // assignment WHERE id IN (?,?). An empty array appends nothing, leaving IN ().
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // No fixed arguments come before the IN list, so the argument count equals the number of ids.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    // Binding starts at 1 and walks the array in order, so ids[0] fills the first placeholder and
    // ids[1] the second.
    int _argIndex = 1;
    for (int _item : ids) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    // The bound query is run directly on the calling thread, like the other one-shot reads.
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfModule = _cursor.getColumnIndexOrThrow("module");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfDuedate = _cursor.getColumnIndexOrThrow("duedate");
      final int _cursorIndexOfDuetime = _cursor.getColumnIndexOrThrow("duetime");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfProgress = _cursor.getColumnIndexOrThrow("progress");
      final int _cursorIndexOfCompleted = _cursor.getColumnIndexOrThrow("completed");
      final int _cursorIndexOfAddedon = _cursor.getColumnIndexOrThrow("addedon");
      final int _cursorIndexOfGrade = _cursor.getColumnIndexOrThrow("grade");
      final int _cursorIndexOfPriority = _cursor.getColumnIndexOrThrow("priority");
      final int _cursorIndexOfPdfpath = _cursor.getColumnIndexOrThrow("pdfpath");
      final int _cursorIndexOfNotes = _cursor.getColumnIndexOrThrow("notes");
      final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
      final int _cursorIndexOfCompletiondate = _cursor.getColumnIndexOrThrow("completiondate");
      final List<Assignment> _result = new ArrayList<Assignment>(_cursor.getCount());
      // There is no ORDER BY, so rows follow the database's order, not the order of ids. A
      // repeated id still matches its row only once, and ids with no row are simply absent.
      while(_cursor.moveToNext()) {
        final Assignment _item_1;
        _item_1 = new Assignment();
        _item_1.setId(_cursor.getInt(_cursorIndexOfId));
        _item_1.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _item_1.setModule(_cursor.getString(_cursorIndexOfModule));
        _item_1.setDescription(_cursor.getString(_cursorIndexOfDescription));
        _item_1.setDuedate(_cursor.getString(_cursorIndexOfDuedate));
        _item_1.setDuetime(_cursor.getString(_cursorIndexOfDuetime));
        _item_1.setStatus(_cursor.getString(_cursorIndexOfStatus));
        _item_1.setProgress(_cursor.getInt(_cursorIndexOfProgress));
        _item_1.setCompleted(_cursor.getString(_cursorIndexOfCompleted));
        _item_1.setAddedon(_cursor.getString(_cursorIndexOfAddedon));
        _item_1.setGrade(_cursor.getInt(_cursorIndexOfGrade));
        _item_1.setPriority(_cursor.getInt(_cursorIndexOfPriority));
        _item_1.setPdfpath(_cursor.getString(_cursorIndexOfPdfpath));
        _item_1.setNotes(_cursor.getString(_cursorIndexOfNotes));
        _item_1.setColor(_cursor.getInt(_cursorIndexOfColor));
        _item_1.setCompletiondate(_cursor.getString(_cursorIndexOfCompletiondate));
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      // Releases the query object built for this call's placeholder count.
      _statement.release();
    }
  }

  @Override
  public List<Assignment> getById(int assignmentId) {
    // Returns a list, not a single Assignment; an id with no row gives an empty list, so callers
    // check its size before reading element 0.
    final String _sql = "SELECT * FROM assignment WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int id is bound as a long in the single placeholder.
    _statement.bindLong(_argIndex, assignmentId);
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfModule = _cursor.getColumnIndexOrThrow("module");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfDuedate = _cursor.getColumnIndexOrThrow("duedate");
      final int _cursorIndexOfDuetime = _cursor.getColumnIndexOrThrow("duetime");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfProgress = _cursor.getColumnIndexOrThrow("progress");
      final int _cursorIndexOfCompleted = _cursor.getColumnIndexOrThrow("completed");
      final int _cursorIndexOfAddedon = _cursor.getColumnIndexOrThrow("addedon");
      final int _cursorIndexOfGrade = _cursor.getColumnIndexOrThrow("grade");
      final int _cursorIndexOfPriority = _cursor.getColumnIndexOrThrow("priority");
      final int _cursorIndexOfPdfpath = _cursor.getColumnIndexOrThrow("pdfpath");
      final int _cursorIndexOfNotes = _cursor.getColumnIndexOrThrow("notes");
      final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
      final int _cursorIndexOfCompletiondate = _cursor.getColumnIndexOrThrow("completiondate");
      final List<Assignment> _result = new ArrayList<Assignment>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Assignment _item;
        _item = new Assignment();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _item.setModule(_cursor.getString(_cursorIndexOfModule));
        _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
        _item.setDuedate(_cursor.getString(_cursorIndexOfDuedate));
        _item.setDuetime(_cursor.getString(_cursorIndexOfDuetime));
        _item.setStatus(_cursor.getString(_cursorIndexOfStatus));
        _item.setProgress(_cursor.getInt(_cursorIndexOfProgress));
        _item.setCompleted(_cursor.getString(_cursorIndexOfCompleted));
        _item.setAddedon(_cursor.getString(_cursorIndexOfAddedon));
        _item.setGrade(_cursor.getInt(_cursorIndexOfGrade));
        _item.setPriority(_cursor.getInt(_cursorIndexOfPriority));
        _item.setPdfpath(_cursor.getString(_cursorIndexOfPdfpath));
        _item.setNotes(_cursor.getString(_cursorIndexOfNotes));
        _item.setColor(_cursor.getInt(_cursorIndexOfColor));
        _item.setCompletiondate(_cursor.getString(_cursorIndexOfCompletiondate));
        _result.add(_item);
      }
      // An empty list is returned rather than null when the cursor has no rows.
      return _result;
    } finally {
      // Closes the cursor, then the pooled query object, on every exit path.
      _cursor.close();
      _statement.release();
    }
  }
}
