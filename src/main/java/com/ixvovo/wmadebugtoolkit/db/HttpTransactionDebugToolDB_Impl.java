/*
 * Supplies the Room machinery for the transaction database: an open helper whose delegate creates,
 * validates and drops the one http_transaction_debug_tool table, an invalidation tracker watching
 * that table, and a lazily made DAO. The helper is only configured here. Its delegate callbacks
 * run when a database handle is first requested: on first use the tables are created, on a version
 * change the migrate path runs, and onOpen runs last. The CREATE statement in createAllTables, the
 * expected columns in onValidateSchema and the identity hash must change together.
 */
package com.ixvovo.wmadebugtoolkit.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import dao.HttpTransactionDao;
import dao.HttpTransactionDaoImpl;

/**
 * Schema version 1 of the http_transaction_debug_tool table. Opening checks the table on disk
 * against the columns listed in onValidateSchema() below.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class HttpTransactionDebugToolDB_Impl extends HttpTransactionDebugToolDB {
    // Cached DAO. It is volatile so that a DAO built under the lock in getHttpTransactionDao is
    // seen fully by threads that read it without locking.
    private volatile HttpTransactionDao _httpTransactionDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The 1 passed to the delegate is the schema version. RoomOpenHelper compares it with the
        // version on disk to choose between create, migrate and plain open.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // This column list must stay in step with the expected columns built in onValidateSchema(). Any
                // difference makes validation fail on open.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `http_transaction_debug_tool` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT, `host` TEXT, `path` TEXT, `method` TEXT, `contentType` TEXT, `requestBody` TEXT, `requestHeaders` TEXT, `responseCode` TEXT, `responseBody` TEXT, `responseHeaders` TEXT, `requestTimeAt` INTEGER, `duration` INTEGER, `error` TEXT)");
                // This is Room's bookkeeping table; the row with id 42 holds the identity hash of
                // this schema.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The stored hash must equal the identity hash passed to RoomOpenHelper below; on
                // later opens, Room refuses a database whose stored value matches neither hash.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd05c1c32400533610a121b14fcc3e514')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Dropping the table loses every captured transaction. Each callback is then
                // told of the destructive migration.
                _db.execSQL("DROP TABLE IF EXISTS `http_transaction_debug_tool`");
                // mCallbacks holds the callbacks added on the builder and is checked for null
                // before each loop here.
                if (HttpTransactionDebugToolDB_Impl.this.mCallbacks != null) {
                    int _size = HttpTransactionDebugToolDB_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        HttpTransactionDebugToolDB_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (HttpTransactionDebugToolDB_Impl.this.mCallbacks != null) {
                    int _size = HttpTransactionDebugToolDB_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        HttpTransactionDebugToolDB_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The handle is stored in mDatabase before the invalidation tracker starts and
                // before the callbacks are told of the open.
                HttpTransactionDebugToolDB_Impl.this.mDatabase = _db;
                // Starts change tracking on this handle, so observers of
                // http_transaction_debug_tool learn of writes.
                HttpTransactionDebugToolDB_Impl.this.internalInitInvalidationTracker(_db);
                if (HttpTransactionDebugToolDB_Impl.this.mCallbacks != null) {
                    int _size = HttpTransactionDebugToolDB_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        HttpTransactionDebugToolDB_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Removes any FTS sync triggers before migrations run; this schema declares no FTS
                // tables, as the empty shadow-table map in createInvalidationTracker shows.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // There are fourteen expected columns, matching the fourteen in the CREATE
                // statement. Only id is NOT NULL and has primary-key position 1; the rest are
                // nullable, with position 0 and no default.
                final HashMap<String, TableInfo.Column> _columnsHttpTransactionDebugTool = new HashMap<String, TableInfo.Column>(14);
                _columnsHttpTransactionDebugTool.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsHttpTransactionDebugTool.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
                _columnsHttpTransactionDebugTool.put("host", new TableInfo.Column("host", "TEXT", false, 0, null, 1));
                _columnsHttpTransactionDebugTool.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, 1));
                _columnsHttpTransactionDebugTool.put("method", new TableInfo.Column("method", "TEXT", false, 0, null, 1));
                _columnsHttpTransactionDebugTool.put("contentType", new TableInfo.Column("contentType", "TEXT", false, 0, null, 1));
                _columnsHttpTransactionDebugTool.put("requestBody", new TableInfo.Column("requestBody", "TEXT", false, 0, null, 1));
                _columnsHttpTransactionDebugTool.put("requestHeaders", new TableInfo.Column("requestHeaders", "TEXT", false, 0, null, 1));
                _columnsHttpTransactionDebugTool.put("responseCode", new TableInfo.Column("responseCode", "TEXT", false, 0, null, 1));
                _columnsHttpTransactionDebugTool.put("responseBody", new TableInfo.Column("responseBody", "TEXT", false, 0, null, 1));
                _columnsHttpTransactionDebugTool.put("responseHeaders", new TableInfo.Column("responseHeaders", "TEXT", false, 0, null, 1));
                _columnsHttpTransactionDebugTool.put("requestTimeAt", new TableInfo.Column("requestTimeAt", "INTEGER", false, 0, null, 1));
                _columnsHttpTransactionDebugTool.put("duration", new TableInfo.Column("duration", "INTEGER", false, 0, null, 1));
                _columnsHttpTransactionDebugTool.put("error", new TableInfo.Column("error", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysHttpTransactionDebugTool = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesHttpTransactionDebugTool = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoHttpTransactionDebugTool = new TableInfo("http_transaction_debug_tool", _columnsHttpTransactionDebugTool, _foreignKeysHttpTransactionDebugTool, _indicesHttpTransactionDebugTool);
                // Reads the live table's columns, foreign keys and indices from SQLite, so they
                // can be compared as a whole with the expectation built above.
                final TableInfo _existingHttpTransactionDebugTool = TableInfo.read(_db, "http_transaction_debug_tool");
                // Any difference, such as an extra column or a changed type or nullability, yields
                // a failed result carrying both descriptions, and RoomOpenHelper turns that into
                // an exception on open.
                if (!_infoHttpTransactionDebugTool.equals(_existingHttpTransactionDebugTool)) {
                    return new RoomOpenHelper.ValidationResult(false, "http_transaction_debug_tool(com.ixvovo.wmadebugtoolkit.model.local.WMAHttpTransactionOverviewEntity).\n"
                            + " Expected:\n" + _infoHttpTransactionDebugTool + "\n"
                            + " Found:\n" + _existingHttpTransactionDebugTool);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "d05c1c32400533610a121b14fcc3e514", "e11a25ba8fade363c60224b659813cc5");
        // The file name comes from config.name, which getDatabase set to the class's simple name.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(_openCallback)
                .build();
        // The factory in the configuration builds the actual SQLite helper; no database file is
        // opened until a readable or writable handle is requested.
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    /**
     * Deletes every captured transaction.
     */
    @Override
    public void clearAllTables() {
        // Room throws here when this is called on the main thread, unless main-thread queries were
        // allowed on the builder.
        super.assertNotMainThread();
        // Requesting the writable handle opens the database if needed, so the create, migrate and
        // open callbacks can run from inside this call.
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // DELETE without WHERE empties the table. With AUTOINCREMENT, SQLite keeps the highest
            // id in sqlite_sequence, so after clearing rows 1 to 5 the next insert still gets id
            // 6.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `http_transaction_debug_tool`");
            super.setTransactionSuccessful();
        } finally {
            // endTransaction in finally closes the transaction even when the DELETE throws; in
            // that case setTransactionSuccessful was skipped, so the delete is rolled back.
            super.endTransaction();
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Only http_transaction_debug_tool is tracked; the empty maps mean no FTS shadow tables or
        // views feed into it.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "http_transaction_debug_tool");
    }

    @Override
    public List<Migration> getAutoMigrations(
            Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        // No auto-migrations are declared, so the list is empty.
        return Arrays.asList();
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Registers, for the DAO class, the type converters its implementation reports, so Room
        // can check that they were supplied.
        _typeConvertersMap.put(HttpTransactionDao.class, HttpTransactionDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public HttpTransactionDao getHttpTransactionDao() {
        // The first check, without locking, returns the cached DAO cheaply; the second check
        // inside synchronized(this) keeps concurrent first calls from creating two DAOs for this
        // database.
        if (_httpTransactionDao != null) {
            return _httpTransactionDao;
        } else {
            synchronized(this) {
                if(_httpTransactionDao == null) {
                    _httpTransactionDao = new HttpTransactionDaoImpl(this);
                }
                return _httpTransactionDao;
            }
        }
    }
}
