/*
 * Pairs an NvsClip with an NvsTrack in public mutable fields; the constructor takes the track
 * first and the clip second.
 */
package app.video.effect.model;

import com.meicam.sdk.NvsClip;
import com.meicam.sdk.NvsTrack;

public class ClipTrackPair<NVS_CLIP extends NvsClip, NVS_TRACK extends NvsTrack> {
    public NVS_CLIP clip;
    public NVS_TRACK track;

    public ClipTrackPair(NVS_TRACK videoTrack, NVS_CLIP nvsClip) {
        this.clip = nvsClip;
        this.track = videoTrack;
    }
}
