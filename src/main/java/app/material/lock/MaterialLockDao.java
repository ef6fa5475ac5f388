/*
 * Room data-access contract for material_lock_table: a bulk insert that skips existing rows, a
 * whole-row update by primary key, and a lookup of one row by titleId.
 */
package app.material.lock;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface MaterialLockDao {
    /** Rows already stored keep their lock state. */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertAll(List<MaterialLockInfo> lockInfo);

    @Update
    void update(MaterialLockInfo lockInfo);

    @Query("SELECT * FROM material_lock_table WHERE titleId = ? limit 1")
    MaterialLockInfo findByTitleId(String titleId);
}
