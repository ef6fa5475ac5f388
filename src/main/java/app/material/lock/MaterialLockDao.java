package app.material.lock;

import androidx.room.Dao;

@Dao
public interface MaterialLockDao {
}
