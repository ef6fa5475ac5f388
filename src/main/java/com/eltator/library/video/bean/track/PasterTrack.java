/*
 * A track of PasterClip items that carries a zValue, which stays -1 unless it is set.
 */
package com.eltator.library.video.bean.track;

import com.eltator.library.video.bean.clip.PasterClip;

public class PasterTrack extends Track<PasterClip> {
    private float zValue = -1;

    public PasterTrack() {

    }

    public PasterTrack(float zValue) {
        this.zValue = zValue;
    }

    @Override
    public Track<PasterClip> clone() {
        // zValue goes through the constructor because Track.copy copies only id, order and clips.
        Track<PasterClip> pasterClipTrack = new PasterTrack(zValue);
        pasterClipTrack.copy(this);
        return pasterClipTrack;
    }

    @Override
    public Class<PasterClip> getClipClass() {
        return PasterClip.class;
    }

    public float getzValue() {
        return zValue;
    }

    public void setzValue(float zValue) {
        this.zValue = zValue;
    }
}
