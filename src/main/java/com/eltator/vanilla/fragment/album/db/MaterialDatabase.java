package com.eltator.vanilla.fragment.album.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.material.lock.MaterialLockDao;
import app.material.lock.MaterialLockInfo;

/**
 * The material library's own database: which materials are locked (material_lock_table). One
 * instance per process, built from the application context.
 */
@Database(entities = {MaterialLockInfo.class}, version = 1, exportSchema = false)
public abstract class MaterialDatabase extends RoomDatabase {

    public static final Companion COMPANION = new Companion();

    public static volatile MaterialDatabase instance;

    public abstract MaterialLockDao materialLockDao();

    public static MaterialDatabase getInstance(Context context) {
        return COMPANION.getDatabase(context);
    }

    public static final class Companion {
        public MaterialDatabase getDatabase(Context context) {
            if (instance == null) {
                synchronized (MaterialDatabase.class) {
                    if (instance == null) {
                        // The list adapters read lock states while binding, on the main thread.
                        instance = Room.databaseBuilder(context.getApplicationContext(), MaterialDatabase.class, "material_database")
                                .allowMainThreadQueries()
                                .build();
                    }
                }
            }
            return instance;
        }
    }
}
