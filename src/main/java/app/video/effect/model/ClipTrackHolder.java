/*
 * Pairs an NvsFx with an NvsTrack in public mutable fields; the constructor takes the track first
 * and the effect second.
 */
package app.video.effect.model;

import com.meicam.sdk.NvsFx;
import com.meicam.sdk.NvsTrack;

public class ClipTrackHolder<NVS_CLIP extends NvsFx, NVS_TRACK extends NvsTrack> {
    public NVS_CLIP clip;
    public NVS_TRACK track;

    public ClipTrackHolder(NVS_TRACK nvsTrack, NVS_CLIP nvsCLip) {
        this.clip = nvsCLip;
        this.track = nvsTrack;
    }
}
