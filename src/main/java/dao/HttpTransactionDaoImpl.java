/*
 * Reads and writes captured HTTP calls in the table http_transaction_debug_tool through Room's
 * low-level API. An insertion adapter binds the thirteen writable columns, the list query reads a
 * seven-column summary, and the single lookup maps every column back onto an entity. Each
 * operation asserts it is not inside a suspending transaction before touching the database, and
 * each query releases its pooled statement in a finally block.
 */
package dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvovo.wmadebugtoolkit.model.local.WMAHttpTransactionOverviewEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import model.HttpTransactionItem;

/**
 * {@link HttpTransactionDao} on the debug tool's Room database.
 */
public final class HttpTransactionDaoImpl implements HttpTransactionDao {
    private final RoomDatabase db;
    private final EntityInsertionAdapter<WMAHttpTransactionOverviewEntity> insertionAdapter;

    public HttpTransactionDaoImpl(RoomDatabase db) {
        this.db = db;
        // The id column is left out of the insert, so the database assigns it and
        // insertAndReturnId returns it.
        insertionAdapter = new EntityInsertionAdapter<WMAHttpTransactionOverviewEntity>(db) {
            @Override
            public String createQuery() {
                return "INSERT INTO `http_transaction_debug_tool` (`url`,`host`,`path`,`method`,`contentType`,`requestBody`,`requestHeaders`,`responseCode`,`responseBody`,`responseHeaders`,`requestTimeAt`,`duration`,`error`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, WMAHttpTransactionOverviewEntity value) {
                // This order must match the column list in createQuery, because each value is
                // bound by position i + 1, and SQLite parameters start at 1.
                Object[] columns = {value.url, value.host, value.path, value.method, value.contentType, value.requestBody,
                        value.requestHeaders, value.responseCode, value.responseBody, value.responseHeaders,
                        value.requestTimeAt, value.duration, value.error};
                for (int i = 0; i < columns.length; i++) {
                    if (columns[i] == null) {
                        stmt.bindNull(i + 1);
                    } else if (columns[i] instanceof Long) {
                        stmt.bindLong(i + 1, (Long) columns[i]);
                    } else {
                        stmt.bindString(i + 1, (String) columns[i]);
                    }
                }
            }
        };
    }

    /**
     * No type converters are needed.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public long insert(WMAHttpTransactionOverviewEntity transaction) {
        db.assertNotSuspendingTransaction();
        // setTransactionSuccessful is reached only when the insert does not throw; otherwise
        // endTransaction rolls the insert back.
        db.beginTransaction();
        try {
            long id = insertionAdapter.insertAndReturnId(transaction);
            db.setTransactionSuccessful();
            return id;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public List<HttpTransactionItem> getTransactionItems() {
        // The cursor indexes below follow this SELECT's column order; for example, index 5 is
        // duration.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT `id`, `method`, `host`, `path`, `responseCode`, `duration`, `error` FROM `http_transaction_debug_tool` ORDER BY `id` DESC", 0);
        db.assertNotSuspendingTransaction();
        try (Cursor cursor = DBUtil.query(db, query, false, null)) {
            List<HttpTransactionItem> items = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // A NULL duration is kept as null, since getLong would return 0 for it.
                items.add(new HttpTransactionItem(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                        cursor.getString(4), cursor.isNull(5) ? null : cursor.getLong(5), cursor.getString(6)));
            }
            return items;
        } finally {
            query.release();
        }
    }

    @Override
    public WMAHttpTransactionOverviewEntity getTransaction(int id) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM `http_transaction_debug_tool` WHERE `id` = ?", 1);
        query.bindLong(1, id);
        db.assertNotSuspendingTransaction();
        try (Cursor cursor = DBUtil.query(db, query, false, null)) {
            // No matching row gives null rather than an exception; only the first row is read.
            if (!cursor.moveToFirst()) {
                return null;
            }
            WMAHttpTransactionOverviewEntity entity = new WMAHttpTransactionOverviewEntity();
            entity.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
            entity.url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
            entity.host = cursor.getString(cursor.getColumnIndexOrThrow("host"));
            entity.path = cursor.getString(cursor.getColumnIndexOrThrow("path"));
            entity.method = cursor.getString(cursor.getColumnIndexOrThrow("method"));
            entity.contentType = cursor.getString(cursor.getColumnIndexOrThrow("contentType"));
            entity.requestBody = cursor.getString(cursor.getColumnIndexOrThrow("requestBody"));
            entity.requestHeaders = cursor.getString(cursor.getColumnIndexOrThrow("requestHeaders"));
            entity.responseCode = cursor.getString(cursor.getColumnIndexOrThrow("responseCode"));
            entity.responseBody = cursor.getString(cursor.getColumnIndexOrThrow("responseBody"));
            entity.responseHeaders = cursor.getString(cursor.getColumnIndexOrThrow("responseHeaders"));
            // Columns are found by name because SELECT * leaves their order to the table
            // definition; a missing column makes getColumnIndexOrThrow throw
            // IllegalArgumentException.
            int requestTimeAt = cursor.getColumnIndexOrThrow("requestTimeAt");
            // NULL stays null here instead of becoming 0.
            entity.requestTimeAt = cursor.isNull(requestTimeAt) ? null : cursor.getLong(requestTimeAt);
            int duration = cursor.getColumnIndexOrThrow("duration");
            entity.duration = cursor.isNull(duration) ? null : cursor.getLong(duration);
            entity.error = cursor.getString(cursor.getColumnIndexOrThrow("error"));
            return entity;
        } finally {
            query.release();
        }
    }
}
