package app.track;

import androidx.room.Dao;

import i.c_2;

/**
 * Room DAO interface that declares no methods.
 */
@c_2
@Dao
public interface TrackDao {

}
