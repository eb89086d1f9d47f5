/*
 * Implements the database for Room: the open helper creates the three tables, checks them after a
 * migration and forwards create and open events to registered callbacks. RoomDatabase calls
 * createOpenHelper and createInvalidationTracker during initialization, and RoomOpenHelper then
 * calls the delegate's methods as the file is created, opened or migrated. onOpen stores the
 * opened database and starts the invalidation tracker over the same three tables. Each DAO getter
 * builds its DAO once per database instance, and clearAllTables empties every table in one
 * transaction.
 */
package so.plotline.insights.Database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

public final class UserDatabase_Impl extends UserDatabase {
    /**
     * Volatile so that the unsynchronized first check in each getter sees a DAO that is fully
     * built after another thread assigns it.
     */
    public volatile AttributeDao _attributeDao;
    public volatile EventDao _eventDao;
    public volatile WidgetDataDao _widgetDataDao;

    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // The version passed to the delegate matches the @Database version, and RoomOpenHelper
        // compares the two hash strings at the end against the hash stored in room_master_table to
        // detect a schema that no longer matches.
        return databaseConfiguration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context).name(databaseConfiguration.name).callback(new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(2) {
            public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Column types follow the entity fields: String keys are TEXT NOT NULL primary
                // keys, and boxed numbers become nullable INTEGER columns.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `events` (`eventName` TEXT NOT NULL, `count` INTEGER, `first_used` INTEGER, `last_used` INTEGER, `timestamps` TEXT, PRIMARY KEY(`eventName`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `attributes` (`attributeName` TEXT NOT NULL, `attribute_value` TEXT, PRIMARY KEY(`attributeName`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `widget_data` (`clientElementId` TEXT NOT NULL, `widgetData` TEXT, `lastUpdated` INTEGER, PRIMARY KEY(`clientElementId`))");
                // The master table row is written in the same create step, so a later open can
                // compare the stored schema hash with the expected one.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '11051eb053cdaae84defd7d20b0b42ce')");
            }

            // Room calls this when it falls back to a destructive migration, and createAllTables
            // then rebuilds the tables.
            public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `events`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `attributes`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `widget_data`");
            }

            public void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                // mCallbacks is null when the builder registered no callbacks.
                if (UserDatabase_Impl.this.mCallbacks != null) {
                    int size = UserDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        UserDatabase_Impl.this.mCallbacks.get(i).onCreate(supportSQLiteDatabase);
                    }
                }
            }

            public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                // mDatabase is assigned before the tracker is initialized and before callbacks
                // run, so both work against the database that was just opened.
                UserDatabase_Impl.this.mDatabase = supportSQLiteDatabase;
                UserDatabase_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                if (UserDatabase_Impl.this.mCallbacks != null) {
                    int size = UserDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        UserDatabase_Impl.this.mCallbacks.get(i).onOpen(supportSQLiteDatabase);
                    }
                }
            }

            public void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
                DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
            }

            public void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            }

            // Compares the expected shape of each table with what TableInfo.read finds in the
            // migrated file, in the order events, attributes, widget_data. A match falls through
            // to the next table, and the first mismatch throws IllegalStateException with both
            // shapes. For example, a migration that left events.count as TEXT fails here before
            // the other two tables are checked.
            public void validateMigration(SupportSQLiteDatabase supportSQLiteDatabase) {
                HashMap hashMap = new HashMap(5);
                // Column arguments are name, SQL type, not-null flag and position in the primary
                // key, where 1 marks the only key column and 0 means the column is not part of the
                // key.
                hashMap.put("eventName", new TableInfo.Column("eventName", "TEXT", true, 1));
                hashMap.put("count", new TableInfo.Column("count", "INTEGER", false, 0));
                hashMap.put("first_used", new TableInfo.Column("first_used", "INTEGER", false, 0));
                hashMap.put("last_used", new TableInfo.Column("last_used", "INTEGER", false, 0));
                hashMap.put("timestamps", new TableInfo.Column("timestamps", "TEXT", false, 0));
                // The two empty sets mean the expected table has no foreign keys and no indices,
                // so any extra one in the file also counts as a mismatch.
                TableInfo tableInfo = new TableInfo("events", hashMap, new HashSet(0), new HashSet(0));
                TableInfo read = TableInfo.read(supportSQLiteDatabase, "events");
                if (tableInfo.equals(read)) {
                    HashMap hashMap2 = new HashMap(2);
                    hashMap2.put("attributeName", new TableInfo.Column("attributeName", "TEXT", true, 1));
                    hashMap2.put("attribute_value", new TableInfo.Column("attribute_value", "TEXT", false, 0));
                    TableInfo tableInfo2 = new TableInfo("attributes", hashMap2, new HashSet(0), new HashSet(0));
                    TableInfo read2 = TableInfo.read(supportSQLiteDatabase, "attributes");
                    if (tableInfo2.equals(read2)) {
                        HashMap hashMap3 = new HashMap(3);
                        hashMap3.put("clientElementId", new TableInfo.Column("clientElementId", "TEXT", true, 1));
                        hashMap3.put("widgetData", new TableInfo.Column("widgetData", "TEXT", false, 0));
                        hashMap3.put("lastUpdated", new TableInfo.Column("lastUpdated", "INTEGER", false, 0));
                        TableInfo tableInfo3 = new TableInfo("widget_data", hashMap3, new HashSet(0), new HashSet(0));
                        TableInfo read3 = TableInfo.read(supportSQLiteDatabase, "widget_data");
                        if (!tableInfo3.equals(read3)) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("Migration didn't properly handle widget_data(so.plotline.insights.Database.WidgetData).\n Expected:\n");
                            sb.append(tableInfo3);
                            sb.append("\n Found:\n");
                            sb.append(read3);
                            throw new IllegalStateException(sb.toString());
                        }
                        return;
                    }
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("Migration didn't properly handle attributes(so.plotline.insights.Database.Attribute).\n Expected:\n");
                    sb2.append(tableInfo2);
                    sb2.append("\n Found:\n");
                    sb2.append(read2);
                    throw new IllegalStateException(sb2.toString());
                }
                StringBuilder sb3 = new StringBuilder();
                sb3.append("Migration didn't properly handle events(so.plotline.insights.Database.Event).\n Expected:\n");
                sb3.append(tableInfo);
                sb3.append("\n Found:\n");
                sb3.append(read);
                throw new IllegalStateException(sb3.toString());
            }
        }, "11051eb053cdaae84defd7d20b0b42ce", "04ef8003dea9b2520c744d4df9b9ac6b")).build());
    }

    /**
     * The empty maps mean there are no shadow tables and no views, so only the three listed tables
     * are observed for changes.
     */
    public InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "events", "attributes", "widget_data");
    }

    /**
     * Refuses to run on the main thread and deletes all rows in one transaction, so either every
     * table is emptied or none is.
     */
    public void clearAllTables() {
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            writableDatabase.execSQL("DELETE FROM `events`");
            writableDatabase.execSQL("DELETE FROM `attributes`");
            writableDatabase.execSQL("DELETE FROM `widget_data`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The cursor is closed at once because only the side effect matters: a full checkpoint
            // that writes the WAL contents back into the main file.
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, and if the caller holds an outer
            // transaction, endTransaction above leaves it open, so the vacuum is skipped.
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    /**
     * Double-checked locking: the fast path returns the cached DAO without locking, and the
     * re-check inside synchronized ensures that two racing threads create only one instance.
     */
    @Override
    public EventDao getEventDao() {
        if (this._eventDao != null) {
            return this._eventDao;
        }
        synchronized (this) {
            if (this._eventDao == null) {
                this._eventDao = new EventDaoImpl(this);
            }
            return this._eventDao;
        }
    }

    /**
     * Uses the same lazy, once-only creation as getEventDao.
     */
    @Override
    public AttributeDao getAttributeDao() {
        if (this._attributeDao != null) {
            return this._attributeDao;
        }
        synchronized (this) {
            if (this._attributeDao == null) {
                this._attributeDao = new AttributeDaoImpl(this);
            }
            return this._attributeDao;
        }
    }

    /**
     * Uses the same lazy, once-only creation as getEventDao.
     */
    @Override
    public WidgetDataDao getWidgetDataDao() {
        if (this._widgetDataDao != null) {
            return this._widgetDataDao;
        }
        synchronized (this) {
            if (this._widgetDataDao == null) {
                this._widgetDataDao = new WidgetDataDaoImpl(this);
            }
            return this._widgetDataDao;
        }
    }
}
