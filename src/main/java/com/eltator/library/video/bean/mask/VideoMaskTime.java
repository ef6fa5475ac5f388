/*
 * Maps a seek (decode) time or play (presentation) time to a frame timestamp taken from a set of
 * video frame times. The caller's maskTime is returned instead when no set is assigned, the set is
 * empty, the time lies past the last entry, or the nearest-pts lookup returns -1. The set arrives
 * through setPtsSet, and preparePtsSet hands this object to a MaskTimeSetter obtained from a
 * provider.
 */
package com.eltator.library.video.bean.mask;

import app.media.timing.PtsUtilsKt;
import app.core.common.provider.MaskTimeSetter;

import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;

public final class VideoMaskTime implements IMaskTime {
    private final String mVideoPath;

    private ConcurrentSkipListSet<Long> mPtsSet;

    @Override
    public long getSeekMaskTime(long decodeTime, long maskTime) {

        // Reads the field once, so a concurrent setPtsSet cannot swap the set between the checks
        // below and the lookup.
        final ConcurrentSkipListSet<Long> ptsSet = mPtsSet;
        if (ptsSet == null) {
            return maskTime;
        }

        if (ptsSet.isEmpty()) {
            return maskTime;
        }

        // A time after the last known frame has no later frame to snap to, so the given maskTime
        // is kept.
        if (decodeTime > ptsSet.last()) {
            return maskTime;
        }

        final long nearestDecodeTime = PtsUtilsKt.findNearestPts(ptsSet, decodeTime, true);
        return nearestDecodeTime != -1 ? nearestDecodeTime : maskTime;
    }

    @Override
    public long getPlayMaskTime(long presentTime, long maskTime) {
        final ConcurrentSkipListSet<Long> ptsSet = mPtsSet;
        if (ptsSet == null) {
            return maskTime;
        }

        if (ptsSet.isEmpty()) {
            return maskTime;
        }

        if (presentTime > ptsSet.last()) {
            return maskTime;
        }

        final long maskPresentTime = PtsUtilsKt.findNearestPts(ptsSet, presentTime, true);
        return maskPresentTime != -1 ? maskPresentTime : maskTime;
    }

    @Override
    public String getVideoPath() {
        return mVideoPath;
    }

    @Override
    public void setPtsSet(Set<Long> ptsSet) {
        // The cast requires a ConcurrentSkipListSet; passing any other Set type throws
        // ClassCastException here.
        this.mPtsSet = (ConcurrentSkipListSet<Long>) ptsSet;
    }

    @Override
    public void preparePtsSet() {
        final Object setter = MaskTimeSetter.provider.lazyService.value;
        // Throws NullPointerException when the provider has no setter service.
        Objects.requireNonNull(setter);
        ((MaskTimeSetter) setter).applyMaskTime(this);
    }

    public VideoMaskTime(String videoPath) {
        this.mVideoPath = videoPath;
    }

    public final String getMVideoPath() {
        return this.mVideoPath;
    }
}
