/*
 * Mutable holder for a start and an end AbsTracking3DItem plus a Track and a Clip; every field
 * starts as null.
 */
package video.seek.result;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.library.video.bean.track.Track;

public final class TrackingSelection {
    public AbsTracking3DItem startTracking = null;
    public AbsTracking3DItem endTracking = null;
    public Track<?> track = null;
    public Clip clip = null;
}
