/*
 * Room data access for the `model` table. The constructor prepares an insert-or-replace adapter, a
 * full-row update adapter and two reusable statements, and the methods below run reads, state
 * updates and deletes against the shared RoomDatabase. Reads bind arguments into a pooled
 * RoomSQLiteQuery, map each cursor row into a new ModelEntity by column name, then close the
 * cursor and return the query to the pool. Writes acquire one of the shared statements, bind the
 * feature id, feature code and model version that identify a row, and run it inside a transaction
 * before releasing the statement.
 */
package app.model.store;

import android.database.Cursor;
import android.text.TextUtils;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class ModelDaoImpl implements ModelDao {
  /**
   * Public so that ModelLoader and ModelManager can open transactions and run their own queries on
   * the same database this DAO writes to.
   */
  public final RoomDatabase __db;

  /**
   * Inserts a whole ModelEntity; Room compiles the statement once and reuses it for every insert.
   */
  public final EntityInsertionAdapter<ModelEntity> __insertionAdapterOfModelFileInfo;

  /**
   * Rewrites every column of the row whose id equals the entity's rowId; ModelLoader.initialize
   * calls its handle method directly.
   */
  public final EntityDeletionOrUpdateAdapter<ModelEntity> __updateAdapterOfModelFileInfo;

  /**
   * Each call acquires one of the two shared statements and must release it after executing, so
   * the next caller can reuse the compiled statement.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateState;

  public final SharedSQLiteStatement __preparedStmtOfDeleteModel;

  public ModelDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfModelFileInfo = new EntityInsertionAdapter<ModelEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a rowId of 0 into NULL, so SQLite assigns a new id, while a nonzero rowId
        // is written as given: rowId 0 inserts with a fresh id, rowId 12 targets id 12. OR REPLACE
        // means any row with the same id, or with the same featureId and featureCode under the
        // unique index on ModelEntity, is deleted and replaced by this one.
        return "INSERT OR REPLACE INTO `model` (`id`,`featureId`,`featureCode`,`url`,`path`,`md5`,`state`,`featureLevel`,`featureType`,`modelVersion`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ModelEntity value) {
        stmt.bindLong(1, value.rowId);
        // Nullable strings must go through bindNull; the same pattern repeats for url, path and
        // md5.
        if (value.featureId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.featureId);
        }
        stmt.bindLong(3, value.featureCode);
        if (value.url == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.url);
        }
        if (value.path == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.path);
        }
        if (value.md5 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.md5);
        }
        stmt.bindLong(7, value.state);
        stmt.bindLong(8, value.featureLevel);
        stmt.bindLong(9, value.featureType);
        stmt.bindLong(10, value.modelVersion);
      }
    };
    this.__updateAdapterOfModelFileInfo = new EntityDeletionOrUpdateAdapter<ModelEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation, such as clashing with another row's featureId and
        // featureCode pair, throw and undo just this statement.
        return "UPDATE OR ABORT `model` SET `id` = ?,`featureId` = ?,`featureCode` = ?,`url` = ?,`path` = ?,`md5` = ?,`state` = ?,`featureLevel` = ?,`featureType` = ?,`modelVersion` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ModelEntity value) {
        stmt.bindLong(1, value.rowId);
        if (value.featureId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.featureId);
        }
        stmt.bindLong(3, value.featureCode);
        if (value.url == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.url);
        }
        if (value.path == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.path);
        }
        if (value.md5 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.md5);
        }
        stmt.bindLong(7, value.state);
        stmt.bindLong(8, value.featureLevel);
        stmt.bindLong(9, value.featureType);
        stmt.bindLong(10, value.modelVersion);
        // The eleventh argument is the WHERE id, so the row is found by its current rowId while
        // the first argument writes the same id back.
        stmt.bindLong(11, value.rowId);
      }
    };
    this.__preparedStmtOfUpdateState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The row is chosen by featureId, featureCode and modelVersion together, not by id, so
        // callers need only those three values.
        return "UPDATE model SET state = ? WHERE featureId = ? AND featureCode = ? AND modelVersion = ?";
      }
    };
    this.__preparedStmtOfDeleteModel = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM model WHERE featureId = ? AND featureCode = ? AND modelVersion = ?";
      }
    };
  }

  @Override
  public ModelEntity getOrCreateModel(final ModelDescriptor key) {
    // Runs the interface's default implementation inside one transaction, so its statements commit
    // together only when it returns normally; on an exception setTransactionSuccessful is skipped
    // and endTransaction rolls back.
    __db.beginTransaction();
    try {
      ModelEntity _result = ModelDao.super.getOrCreateModel(key);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes the model's file from disk first, then its row; a null or empty path skips the file
   * step. The file removal is not covered by the transaction.
   */
  public void deleteModelAndFile(final ModelEntity fileInfo) {
    __db.beginTransaction();
    try {
      if (!TextUtils.isEmpty(fileInfo.path)) {
        File file = new File(fileInfo.path);
        if (file.exists()) {
          file.delete();
        }
      }
      // deleteModelRecord opens its own transaction, which nests inside this one; the commit
      // happens only when this outer transaction ends as successful.
      deleteModelRecord(fileInfo.featureId, fileInfo.featureCode, fileInfo.modelVersion);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns every row for the feature whose state is 1, in the order SQLite yields them, or an
   * empty list when none match.
   */
  public List<ModelEntity> getActiveModelsByFeatureId(final String featureId) {
    final String _sql = "SELECT * FROM model WHERE featureId = ? AND state = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null featureId binds NULL, and featureId = NULL never matches in SQL, so the result is
    // then empty.
    if (featureId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, featureId);
    }
    // Room throws here when called inside a coroutine-based transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved once by name before the loop; a missing column throws
      // instead of reading wrong data.
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFeatureId = CursorUtil.getColumnIndexOrThrow(_cursor, "featureId");
      final int _cursorIndexOfFeatureCode = CursorUtil.getColumnIndexOrThrow(_cursor, "featureCode");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfFeatureLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "featureLevel");
      final int _cursorIndexOfFeatureType = CursorUtil.getColumnIndexOrThrow(_cursor, "featureType");
      final int _cursorIndexOfModelVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "modelVersion");
      // Sized to the row count so that adding the items does not resize the list.
      final List<ModelEntity> _result = new ArrayList<ModelEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ModelEntity _item;
        _item = new ModelEntity();
        _item.rowId = _cursor.getInt(_cursorIndexOfRowId);
        _item.featureId = _cursor.getString(_cursorIndexOfFeatureId);
        _item.featureCode = _cursor.getLong(_cursorIndexOfFeatureCode);
        _item.url = _cursor.getString(_cursorIndexOfUrl);
        _item.path = _cursor.getString(_cursorIndexOfPath);
        _item.md5 = _cursor.getString(_cursorIndexOfMd5);
        _item.state = _cursor.getInt(_cursorIndexOfState);
        _item.featureLevel = _cursor.getInt(_cursorIndexOfFeatureLevel);
        _item.featureType = _cursor.getInt(_cursorIndexOfFeatureType);
        _item.modelVersion = _cursor.getLong(_cursorIndexOfModelVersion);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query is released back to Room's pool even if mapping a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Matches modelVersion exactly, not as a lower bound, and returns rows in any state;
   * ModelManager.findValidModel filters them afterwards.
   */
  public List<ModelEntity> getModelsByFeatureAndVersion(final String featureId,
      final long modelVersion) {
    final String _sql = "SELECT * FROM model WHERE featureId = ? AND modelVersion = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, featureId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, modelVersion);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFeatureId = CursorUtil.getColumnIndexOrThrow(_cursor, "featureId");
      final int _cursorIndexOfFeatureCode = CursorUtil.getColumnIndexOrThrow(_cursor, "featureCode");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfFeatureLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "featureLevel");
      final int _cursorIndexOfFeatureType = CursorUtil.getColumnIndexOrThrow(_cursor, "featureType");
      final int _cursorIndexOfModelVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "modelVersion");
      final List<ModelEntity> _result = new ArrayList<ModelEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ModelEntity _item;
        _item = new ModelEntity();
        _item.rowId = _cursor.getInt(_cursorIndexOfRowId);
        _item.featureId = _cursor.getString(_cursorIndexOfFeatureId);
        _item.featureCode = _cursor.getLong(_cursorIndexOfFeatureCode);
        _item.url = _cursor.getString(_cursorIndexOfUrl);
        _item.path = _cursor.getString(_cursorIndexOfPath);
        _item.md5 = _cursor.getString(_cursorIndexOfMd5);
        _item.state = _cursor.getInt(_cursorIndexOfState);
        _item.featureLevel = _cursor.getInt(_cursorIndexOfFeatureLevel);
        _item.featureType = _cursor.getInt(_cursorIndexOfFeatureType);
        _item.modelVersion = _cursor.getLong(_cursorIndexOfModelVersion);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The second argument is bound to the featureCode column. For example, updateModelState(f, 3, 1,
   * 7) sets state to 1 on the row with featureId f, featureCode 3 and modelVersion 7; if no row
   * matches, nothing changes and no error is raised.
   */
  public void updateModelState(final String fileId, final long version, final int state,
      final long modelVersion) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateState.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, state);
    _argIndex = 2;
    if (fileId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, fileId);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, version);
    _argIndex = 4;
    _stmt.bindLong(_argIndex, modelVersion);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released only after the transaction ends, so the statement stays bound for the whole
      // execution and goes back to the pool even on failure.
      __preparedStmtOfUpdateState.release(_stmt);
    }
  }

  /**
   * Deletes the row identified by featureId, featureCode and modelVersion in its own transaction,
   * and leaves the file at its path untouched, unlike deleteModelAndFile.
   */
  public void deleteModelRecord(final String featureId, final long code, final long modelVersion) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteModel.acquire();
    int _argIndex = 1;
    if (featureId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, featureId);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, code);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, modelVersion);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteModel.release(_stmt);
    }
  }
}
