/*
 * Room implementation of MaterialLockDao over a RoomDatabase. The constructor builds statement
 * adapters that map a MaterialLockInfo onto the four columns in the fixed order titleId, locked,
 * titleName, categoryId. insertAll and update run these adapters inside a transaction.
 * findByTitleId borrows its own pooled query and maps the first cursor row back to a
 * MaterialLockInfo. The database and the adapters are public fields, so other classes can drive an
 * adapter directly inside their own transaction.
 */
package app.material.lock;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;

public final class MaterialLockDaoImpl implements MaterialLockDao {
    public final RoomDatabase database;

    /**
     * Backs insertAll: a row whose titleId already exists is left as it is, so its stored locked
     * flag is kept.
     */
    public final EntityInsertionAdapter<MaterialLockInfo> insertIgnoreAdapter;

    /**
     * Overwrites the whole existing row with the same titleId instead of skipping it.
     */
    public final EntityInsertionAdapter<MaterialLockInfo> insertReplaceAdapter;

    public final EntityDeletionOrUpdateAdapter<MaterialLockInfo> updateAdapter;

    public final SharedSQLiteStatement updateNameStatement;

    public MaterialLockDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertIgnoreAdapter =
                new EntityInsertionAdapter<MaterialLockInfo>(database) {
                    public String createQuery() {
                        return "INSERT OR IGNORE INTO `material_lock_table` (`titleId`,`locked`,`titleName`,`categoryId`) VALUES (?,?,?,?)";
                    }

                    // Binds by 1-based position in the column order of the query above; null
                    // strings become SQL NULL and locked is stored as the integer 1 or 0.
                    public void bind(SupportSQLiteStatement stmt, MaterialLockInfo value) {
                        if (value.titleId == null) {
                            stmt.bindNull(1);
                        } else {
                            stmt.bindString(1, value.titleId);
                        }
                        stmt.bindLong(2, value.locked ? 1 : 0);
                        if (value.titleName == null) {
                            stmt.bindNull(3);
                        } else {
                            stmt.bindString(3, value.titleName);
                        }
                        if (value.categoryId == null) {
                            stmt.bindNull(4);
                        } else {
                            stmt.bindString(4, value.categoryId);
                        }
                    }
                };
        this.insertReplaceAdapter =
                new EntityInsertionAdapter<MaterialLockInfo>(database) {
                    public String createQuery() {
                        return "INSERT OR REPLACE INTO `material_lock_table` (`titleId`,`locked`,`titleName`,`categoryId`) VALUES (?,?,?,?)";
                    }

                    public void bind(SupportSQLiteStatement stmt, MaterialLockInfo value) {
                        if (value.titleId == null) {
                            stmt.bindNull(1);
                        } else {
                            stmt.bindString(1, value.titleId);
                        }
                        stmt.bindLong(2, value.locked ? 1 : 0);
                        if (value.titleName == null) {
                            stmt.bindNull(3);
                        } else {
                            stmt.bindString(3, value.titleName);
                        }
                        if (value.categoryId == null) {
                            stmt.bindNull(4);
                        } else {
                            stmt.bindString(4, value.categoryId);
                        }
                    }
                };
        this.updateAdapter =
                new EntityDeletionOrUpdateAdapter<MaterialLockInfo>(database) {
                    public String createQuery() {
                        // With UPDATE OR REPLACE, a SET that would break a uniqueness constraint
                        // makes SQLite delete the conflicting row instead of failing the
                        // statement.
                        return "UPDATE OR REPLACE `material_lock_table` SET `titleId` = ?,`locked` = ?,`titleName` = ?,`categoryId` = ? WHERE `titleId` = ?";
                    }

                    public void bind(SupportSQLiteStatement stmt, MaterialLockInfo value) {
                        if (value.titleId == null) {
                            stmt.bindNull(1);
                        } else {
                            stmt.bindString(1, value.titleId);
                        }
                        stmt.bindLong(2, value.locked ? 1 : 0);
                        if (value.titleName == null) {
                            stmt.bindNull(3);
                        } else {
                            stmt.bindString(3, value.titleName);
                        }
                        if (value.categoryId == null) {
                            stmt.bindNull(4);
                        } else {
                            stmt.bindString(4, value.categoryId);
                        }
                        // Parameter 5 is the WHERE key, bound again from titleId, so the row is
                        // matched by its primary key; because titleId is final, parameter 1 writes
                        // back the same value.
                        if (value.titleId == null) {
                            stmt.bindNull(5);
                        } else {
                            stmt.bindString(5, value.titleId);
                        }
                    }
                };
        this.updateNameStatement =
                new SharedSQLiteStatement(database) {
                    public String createQuery() {
                        return "UPDATE material_lock_table SET titleName = ? WHERE titleId =?";
                    }
                };
    }

    public void insertAll(List<MaterialLockInfo> lockInfo) {
        // Room throws here if the current thread is inside a suspending coroutine transaction,
        // which this blocking call may not join.
        this.database.assertNotSuspendingTransaction();
        // The whole list shares one transaction: if any insert throws, setTransactionSuccessful is
        // skipped and endTransaction rolls every row back.
        this.database.beginTransaction();
        try {
            this.insertIgnoreAdapter.insert(lockInfo);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    public void update(MaterialLockInfo lockInfo) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // handle runs the UPDATE for this one entity and returns a changed-row count, which is
            // ignored here; no row changes when no row has this titleId.
            this.updateAdapter.handle(lockInfo);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    public MaterialLockInfo findByTitleId(String titleId) {
        // Borrows a pooled statement with one argument slot; the finally block must release it so
        // that it returns to the pool.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM material_lock_table WHERE titleId = ? limit 1", 1);
        int _argIndex = 1;
        if (titleId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, titleId);
        }
        this.database.assertNotSuspendingTransaction();
        MaterialLockInfo materialLockInfo = null;
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Column indexes are looked up by name, so the column order of SELECT * does not
            // matter; a missing column throws.
            int _cursorIndexOfTitleId = CursorUtil.getColumnIndexOrThrow(_cursor, "titleId");
            int _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "locked");
            int _cursorIndexOfTitleName = CursorUtil.getColumnIndexOrThrow(_cursor, "titleName");
            int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
            // Only the first row is read; an unknown titleId leaves materialLockInfo at null, and
            // that null is returned instead of an exception.
            if (_cursor.moveToFirst()) {
                String _tmpTitleId;
                _tmpTitleId = _cursor.getString(_cursorIndexOfTitleId);
                boolean _tmpLocked;
                // Any nonzero stored integer reads as locked.
                _tmpLocked = (_cursor.getInt(_cursorIndexOfLocked) != 0);
                String _tmpTitleName;
                _tmpTitleName = _cursor.getString(_cursorIndexOfTitleName);
                String _tmpCategoryId;
                _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
                materialLockInfo = new MaterialLockInfo(_tmpTitleId, _tmpLocked, _tmpTitleName, _tmpCategoryId);
            }
            return materialLockInfo;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
