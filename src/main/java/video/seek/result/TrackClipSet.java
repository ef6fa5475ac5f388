package video.seek.result;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.track.Track;

/**
 * Holds references to track and clip objects (main, secondary, and next).
 */
public class TrackClipSet {

    public Track secondTrack;

    public Track track;

    public Clip clip;

    public Clip nextClip;

    /**
     * Any field not set by the chosen constructor stays null.
     */
    public TrackClipSet() {
    }

    public TrackClipSet(Track track, Clip clip) {
        this.track = track;
        this.clip = clip;
    }

    public TrackClipSet(Track track, Clip clip, Clip nextClip) {
        this.track = track;
        this.clip = clip;
        this.nextClip = nextClip;
    }

    /**
     * This overload fills secondTrack as well as nextClip.
     */
    public TrackClipSet(Track secondTrack, Track track, Clip clip, Clip nextClip) {
        this.secondTrack = secondTrack;
        this.track = track;
        this.clip = clip;
        this.nextClip = nextClip;
    }
}
