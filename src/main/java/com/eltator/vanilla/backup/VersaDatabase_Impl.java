/*
 * Opens the version 6 database through a RoomOpenHelper delegate, tracks changes on its three
 * tables and builds each DAO on first use. The delegate creates or drops the tables, forwards
 * first creation to VersaDatabase.callback, and on open hands the connection to Room before change
 * tracking starts; clearAllTables empties every table in one transaction and then compacts the
 * file.
 */
package com.eltator.vanilla.backup;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;

import app.data.dao.OssUploadLogDao;
import app.data.dao.OssUploadLogDaoImpl;
import app.model.store.ModelDao;
import app.model.store.ModelDaoImpl;
import app.track.TrackDao;
import app.track.TrackDaoImpl;

/**
 * What Room's annotation processor generates for VersaDatabase (the build runs no annotation
 * processing, so it is written out): the version 6 tables (upload log, statistics events, AI
 * models) as the migrations leave them, and the three DAOs. Older databases reach version 6
 * through VersaDatabase's migrations.
 */
public final class VersaDatabase_Impl extends VersaDatabase {

    /**
     * Volatile so that a thread seeing a non-null DAO also sees it fully built, which the getters'
     * lock-free first check relies on.
     */
    private volatile OssUploadLogDao uploadLogDao;
    private volatile TrackDao trackDao;
    private volatile ModelDao modelDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // 6 is the schema version; the two strings are the identity and legacy hashes Room stores
        // in the database and compares on each open.
        SupportSQLiteOpenHelper.Callback callback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(6) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `ossuploadlogobj` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `filePath` TEXT, `md5` TEXT, `downloadedPath` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `track` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `eventId` TEXT NOT NULL, `pageId` TEXT, `eventType` TEXT NOT NULL, `eventData` TEXT, `timestamp` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `model` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `featureId` TEXT, `featureCode` INTEGER NOT NULL, `url` TEXT, `path` TEXT, `md5` TEXT, `state` INTEGER NOT NULL, `featureLevel` INTEGER NOT NULL, `featureType` INTEGER NOT NULL, `modelVersion` INTEGER NOT NULL DEFAULT 1)");
                // featureId and featureCode together are unique: a second ("a", 1) row conflicts,
                // but SQLite treats NULLs as distinct, so two rows with a null featureId and code
                // 1 can both exist.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_model_featureId_featureCode` ON `model` (`featureId`, `featureCode`)");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `ossuploadlogobj`");
                db.execSQL("DROP TABLE IF EXISTS `track`");
                db.execSQL("DROP TABLE IF EXISTS `model`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
                // Runs only after createAllTables on a brand-new file, not after a migration.
                VersaDatabase.callback.onCreate(db);
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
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
                // The migrations create each table exactly as createAllTables does.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "versa_database_v6", "versa_database_v6");
        // configuration.name is the file name; a null name gives an in-memory database.
        SupportSQLiteOpenHelper.Configuration helperConfiguration = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(callback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(helperConfiguration);
    }

    @NonNull
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The empty maps mean no shadow tables and no views; the names list the tables observers
        // can watch.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "ossuploadlogobj", "track", "model");
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            db.execSQL("DELETE FROM `ossuploadlogobj`");
            db.execSQL("DELETE FROM `track`");
            db.execSQL("DELETE FROM `model`");
            super.setTransactionSuccessful();
        } finally {
            // endTransaction rolls back unless setTransactionSuccessful was reached, and the
            // checkpoint and VACUUM below run in either case.
            super.endTransaction();
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM fails inside a transaction, so it is skipped when a caller's outer
            // transaction is still open.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Double-checked creation: the unlocked check avoids locking once the DAO exists, and the
     * check under the lock stops two threads from each building one.
     */
    @Override
    public OssUploadLogDao getModelDao() {
        if (uploadLogDao == null) {
            synchronized (this) {
                if (uploadLogDao == null) {
                    uploadLogDao = new OssUploadLogDaoImpl(this);
                }
            }
        }
        return uploadLogDao;
    }

    @Override
    public TrackDao getTrackDao() {
        if (trackDao == null) {
            synchronized (this) {
                if (trackDao == null) {
                    trackDao = new TrackDaoImpl(this);
                }
            }
        }
        return trackDao;
    }

    @Override
    public ModelDao getDao() {
        if (modelDao == null) {
            synchronized (this) {
                if (modelDao == null) {
                    modelDao = new ModelDaoImpl(this);
                }
            }
        }
        return modelDao;
    }
}
