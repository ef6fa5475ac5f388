/*
 * Records a move of a clip along the timeline. The constructor keeps a description ending with the
 * move type's name. next and prev both look the clip up by id in nextRecord and find its track
 * there. They then ask the editor to move it to that clip's in-point across all of nextRecord's
 * tracks.
 */
package com.eltator.vanilla.activity.video.op.bean.op.impl;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.track.Track;
import com.eltator.library.video.widget.seek.module.longclick.displace.MOVE_TYPE;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp;

import app.core.VideoUtils;
import app.video.effect.TimelineEditor;

// 位移操作
public class ChildMoveOp extends BaseOp {

    private String mDescription;

    public ChildMoveOp(Clip clip, MOVE_TYPE type) {
        super(clip);

        // The trailing comma is always added; the type name follows only when type is non-null,
        // giving "<clip>," for a null type.
        this.mDescription = clip.toDescription() + ",";

        if (type != null)
            mDescription += type.name();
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

        Clip nextClip = nextRecord.getClip(getId());
        if (nextClip == null) return;
        // Track and target time both come from nextRecord, so the clip is placed where nextRecord
        // has it; the final true flag is the same in both directions.
        Track nextTrack = nextRecord.getTrack(nextClip);

        layer.moveClip(
                nextRecord.getAllTracks(),
                nextClip,
                nextTrack,
                nextClip.getInPoint(),
                true);
    }

    @Override
    public void prev(TimelineEditor layer, Record record, Record nextRecord) {

        // Reads from nextRecord, exactly like next.
        Clip prevClip = nextRecord.getClip(getId());
        if (prevClip == null) return;
        Track prevTrack = nextRecord.getTrack(prevClip);

        layer.moveClip(
                nextRecord.getAllTracks(),
                prevClip,
                prevTrack,
                prevClip.getInPoint(),
                true);
    }
}
