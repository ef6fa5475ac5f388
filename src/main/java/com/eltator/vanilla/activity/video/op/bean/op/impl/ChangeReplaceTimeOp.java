/*
 * Undo and redo for a time change on a master clip, recorded together with its neighbours. The
 * constructor stores the ids of the previous, next and next-next clips, any of which may be null,
 * plus a summary string. Both directions run the same handle, which resolves all four ids in the
 * target record and passes the clips to changeReplaceItemSelector.
 */
package com.eltator.vanilla.activity.video.op.bean.op.impl;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp;

import app.video.effect.TimelineEditor;

import static app.core.VideoUtils.sAppContext;

public class ChangeReplaceTimeOp extends BaseOp {

    private String mPrevClipId;
    private String mNextClipId;
    private String mNextNextClipId;
    private String mDescription;

    public ChangeReplaceTimeOp(Clip prevClip,
                               Clip currentClip,
                               Clip nextClip,
                               Clip nextNextClip) {
        super(currentClip);
        // The summary reads p:<prev>,c:<current>,n:<next>, with an empty slot when prev or next is
        // null, and next-next is never described; e.g. no previous clip gives p:,c:X,n:Y.
        StringBuilder builder = new StringBuilder("p:");
        if (prevClip != null) {
            mPrevClipId = prevClip.getId();
            builder.append(prevClip.toDescription());
        }

        builder.append(",c:");
        // currentClip must not be null, because toDescription is called on it without a check.
        builder.append(currentClip.toDescription());

        builder.append(",n:");
        if (nextClip != null) {
            mNextClipId = nextClip.getId();
            builder.append(nextClip.toDescription());
        }

        if (nextNextClip != null) {
            mNextNextClipId = nextNextClip.getId();
        }

        mDescription = builder.toString();
    }

    @Override
    public String getDescription() {
        return getClass().getSimpleName() + ":" + mDescription;
    }

    @Override
    public String getHint() {
        return sAppContext.getString(R.string.time_change);
    }

    @Override
    public void next(TimelineEditor videoOp,
                     Record from,
                     Record to) {
        // Redo and undo both resolve in the to record, so the editor receives whatever neighbour
        // layout that record holds.
        handle(videoOp, from, to);
    }

    @Override
    public void prev(TimelineEditor videoOp,
                     Record from,
                     Record to) {
        handle(videoOp, from, to);

    }

    private void handle(TimelineEditor videoOp,
                        Record from,
                        Record to) {
        // The casts assume every resolved clip is a Master.
        Master currentClip = (Master) to.getClip(getId());
        // mPrevClipId and mNextClipId go to getClip even when null; only mNextNextClipId is
        // checked first, which leaves nextNextClip null when no id was stored.
        Master prevClip = (Master) to.getClip(mPrevClipId);
        Master nextClip = (Master) to.getClip(mNextClipId);
        Master nextNextClip = null;
        if (mNextNextClipId != null) {
            nextNextClip = (Master) to.getClip(mNextNextClipId);
        }

        videoOp.changeReplaceItemSelector(prevClip,
                currentClip,
                nextClip,
                nextNextClip);
    }
}
