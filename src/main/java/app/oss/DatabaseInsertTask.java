/*
 * Copies the constructor's id, path and type into a new UploadRecord, leaving md5 and url null,
 * and inserts it through Room's generated DAO members.
 */
package app.oss;

import app.data.dao.OssUploadLogDaoImpl;
import com.eltator.vanilla.backup.VersaDatabase;

/**
 * 把一条记录在事务中插入数据库的task
 * */
public final class DatabaseInsertTask implements Runnable {
    public final String id;
    public final String path;
    public final String type;

    public DatabaseInsertTask(String id, String path, String type) {
        this.id = id;
        this.path = path;
        this.type = type;
    }

    @Override
    public final void run() {
        UploadRecord record = new UploadRecord();
        record.id = id;
        record.path = path;
        record.type = type;

        OssUploadLogDaoImpl dao = (OssUploadLogDaoImpl) VersaDatabase.getInstance().getModelDao();
        dao.__db.assertNotSuspendingTransaction();
        dao.__db.beginTransaction();
        try {
            dao.__insertionAdapterOfUploadRecord.insert(record);
            // Only a transaction marked successful is committed by endTransaction; if insert
            // throws, this line is skipped and the insert is rolled back.
            dao.__db.setTransactionSuccessful();
        } finally {
            dao.__db.endTransaction();
        }
    }
}
