/*
 * Holds the inputs of a tracking run: the attached video, a time value and the trackable object.
 */
package app.tracking;

import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.clip.tracking.ITrackable;

public final class TrackingInput {
    public final Video attachedVideo;
    /**
     * The only mutable field, so the time can be updated after construction.
     */
    public long time;
    public final ITrackable trackable;

    public TrackingInput(Video video, long j, ITrackable iTrackable) {
        this.attachedVideo = video;
        this.time = j;
        this.trackable = iTrackable;
    }
}
