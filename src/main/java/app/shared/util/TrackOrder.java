package app.shared.util;

import com.eltator.library.video.bean.track.Track;

import java.util.Collections;
import java.util.List;

/**
 * Helpers of the editor's menus (the facade that TrackingVideoMenuItem calls).
 */
public final class TrackOrder {

    private TrackOrder() {
    }

    /**
     * Orders the tracks from the top layer down (highest order first), as the tracking menu scans
     * them for the video under the playhead: the picture-in-picture rows come before the master.
     */
    public static void prepareTracks(List<Track> tracks) {
        Collections.sort(tracks, Collections.reverseOrder());
    }
}
