/*
 * A video track of Master clips whose clone rebuilds through copy, plus two checks on the clip
 * list that both return false when the list is null or empty.
 */
package com.eltator.library.video.bean.track;

import com.eltator.library.video.bean.clip.Ending;
import com.eltator.library.video.bean.clip.Master;

public class MasterTrack extends VideoTrack<Master> {
    @Override
    public Track<Master> clone() {
        Track<Master> masterTrack = new MasterTrack();
        masterTrack.copy(this);
        return masterTrack;
    }

    @Override
    public Class<Master> getClipClass() {
        return Master.class;
    }

    /**
     * True when the last clip is an Ending. A list holding only an Ending gives true here and
     * false from hasMasterClip.
     */
    public boolean hasEnding() {
        if (getClips() != null && getClips().size() > 0) {
            return getClips().get(getClips().size() - 1) instanceof Ending;
        }
        return false;
    }

    public boolean hasMasterClip() {
        if (getClips() != null && getClips().size() > 0) {
            return !(getClips().get(0) instanceof Ending);
        }
        return false;
    }
}
