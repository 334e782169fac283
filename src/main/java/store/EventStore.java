/*
 * Stores upload events in a SQLite table, one row per event, grouped by backend name and priority.
 * persist writes a row, load reads back one backend-and-priority group as JobInfo objects, and
 * count totals all rows. The helper opens the database file on first use.
 */
package store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.android.datatransport.Encoding;

import java.util.ArrayList;
import java.util.List;

import transport.EncodedPayload;
import transport.EventContext;
import transport.JobInfo;

/**
 * The events waiting for upload, kept in the app's database "transport_events.db" so they outlive
 * the process.
 */
public class EventStore extends SQLiteOpenHelper {

    public EventStore(Context context) {
        // Version 1; onCreate builds the table the first time the database file is created.
        super(context, "transport_events.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // extras and code may be null; every other column is required, so persist needs an event
        // name, an encoding name and payload bytes.
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, backend_name TEXT NOT NULL, extras BLOB,"
                + " priority INTEGER NOT NULL, event_name TEXT NOT NULL, encoding TEXT NOT NULL, payload BLOB NOT NULL,"
                + " code INTEGER, wall_time INTEGER NOT NULL, uptime INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Keeps the event for upload to its context's backend.
     */
    public void persist(EventContext context, JobInfo jobInfo) {
        ContentValues values = new ContentValues();
        values.put("backend_name", context.getBackendName());
        values.put("extras", context.getExtras());
        // The enum's ordinal is stored, so reordering the priority constants would make old rows
        // load under a different priority.
        values.put("priority", context.getPriority().ordinal());
        values.put("event_name", jobInfo.getEventName());
        values.put("encoding", jobInfo.getEncodedPayload().getEncoding().getName());
        values.put("payload", jobInfo.getEncodedPayload().getBytes());
        values.put("code", jobInfo.getCode());
        values.put("wall_time", jobInfo.getWallTime());
        values.put("uptime", jobInfo.getUptime());
        getWritableDatabase().insert("events", null, values);
    }

    /**
     * How many events are waiting, for every backend.
     */
    public long count() {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), "events");
    }

    /**
     * The events waiting for the context's backend at its priority, oldest first.
     */
    public List<JobInfo> load(EventContext context) {
        List<JobInfo> jobs = new ArrayList<>();
        // Columns are read by position in this projection, so the cursor indexes below must follow
        // its order; sorting by _id returns the rows in insertion order.
        try (Cursor cursor = getReadableDatabase().query("events",
                new String[]{"event_name", "encoding", "payload", "code", "wall_time", "uptime"},
                "backend_name = ? AND priority = ?",
                new String[]{context.getBackendName(), String.valueOf(context.getPriority().ordinal())},
                null, null, "_id")) {
            while (cursor.moveToNext()) {
                // code comes back as null when the column is null, rather than as the 0 that
                // getInt would give.
                jobs.add(JobInfo.builder()
                        .setEventName(cursor.getString(0))
                        .setEncodedPayload(new EncodedPayload(Encoding.of(cursor.getString(1)), cursor.getBlob(2)))
                        .setCode(cursor.isNull(3) ? null : cursor.getInt(3))
                        .setWallTime(cursor.getLong(4))
                        .setUptime(cursor.getLong(5))
                        .build());
            }
        }
        return jobs;
    }
}
