/*
 * A final track of TrackingClip items; clone creates a TrackingTrack and fills it through copy,
 * which carries over id, order and cloned clips.
 */
package com.eltator.library.video.bean.track;

import com.eltator.library.video.bean.clip.tracking.TrackingClip;

public final class TrackingTrack extends Track<TrackingClip> {

    @Override
    public Class<TrackingClip> getClipClass() {
        return TrackingClip.class;
    }

    @Override
    public Track<TrackingClip> clone() {
        Track<TrackingClip> trackingTrack = new TrackingTrack();
        trackingTrack.copy(this);
        return trackingTrack;
    }
}
