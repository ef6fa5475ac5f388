/*
 * Room database that holds tracking events, upload records and model entries in one app-wide file.
 * getInstance builds it lazily and only once, using double-checked locking on a volatile field. It
 * registers migrations that move an existing file step by step from version 1 to 6. Main-thread
 * queries are allowed.
 */
package com.eltator.vanilla.backup;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import download.api.DaoProvider;
import app.model.store.ModelEntity;
import app.track.TrackEvent;
import app.track.TrackDatabase;
import app.track.GsonProvider;
import app.data.model.Placeholder;
import app.data.dao.OssUploadLogDao;
import app.oss.UploadRecord;
import app.core.VideoUtils;

/**
 * The version must equal the end version of the last registered migration; raising it needs a new
 * Migration added to the builder.
 */
@Database(entities = {
        TrackEvent.class,
        UploadRecord.class,
        ModelEntity.class
}, exportSchema = false, version = 6)
@TypeConverters({Placeholder.class, GsonProvider.class})
public abstract class VersaDatabase extends RoomDatabase implements TrackDatabase, DaoProvider {

    // volatile makes a fully built instance visible to other threads that pass the unsynchronized
    // null check.
    public static volatile VersaDatabase instance;

    public static VersaDatabase getInstance() {
        Context appContext = VideoUtils.context;
        if (instance == null) {
            synchronized (VersaDatabase.class) {
                if (instance == null) {
                    // allowMainThreadQueries stops Room from throwing when DAO calls run on the UI
                    // thread.
                    instance = Room.databaseBuilder(appContext, VersaDatabase.class, "versa-makaron-video.db")
                            .allowMainThreadQueries()
                            .addCallback(callback)
                            .addMigrations(migration1To2)
                            .addMigrations(migration2To3)
                            .addMigrations(migration3To4)
                            .addMigrations(migration4To5)
                            .addMigrations(migration5To6)
                            .build();
                }
            }
        }
        return instance;
    }

    // Only delegates to the base class, so a new file starts with empty tables.
    public static final Callback callback = new Callback() {
        @Override
        public void onCreate(@NonNull SupportSQLiteDatabase db) {
            super.onCreate(db);
        }
    };

    // Room generates the implementation of this DAO accessor.
    public abstract OssUploadLogDao getModelDao();

    public static final Migration migration1To2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {

            database.execSQL("CREATE TABLE IF NOT EXISTS `ossuploadlogobj` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `filePath` TEXT, `md5` TEXT, `downloadedPath` TEXT)");
        }
    };

    public static final Migration migration2To3 = new Migration(2, 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // The old table is dropped with its data, and nothing is copied into the new track
            // table.
            database.execSQL("DROP TABLE IF EXISTS VersaStatisticsReportData");
            database.execSQL("CREATE TABLE IF NOT EXISTS `track` (" +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`eventId` TEXT NOT NULL, " +
                    "`pageId` TEXT, " +
                    "`eventType` TEXT NOT NULL, " +
                    "`eventData` TEXT, " +
                    "`timestamp` INTEGER NOT NULL" +
                    ")");
        }
    };

    public static final Migration migration3To4 = new Migration(3, 4) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `model` (" +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`featureId` TEXT, " +
                    "`featureCode` INTEGER NOT NULL, " +
                    "`url` TEXT, " +
                    "`path` TEXT, " +
                    "`md5` TEXT, " +
                    "`state` INTEGER NOT NULL, " +
                    "`featureLevel` INTEGER NOT NULL, " +
                    "`featureType` INTEGER NOT NULL)");
            // The index name follows Room's index_table_columns pattern so schema validation
            // matches; it also allows only one row per featureId and featureCode pair.
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_model_featureId_featureCode` ON `model` (`featureId`, `featureCode`)");
        }
    };

    // Makes no schema change, but registering it gives Room a path from version 4 to 5, so opening
    // an old file does not fail for lack of a migration.
    public static final Migration migration4To5 = new Migration(4, 5) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {

        }
    };

    public static final Migration migration5To6 = new Migration(5, 6) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // SQLite requires a DEFAULT when adding a NOT NULL column, so existing rows get
            // modelVersion 1.
            database.execSQL("ALTER TABLE model ADD COLUMN modelVersion INTEGER NOT NULL DEFAULT 1");
        }
    };
}
