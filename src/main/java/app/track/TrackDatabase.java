/*
 * Gives access to the TrackDao that reads and writes the track table.
 */
package app.track;


public interface TrackDatabase {

    TrackDao getTrackDao();

}
