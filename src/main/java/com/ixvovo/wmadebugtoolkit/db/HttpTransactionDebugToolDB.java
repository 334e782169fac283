/*
 * Lazily builds a single Room database, named after this class's simple name, and hands out its
 * transaction DAO; callers obtain it through getDatabase.
 */
package com.ixvovo.wmadebugtoolkit.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import dao.HttpTransactionDao;

/**
 * Database holding the captured HTTP transactions
 */
public abstract class HttpTransactionDebugToolDB extends RoomDatabase {

    public abstract HttpTransactionDao getHttpTransactionDao();

    private static volatile HttpTransactionDebugToolDB INSTANCE;

    public static HttpTransactionDebugToolDB getDatabase(final Context context) {
        if (INSTANCE == null) {
            synchronized (HttpTransactionDebugToolDB.class) {
                // The second null test inside the lock, together with the volatile field, keeps
                // two racing threads from both building a database.
                if (INSTANCE == null) {
                    INSTANCE = Room.databaseBuilder(context, HttpTransactionDebugToolDB.class, HttpTransactionDebugToolDB.class.getSimpleName()).build();
                }
            }
        }
        return INSTANCE;
    }
}
