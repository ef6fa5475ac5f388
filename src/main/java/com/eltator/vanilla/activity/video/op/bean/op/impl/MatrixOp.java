/*
 * Replays a change to one clip's matrix. next and prev both look up the clip by the op's id in the
 * target record and pass it to changeClipMatrix, so one call serves redo and undo. The direction
 * comes only from which record the caller passes as to.
 */
package com.eltator.vanilla.activity.video.op.bean.op.impl;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp;

import app.core.VideoUtils;
import app.video.effect.TimelineEditor;

public class MatrixOp extends BaseOp {
    private String mDescription;

    public MatrixOp(Clip clip) {
        super(clip);
        mDescription = clip.toDescription();
    }

    @Override
    public String getDescription() {
        return getClass().getSimpleName() + ":" + mDescription;
    }

    @Override
    public String getHint() {
        return VideoUtils.appContext.getString(2131821116);
    }

    @Override
    public void next(TimelineEditor videoOp, Record from, Record to) {
        videoOp.changeClipMatrix(to.getClip(getId()));
    }

    @Override
    public void prev(TimelineEditor videoOp, Record from, Record to) {
        videoOp.changeClipMatrix(to.getClip(getId()));
    }
}
