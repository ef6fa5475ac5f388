/*
 * Undo and redo for clip adjustment changes: both directions re-apply every adjust from the clips
 * of the target record, so the op stores no state and acts the same either way.
 */
package com.eltator.vanilla.activity.video.op.bean.op.impl;

import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp;

import app.video.effect.TimelineEditor;

import static app.core.VideoUtils.sAppContext;

public class AdjustOp extends BaseOp {

    public AdjustOp() {
    }

    @Override
    public String getDescription() {
        return AdjustOp.class.getSimpleName();
    }

    @Override
    public String getHint() {
        return sAppContext.getString(R.string.adjust);
    }

    @Override
    public void next(TimelineEditor videoOp, Record from, Record to) {
        // The from record is ignored; the result depends only on the state being moved to.
        videoOp.applyAllAdjusts(to.getClips());
    }

    @Override
    public void prev(TimelineEditor videoOp, Record from, Record to) {
        videoOp.applyAllAdjusts(to.getClips());
    }
}
