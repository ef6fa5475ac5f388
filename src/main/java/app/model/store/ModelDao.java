/*
 * Room DAO whose default method looks up a model row by featureId, featureCode and modelVersion.
 * When no row matches, it builds a new row from the descriptor and inserts it. A new row gets
 * state 0 and a random path under the app's files/models directory. The method casts itself to
 * ModelDaoImpl to reach the database and the insertion adapter, so any other implementation of
 * this interface fails with ClassCastException.
 */
package app.model.store;

import android.database.Cursor;

import androidx.room.Dao;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.Transaction;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.core.VideoUtils;

import java.io.File;
import java.util.UUID;

@Dao
public interface ModelDao {

    // 查询模型，不存在时新建并插入
    @Transaction
    default ModelEntity getOrCreateModel(ModelDescriptor descriptor) {
        String featureId = descriptor.getFeatureId();
        long featureCode = descriptor.getFeatureCode();
        long modelVersion = descriptor.getModelVersion();
        // Gives access to the generated __db and __insertionAdapterOfModelFileInfo members that
        // the query and the insert both need.
        ModelDaoImpl dao = (ModelDaoImpl) this;
        // Three placeholders, bound in order 1 to 3 below; the query object is released in the
        // finally block.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM model WHERE featureId = ? AND featureCode = ? AND modelVersion = ?",
                3);
        // Binding NULL makes featureId = ? match no row in SQL, so a null id always falls through
        // to creating and inserting a new row.
        if (featureId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, featureId);
        }
        query.bindLong(2, featureCode);
        query.bindLong(3, modelVersion);
        // Throws if called inside a suspending Room transaction, before any query runs.
        dao.__db.assertNotSuspendingTransaction();
        RoomDatabase database = dao.__db;
        ModelEntity entity = null;
        // false means the cursor is not copied into memory, and null means no cancellation signal.
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // Each lookup throws IllegalArgumentException if the table lacks that column, before
            // any row is read.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int featureIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "featureId");
            int featureCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "featureCode");
            int urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "url");
            int pathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "path");
            int md5Index = CursorUtil.getColumnIndexOrThrow(cursor, "md5");
            int stateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "state");
            int featureLevelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "featureLevel");
            int featureTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "featureType");
            int modelVersionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modelVersion");
            // Only the first matching row is mapped; if several rows share the three keys, the
            // rest are ignored.
            if (cursor.moveToFirst()) {
                entity = new ModelEntity();
                entity.rowId = cursor.getInt(idIndex);
                entity.featureId = cursor.getString(featureIdIndex);
                entity.featureCode = cursor.getLong(featureCodeIndex);
                entity.url = cursor.getString(urlIndex);
                entity.path = cursor.getString(pathIndex);
                entity.md5 = cursor.getString(md5Index);
                entity.state = cursor.getInt(stateIndex);
                entity.featureLevel = cursor.getInt(featureLevelIndex);
                entity.featureType = cursor.getInt(featureTypeIndex);
                entity.modelVersion = cursor.getLong(modelVersionIndex);
            }
        } finally {
            // Runs even if column lookup or mapping throws, so the cursor is closed and the pooled
            // query is returned.
            cursor.close();
            query.release();
        }
        // A null entity here means the lookup found nothing, so the descriptor's values seed a new
        // row.
        if (entity == null) {
            entity = new ModelEntity();
            entity.featureCode = descriptor.getFeatureCode();
            entity.featureId = descriptor.getFeatureId();
            entity.featureLevel = descriptor.getFeatureLevel();
            entity.featureType = descriptor.getFeatureType();
            entity.md5 = descriptor.getMd5();
            entity.url = descriptor.getUrl();

            // 使用UUID生成唯一标识符
            String uuid = UUID.randomUUID().toString().replace("-", "");
            // For example, this gives <filesDir>/models/ followed by the 32 hex digits of the
            // UUID; only the path string is stored, and no file is created.
            entity.path = VideoUtils.getAppContext().getFilesDir().getAbsolutePath() + File.separator + "models" + File.separator + uuid;

            // 新建记录的初始状态
            entity.state = 0;
            entity.modelVersion = descriptor.getModelVersion();
            dao.__db.assertNotSuspendingTransaction();
            // The insert gets its own begin/commit pair, nested inside the @Transaction that wraps
            // the whole method.
            dao.__db.beginTransaction();
            try {
                dao.__insertionAdapterOfModelFileInfo.insert(entity);
                dao.__db.setTransactionSuccessful();
            } finally {
                dao.__db.endTransaction();
            }
        }
        // Returns either the stored row or the newly built one, never null.
        return entity;
    }
}
