package app.track;

import i.c_2;

@c_2
public interface TrackDatabase {

    /**
     * The single DAO that the database exposes.
     */
    TrackDao getTrackDao();

}
