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

import dao.HttpTransactionDao;
import dao.HttpTransactionDaoImpl;
import t0.d_2;
import u0.g_2;
import u0.h_2;

/**
 * Schema version 1 of the http_transaction_debug_tool table. Opening checks the table on disk
 * against the columns listed in g() below.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class HttpTransactionDebugToolDB_Impl extends HttpTransactionDebugToolDB {
    private volatile HttpTransactionDao _httpTransactionDao;

    @Override
    protected h_2 g(DatabaseConfiguration config) {
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void a(g_2 _db) {
                // This column list must stay in step with the expected columns built in g(). Any
                // difference makes validation fail on open.
                _db.q("CREATE TABLE IF NOT EXISTS `http_transaction_debug_tool` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT, `host` TEXT, `path` TEXT, `method` TEXT, `contentType` TEXT, `requestBody` TEXT, `requestHeaders` TEXT, `responseCode` TEXT, `responseBody` TEXT, `responseHeaders` TEXT, `requestTimeAt` INTEGER, `duration` INTEGER, `error` TEXT)");
                _db.q("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The hash written here must equal the first hash passed to RoomOpenHelper below.
                // INSERT OR REPLACE on a fixed id keeps exactly one row.
                _db.q("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd05c1c32400533610a121b14fcc3e514')");
            }

            @Override
            public void b(g_2 _db) {
                // Dropping the table loses every captured transaction. Each entry of h is then
                // given b(_db).
                _db.q("DROP TABLE IF EXISTS `http_transaction_debug_tool`");
                if (HttpTransactionDebugToolDB_Impl.this.h != null) {
                    int _size = HttpTransactionDebugToolDB_Impl.this.h.size();
                    for (int _i = 0; _i < _size; _i++) {
                        HttpTransactionDebugToolDB_Impl.this.h.get(_i).b(_db);
                    }
                }
            }

            @Override
            public void c(g_2 _db) {
                if (HttpTransactionDebugToolDB_Impl.this.h != null) {
                    int _size = HttpTransactionDebugToolDB_Impl.this.h.size();
                    for (int _i = 0; _i < _size; _i++) {
                        HttpTransactionDebugToolDB_Impl.this.h.get(_i).a(_db);
                    }
                }
            }

            @Override
            public void d(g_2 _db) {
                // The handle is stored in a before t(_db) runs and before the entries of h are
                // given c(_db).
                HttpTransactionDebugToolDB_Impl.this.a = _db;
                HttpTransactionDebugToolDB_Impl.this.t(_db);
                if (HttpTransactionDebugToolDB_Impl.this.h != null) {
                    int _size = HttpTransactionDebugToolDB_Impl.this.h.size();
                    for (int _i = 0; _i < _size; _i++) {
                        HttpTransactionDebugToolDB_Impl.this.h.get(_i).c(_db);
                    }
                }
            }

            @Override
            public void e(g_2 _db) {
            }

            @Override
            public void f(g_2 _db) {
                t0.b_2.a(_db);
            }

            @Override
            public RoomOpenHelper.ValidationResult g(g_2 _db) {
                // One entry per column of the CREATE TABLE statement above. Only id is declared
                // NOT NULL there.
                final HashMap<String, d_2.a_2> _columnsHttpTransactionDebugTool = new HashMap<String, d_2.a_2>(14);
                _columnsHttpTransactionDebugTool.put("id", new d_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsHttpTransactionDebugTool.put("url", new d_2.a_2("url", "TEXT", false, 0, null, 1));
                _columnsHttpTransactionDebugTool.put("host", new d_2.a_2("host", "TEXT", false, 0, null, 1));
                _columnsHttpTransactionDebugTool.put("path", new d_2.a_2("path", "TEXT", false, 0, null, 1));
                _columnsHttpTransactionDebugTool.put("method", new d_2.a_2("method", "TEXT", false, 0, null, 1));
                _columnsHttpTransactionDebugTool.put("contentType", new d_2.a_2("contentType", "TEXT", false, 0, null, 1));
                _columnsHttpTransactionDebugTool.put("requestBody", new d_2.a_2("requestBody", "TEXT", false, 0, null, 1));
                _columnsHttpTransactionDebugTool.put("requestHeaders", new d_2.a_2("requestHeaders", "TEXT", false, 0, null, 1));
                _columnsHttpTransactionDebugTool.put("responseCode", new d_2.a_2("responseCode", "TEXT", false, 0, null, 1));
                _columnsHttpTransactionDebugTool.put("responseBody", new d_2.a_2("responseBody", "TEXT", false, 0, null, 1));
                _columnsHttpTransactionDebugTool.put("responseHeaders", new d_2.a_2("responseHeaders", "TEXT", false, 0, null, 1));
                _columnsHttpTransactionDebugTool.put("requestTimeAt", new d_2.a_2("requestTimeAt", "INTEGER", false, 0, null, 1));
                _columnsHttpTransactionDebugTool.put("duration", new d_2.a_2("duration", "INTEGER", false, 0, null, 1));
                _columnsHttpTransactionDebugTool.put("error", new d_2.a_2("error", "TEXT", false, 0, null, 1));
                // No foreign keys or indices are expected. Adding either to the table means adding
                // it here as well.
                final HashSet<d_2.c_2> _foreignKeysHttpTransactionDebugTool = new HashSet<d_2.c_2>(0);
                final HashSet<d_2.e_2> _indicesHttpTransactionDebugTool = new HashSet<d_2.e_2>(0);
                final d_2 _infoHttpTransactionDebugTool = new d_2("http_transaction_debug_tool", _columnsHttpTransactionDebugTool, _foreignKeysHttpTransactionDebugTool, _indicesHttpTransactionDebugTool);
                // Reads the table as it exists on disk. Any mismatch returns a failed result
                // carrying both descriptions.
                final d_2 _existingHttpTransactionDebugTool = d_2.a(_db, "http_transaction_debug_tool");
                if (!_infoHttpTransactionDebugTool.equals(_existingHttpTransactionDebugTool)) {
                    return new RoomOpenHelper.ValidationResult(false, "http_transaction_debug_tool(com.ixvovo.wmadebugtoolkit.model.local.WMAHttpTransactionOverviewEntity).\n"
                            + " Expected:\n" + _infoHttpTransactionDebugTool + "\n"
                            + " Found:\n" + _existingHttpTransactionDebugTool);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "d05c1c32400533610a121b14fcc3e514", "e11a25ba8fade363c60224b659813cc5");
        final h_2.b_2 _sqliteConfig = h_2.b_2.a(config.a)
                .c(config.b)
                .b(_openCallback)
                .a();
        final h_2 _helper = config.c.a(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker f() {
        // No shadow tables or views, so only http_transaction_debug_tool is tracked for changes.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "http_transaction_debug_tool");
    }

    @Override
    public List<s0.a_2> h(
            Map<Class<Object>, Object> autoMigrationSpecsMap) {
        // No auto-migrations are provided.
        return Arrays.asList();
    }

    @Override
    public Set<Class<Object>> m() {
        final HashSet<Class<Object>> _autoMigrationSpecsSet = new HashSet<Class<Object>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> n() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Type converters needed by the DAO come from HttpTransactionDaoImpl.
        _typeConvertersMap.put(HttpTransactionDao.class, HttpTransactionDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public HttpTransactionDao getHttpTransactionDao() {
        // Same double-checked pattern as getDatabase(): the volatile field is re-checked under the
        // lock, so each database builds only one DAO.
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
