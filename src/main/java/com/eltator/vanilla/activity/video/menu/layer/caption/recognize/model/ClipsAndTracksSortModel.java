/*
 * Pairs a clip with its track and orders pairs by the clip's play duration, shortest first.
 */
package com.eltator.vanilla.activity.video.menu.layer.caption.recognize.model;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.track.Track;

import java.io.Serializable;

public class ClipsAndTracksSortModel implements Comparable<ClipsAndTracksSortModel>, Serializable {
    private Clip mClip;
    private Track mTrack;

    public ClipsAndTracksSortModel(Track track, Clip clip) {
        mClip = clip;
        mTrack = track;
    }

    @Override
    public int compareTo(ClipsAndTracksSortModel o) {
        // Both models need a non-null clip. Equal durations compare as 0, and the track never
        // affects the order.
        return Long.compare(mClip.getPlayDuration(), o.mClip.getPlayDuration());
    }

    public Clip getClip() {
        return mClip;
    }

    public Track getTrack() {
        return mTrack;
    }

    public void setClip(Clip mClip) {
        this.mClip = mClip;
    }

    public void setTrack(Track mTrack) {
        this.mTrack = mTrack;
    }
}
