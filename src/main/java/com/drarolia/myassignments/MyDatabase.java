package com.drarolia.myassignments;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.migration.Migration;
import android.content.Context;

/**
 * Changing the Assignment entity requires raising this version along with a matching migration, or
 * Room fails when opening the database.
 */
@Database(entities = {Assignment.class}, version = 1, exportSchema = false) // allows creation of database
public abstract class MyDatabase extends RoomDatabase //specify the table names in the entities field
{
    // Built once from the application context, so the instance never holds an Activity.
    private static MyDatabase Instance; //the database will only be created once, shared through getDatabase

    public abstract HomeDao getHomeInterface(); //the DAO interface used to access the data

    static final Migration MIGRATION_1_2 = new Migration(1,2) { //for updating the database => simply add a new migration (the old one is still needed)

        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE assignment ADD COLUMN completed TEXT");
        }
    };

    public static MyDatabase getDatabase(Context context) //method that will create the database
    {
        if (Instance == null) //if database hasn't been created yet => create it
        {
            // allowMainThreadQueries lets HomeFragment query synchronously on the main thread;
            // without it Room throws IllegalStateException. "MyAssignments" is the file name, so
            // renaming it opens a new, empty database.
            Instance = Room.databaseBuilder(context.getApplicationContext(), MyDatabase.class, "MyAssignments")
                    .allowMainThreadQueries()
                    .build();
            //creates the database instance using this method
        }

        return Instance;
    }



}
