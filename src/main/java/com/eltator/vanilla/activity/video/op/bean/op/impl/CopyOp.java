/*
 * Records the copying of a clip onto a track. next asks the editor to copy the clip found by id in
 * nextRecord onto the track saved by id. prev deletes the clip found by that same id in record.
 */
package com.eltator.vanilla.activity.video.op.bean.op.impl;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.track.Track;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp;

import app.core.VideoUtils;
import app.video.effect.TimelineEditor;

//// 复制操作
public class CopyOp extends BaseOp {

    /**
     * The track's id is read at construction, so track must be non-null.
     */
    private String mTrackId;
    private String mDescription;

    public CopyOp(Track track, Clip clip) {
        super(clip);

        this.mTrackId = track.getId();
        this.mDescription = clip.toDescription();
    }

    @Override
    public String getDescription() {
        return this.getClass().getSimpleName()
                + ":"
                + mDescription;
    }

    @Override
    public String getHint() {
        return VideoUtils.appContext.getString(2131820814)
                + mClipName;
    }

    @Override
    public void next(TimelineEditor layer, Record record, Record nextRecord) {

        // Track and clip are both resolved from nextRecord, along with the full track list the
        // copy works within.
        layer.copy(
                nextRecord.getAllTracks(),
                (Track) nextRecord.getTrack(this.mTrackId),
                nextRecord.getClip(getId()));
    }

    @Override
    public void prev(TimelineEditor layer, Record record, Record nextRecord) {
        // The removal looks the clip up in record, not nextRecord, and passes the same true flag
        // DeleteOp uses.
        layer.delete(record.getClip(getId()), true);
    }
}
