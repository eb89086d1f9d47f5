/*
 * Runs the widget_data statements against one RoomDatabase. The constructor prepares a reusable
 * insert adapter and a shared delete statement. insert and deleteAll wrap them in a transaction,
 * and findByClientElementId maps the single matching row, if there is one, into an entity. Every
 * method first asserts that it is not inside a suspending transaction.
 */
package so.plotline.insights.Database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class WidgetDataDaoImpl implements WidgetDataDao {
    public final RoomDatabase __db;
    public final EntityInsertionAdapter<WidgetDataEntity> __insertionAdapterOfWidgetDataEntity;
    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public WidgetDataDaoImpl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfWidgetDataEntity = new EntityInsertionAdapter<WidgetDataEntity>(roomDatabase) {
            public String createQuery() {
                // OR ABORT makes an insert with a clientElementId that already exists fail with a
                // constraint error instead of replacing the row.
                return "INSERT OR ABORT INTO `widget_data`(`clientElementId`,`widgetData`,`lastUpdated`) VALUES (?,?,?)";
            }

            // Bind positions 1 to 3 follow the column order in createQuery, and null fields are
            // bound as SQL NULL. A null clientElementId therefore fails the NOT NULL key
            // constraint.
            public void bind(SupportSQLiteStatement supportSQLiteStatement, WidgetDataEntity widgetDataEntity) {
                String clientElementId = widgetDataEntity.clientElementId;
                if (clientElementId == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, clientElementId);
                }
                String widgetData = widgetDataEntity.widgetData;
                if (widgetData == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, widgetData);
                }
                if (widgetDataEntity.lastUpdated == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindLong(3, widgetDataEntity.lastUpdated);
                }
            }
        };
        // The compiled DELETE is cached and reused, and each use must pair acquire with release.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(roomDatabase) {
            public String createQuery() {
                return "DELETE FROM widget_data";
            }
        };
    }

    @Override
    public void insert(WidgetDataEntity... widgetDataEntityArr) {
        this.__db.assertNotSuspendingTransaction();
        // One transaction covers the whole array, so if any entity fails, setTransactionSuccessful
        // is skipped and endTransaction rolls back every row of the call.
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfWidgetDataEntity.insert(widgetDataEntityArr);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        this.__db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction and released in finally after it ends,
        // so it goes back to the cache even when the update throws.
        SupportSQLiteStatement acquire = this.__preparedStmtOfDeleteAll.acquire();
        this.__db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteAll.release(acquire);
        }
    }

    @Override
    public WidgetDataEntity findByClientElementId(String clientElementId) {
        // Takes a pooled query with one argument slot, which the finally block returns with
        // release.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM widget_data where clientElementId = ? LIMIT 1", 1);
        if (clientElementId == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, clientElementId);
        }
        this.__db.assertNotSuspendingTransaction();
        WidgetDataEntity widgetDataEntity = null;
        Cursor query = DBUtil.query(this.__db, acquire, false);
        try {
            // Columns are looked up by name, so the column order of SELECT * does not matter, and
            // a missing column throws instead of reading the wrong field.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "clientElementId");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "widgetData");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "lastUpdated");
            // With no matching row the method returns null. The key is unique, so at most one row
            // can match.
            if (query.moveToFirst()) {
                widgetDataEntity = new WidgetDataEntity();
                widgetDataEntity.clientElementId = query.getString(columnIndexOrThrow);
                widgetDataEntity.widgetData = query.getString(columnIndexOrThrow2);
                // Without this check, getLong would turn SQL NULL into 0, so it keeps an absent
                // timestamp as a null Long.
                if (query.isNull(columnIndexOrThrow3)) {
                    widgetDataEntity.lastUpdated = null;
                } else {
                    widgetDataEntity.lastUpdated = query.getLong(columnIndexOrThrow3);
                }
            }
            return widgetDataEntity;
        } finally {
            query.close();
            acquire.release();
        }
    }
}
