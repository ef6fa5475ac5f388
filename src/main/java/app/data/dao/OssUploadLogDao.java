/*
 * Room DAO that declares no queries; OssUploadLogDaoImpl implements it.
 */
package app.data.dao;

import androidx.room.Dao;

@Dao
public interface OssUploadLogDao {
}
