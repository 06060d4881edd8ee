/*
 * Implements the Room database for the single Assignment table. createOpenHelper wires a
 * RoomOpenHelper delegate that creates, drops and checks the schema, then passes that callback to
 * the configured SQLite helper factory. The invalidation tracker watches the same table, so
 * observers of Assignment queries are told when it changes. clearAllTables empties the table
 * inside a transaction. getHomeInterface lazily builds one HomeDao_Impl that every caller of this
 * database instance shares.
 */
package com.drarolia.myassignments;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public class MyDatabase_Impl extends MyDatabase {
  // Written once under the lock in getHomeInterface; volatile makes the fully built DAO visible to
  // threads that read it without locking.
  private volatile HomeDao _homeDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 given to the delegate is the schema version. The first string after the delegate must
    // match the value inserted into room_master_table in createAllTables, because RoomOpenHelper
    // compares the stored value with it when an existing database is opened.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Nullability here must agree with validateMigration: the INTEGER columns declared NOT
        // NULL (id, progress, grade, priority, color) are marked notNull there, and every TEXT
        // column may hold null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Assignment` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `module` TEXT, `description` TEXT, `duedate` TEXT, `duetime` TEXT, `status` TEXT, `progress` INTEGER NOT NULL, `completed` TEXT, `addedon` TEXT, `grade` INTEGER NOT NULL, `priority` INTEGER NOT NULL, `pdfpath` TEXT, `notes` TEXT, `color` INTEGER NOT NULL, `completiondate` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the schema identity so later opens can detect a schema that no longer matches;
        // INSERT OR REPLACE keeps a single row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"6785fbaf109a2b7cd5c8664d2c2dce16\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the data table is dropped; room_master_table stays, and createAllTables overwrites
        // its row.
        _db.execSQL("DROP TABLE IF EXISTS `Assignment`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks holds the callbacks registered on the database builder and is null when none
        // were added; each one is told of the first creation in registration order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database is stored before the invalidation tracker is set up and before the
        // user callbacks run, so both can use it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Rebuilds the expected shape of Assignment and compares it with what SQLite reports. A
      // migration that leaves any column, type, nullability or key different therefore fails at
      // once instead of producing bad reads.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsAssignment = new HashMap<String, TableInfo.Column>(16);
        // Arguments are name, SQLite affinity, notNull and primary-key position; id is the only
        // column with a nonzero position, 1, so it is the sole key column.
        _columnsAssignment.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsAssignment.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsAssignment.put("module", new TableInfo.Column("module", "TEXT", false, 0));
        _columnsAssignment.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsAssignment.put("duedate", new TableInfo.Column("duedate", "TEXT", false, 0));
        _columnsAssignment.put("duetime", new TableInfo.Column("duetime", "TEXT", false, 0));
        _columnsAssignment.put("status", new TableInfo.Column("status", "TEXT", false, 0));
        _columnsAssignment.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0));
        _columnsAssignment.put("completed", new TableInfo.Column("completed", "TEXT", false, 0));
        _columnsAssignment.put("addedon", new TableInfo.Column("addedon", "TEXT", false, 0));
        _columnsAssignment.put("grade", new TableInfo.Column("grade", "INTEGER", true, 0));
        _columnsAssignment.put("priority", new TableInfo.Column("priority", "INTEGER", true, 0));
        _columnsAssignment.put("pdfpath", new TableInfo.Column("pdfpath", "TEXT", false, 0));
        _columnsAssignment.put("notes", new TableInfo.Column("notes", "TEXT", false, 0));
        _columnsAssignment.put("color", new TableInfo.Column("color", "INTEGER", true, 0));
        _columnsAssignment.put("completiondate", new TableInfo.Column("completiondate", "TEXT", false, 0));
        // No foreign keys or indices are expected, so an index added by a migration would also
        // make the comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysAssignment = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAssignment = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAssignment = new TableInfo("Assignment", _columnsAssignment, _foreignKeysAssignment, _indicesAssignment);
        final TableInfo _existingAssignment = TableInfo.read(_db, "Assignment");
        // The message prints both shapes so the differing column can be seen.
        if (! _infoAssignment.equals(_existingAssignment)) {
          throw new IllegalStateException("Migration didn't properly handle Assignment(com.drarolia.myassignments.Assignment).\n"
                  + " Expected:\n" + _infoAssignment + "\n"
                  + " Found:\n" + _existingAssignment);
        }
      }
    }, "6785fbaf109a2b7cd5c8664d2c2dce16", "7992dfe5a29adb88d2fa2bba07b13aff");
    // A null configuration.name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Assignment is the only table listed, so only writes to it notify observers.
    return new InvalidationTracker(this, "Assignment");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, because the delete, checkpoint and VACUUM below do disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs in a transaction, so it removes either every row or none.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Assignment`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The full WAL checkpoint moves the delete into the main file before VACUUM compacts it; the
      // cursor is closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while a caller's outer
      // transaction is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public HomeDao getHomeInterface() {
    // Fast path that skips locking once the DAO exists. The second null check inside the lock
    // stops two threads that both saw null from building two instances.
    if (_homeDao != null) {
      return _homeDao;
    } else {
      synchronized(this) {
        if(_homeDao == null) {
          _homeDao = new HomeDao_Impl(this);
        }
        return _homeDao;
      }
    }
  }
}
