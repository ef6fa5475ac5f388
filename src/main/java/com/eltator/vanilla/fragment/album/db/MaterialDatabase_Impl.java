/*
 * Provides the Room plumbing behind MaterialDatabase. Room calls createOpenHelper and
 * createInvalidationTracker while building the database. The helper's delegate then creates and
 * checks material_lock_table and, in onOpen, hands the connection to the base class. The lock DAO
 * is built lazily, once per database object.
 */
package com.eltator.vanilla.fragment.album.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

import app.material.lock.MaterialLockDao;
import app.material.lock.MaterialLockDaoImpl;

/**
 * What Room's annotation processor generates for MaterialDatabase (the build runs no annotation
 * processing, so it is written out): the table, its schema check and the DAO.
 */
public final class MaterialDatabase_Impl extends MaterialDatabase {

    /**
     * Built on first use by materialLockDao and then reused; it is volatile so the double-checked
     * lock below publishes it fully.
     */
    private volatile MaterialLockDao materialLockDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Schema version 1 and the identity strings passed after the delegate are what Room checks
        // a database file against when it opens it.
        SupportSQLiteOpenHelper.Callback callback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // titleId is the primary key, so there is one row per title, and every column is
                // NOT NULL.
                db.execSQL("CREATE TABLE IF NOT EXISTS `material_lock_table` (`titleId` TEXT NOT NULL, `locked` INTEGER NOT NULL, `titleName` TEXT NOT NULL, `categoryId` TEXT NOT NULL, PRIMARY KEY(`titleId`))");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `material_lock_table`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Stores the open connection in the base class and starts table change tracking
                // for it.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Expected shape: four NOT NULL columns, titleId at primary key position 1 and the
                // rest at 0, with no foreign keys or indices.
                HashMap<String, TableInfo.Column> columns = new HashMap<>(4);
                columns.put("titleId", new TableInfo.Column("titleId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("locked", new TableInfo.Column("locked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("titleName", new TableInfo.Column("titleName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("categoryId", new TableInfo.Column("categoryId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                TableInfo expected = new TableInfo("material_lock_table", columns, new HashSet<>(0), new HashSet<>(0));
                TableInfo existing = TableInfo.read(db, "material_lock_table");
                // Any difference from the table on disk returns a failed result carrying both
                // shapes, and Room then refuses to use the database.
                if (!expected.equals(existing)) {
                    return new RoomOpenHelper.ValidationResult(false, "material_lock_table(app.material.lock.MaterialLockInfo).\n Expected:\n" + expected + "\n Found:\n" + existing);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "material_lock_table_v1", "material_lock_table_v1");
        SupportSQLiteOpenHelper.Configuration helperConfiguration = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(callback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(helperConfiguration);
    }

    @NonNull
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Only material_lock_table is observed; the two empty maps mean there are no shadow tables
        // and no views.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "material_lock_table");
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Rows are deleted inside a transaction, so the table is emptied all at once or not at
            // all.
            db.execSQL("DELETE FROM `material_lock_table`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full WAL checkpoint runs; VACUUM runs only when no
            // outer transaction is open, because SQLite cannot vacuum inside one.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public MaterialLockDao materialLockDao() {
        // The check is repeated under a lock on this instance, so concurrent callers get the same
        // DAO.
        if (materialLockDao == null) {
            synchronized (this) {
                if (materialLockDao == null) {
                    materialLockDao = new MaterialLockDaoImpl(this);
                }
            }
        }
        return materialLockDao;
    }
}
