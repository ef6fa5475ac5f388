/*
 * Reads, counts, inserts into and clears the rows of the track table.
 */
package app.track;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * Room DAO of the track table; TrackDaoImpl implements it.
 */
@Dao
public interface TrackDao {

    @Query("SELECT * FROM track")
    List<TrackEvent> getAllTracks();

    @Query("SELECT COUNT(*) FROM track")
    long getCount();

    /**
     * REPLACE overwrites the row whose id already exists; an id of 0 gets a newly generated one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertTrack(TrackEvent trackEvent);

    @Query("DELETE FROM track")
    void deleteAll();

}
