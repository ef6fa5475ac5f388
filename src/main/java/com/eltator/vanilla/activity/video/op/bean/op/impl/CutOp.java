/*
 * Records the splitting of a clip into two at a given time. The constructor stores the split-off
 * clip's id, the time and an optional SyncCtResult. next splits the clip from nextRecord at mTime.
 * prev joins it back with the split piece taken from record. Each then runs the SyncCtResult in
 * the same direction.
 */
package com.eltator.vanilla.activity.video.op.bean.op.impl;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.track.Track;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.activity.video.op.SyncCtResult;
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp;

import app.core.VideoUtils;
import app.video.effect.TimelineEditor;

//// 分割操作
public class CutOp extends BaseOp {

    private String mSplitId;// 分割后ID
    private long mTime;// 分割时间

    /**
     * Optional follow-up step run after the split or join; null skips it.
     */
    private SyncCtResult syncCtResult;

    private String mDescription;

    public CutOp(Clip current, Clip split, long time, SyncCtResult syncCtResult) {
        super(current);
        this.mSplitId = split.getId();
        this.mTime = time;

        this.syncCtResult = syncCtResult;
        // Describes both halves, current first and split second, separated by a comma.
        this.mDescription = current.toDescription()
                + ","
                + split.toDescription();
    }

    @Override
    public String getDescription() {
        return this.getClass().getSimpleName()
                + ":"
                + mDescription;
    }

    @Override
    public String getHint() {
        return VideoUtils.appContext.getString(2131821404);
    }

    @Override
    public void next(TimelineEditor layer, Record record, Record nextRecord) {

        // The clip, its split piece and its track all come from nextRecord, and mTime is the point
        // passed to splitClip.
        Clip clip = nextRecord.getClip(getId());
        Clip split = nextRecord.getClip(mSplitId);
        Track track = nextRecord.getTrack(clip);

        layer.splitClip(
                nextRecord.getAllTracks(),
                track,
                clip,
                split,
                mTime);

        // Runs after splitClip, so the sync step works on the already split timeline.
        if (syncCtResult != null) {
            syncCtResult.next(layer,record,nextRecord);
        }
    }

    @Override
    public void prev(TimelineEditor layer, Record record, Record nextRecord) {

        // The original clip comes from nextRecord but the split piece from record.
        layer.unSplitClip(
                nextRecord.getClip(getId()),
                record.getClip(mSplitId));

        if (syncCtResult != null) {
            syncCtResult.prev(layer,record,nextRecord);
        }
    }
}
