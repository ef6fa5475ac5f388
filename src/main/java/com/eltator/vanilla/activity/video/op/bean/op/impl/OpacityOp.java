/*
 * Replays an opacity change across the whole timeline. next and prev both pass every clip of the
 * target record to applyAllOpacity, so the op holds no clip id. Undo differs from redo only in
 * which record is given as to.
 */
package com.eltator.vanilla.activity.video.op.bean.op.impl;

import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp;

import app.core.VideoUtils;
import app.video.effect.TimelineEditor;

public class OpacityOp extends BaseOp {

    @Override
    public String getDescription() {
        return OpacityOp.class.getSimpleName();
    }

    @Override
    public String getHint() {
        return VideoUtils.appContext.getString(2131821523);
    }

    @Override
    public void next(TimelineEditor videoOp, Record from, Record to) {
        videoOp.applyAllOpacity(to.getClips());
    }

    @Override
    public void prev(TimelineEditor videoOp, Record from, Record to) {
        videoOp.applyAllOpacity(to.getClips());
    }
}
