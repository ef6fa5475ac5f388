/*
 * A track of VideoFxClip items that also stores a maxFxDuration value, which its clone carries
 * over.
 */
package com.eltator.library.video.bean.track;

import com.eltator.library.video.bean.clip.VideoFxClip;

public final class VideoFxTrack extends Track<VideoFxClip> {
    private long maxFxDuration;

    @Override
    public Class<VideoFxClip> getClipClass() {
        return VideoFxClip.class;
    }

    @Override
    public Track<VideoFxClip> clone() {
        Track<VideoFxClip> copy = new VideoFxTrack();
        copy.copy(this);
        ((VideoFxTrack) copy).maxFxDuration = this.maxFxDuration;
        return copy;
    }

    public final long getMaxFxDuration() {
        return this.maxFxDuration;
    }

    public final void setMaxFxDuration(long maxFxDuration) {
        this.maxFxDuration = maxFxDuration;
    }
}
