/*
 * Room DAO implementation that prepares an insertion adapter for writing UploadRecord values into
 * the OssUploadLogObj table. The adapter maps path to filePath, md5 to md5 and url to
 * downloadedPath. It binds SQL NULL for any null field and leaves id for the database to assign.
 */
package app.data.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.oss.UploadRecord;

import java.util.Objects;

@SuppressWarnings({"unchecked", "deprecation"})
public final class OssUploadLogDaoImpl
    implements OssUploadLogDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<UploadRecord> __insertionAdapterOfUploadRecord;

  public OssUploadLogDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUploadRecord = new EntityInsertionAdapter<UploadRecord>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that a clash on a unique or primary key deletes the old row and inserts
        // this one, instead of aborting the insert.
        return "INSERT OR REPLACE INTO `OssUploadLogObj` (`id`,`filePath`,`md5`,`downloadedPath`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UploadRecord value) {
        // A null record throws NullPointerException here, before any column is bound.
        Objects.requireNonNull(value);
        // id 恒为 0，由 nullif 交给数据库自增
        stmt.bindLong(1, 0);
        // Each nullable string is bound as NULL rather than passed to bindString, which rejects
        // null values.
        if (value.path == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.path);
        }
        if (value.md5 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.md5);
        }
        if (value.url == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.url);
        }
      }
    };
    new EntityDeletionOrUpdateAdapter<UploadRecord>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `OssUploadLogObj` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UploadRecord value) {
        Objects.requireNonNull(value);
        stmt.bindLong(1, 0);
      }
    };
  }
}
