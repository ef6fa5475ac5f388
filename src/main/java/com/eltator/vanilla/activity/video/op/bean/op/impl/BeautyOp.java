/*
 * Undo and redo for beauty settings: both directions re-apply beauty to all clips of the target
 * record, so the op stores nothing and the from record is unused.
 */
package com.eltator.vanilla.activity.video.op.bean.op.impl;

import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp;

import app.video.effect.TimelineEditor;

import static app.core.VideoUtils.sAppContext;

public final class BeautyOp extends BaseOp {

    public BeautyOp() {
    }

    @Override
    public String getDescription() {
        return BeautyOp.class.getSimpleName();
    }

    @Override
    public String getHint() {
        // Reads the hint through getResources rather than directly from the context; both routes
        // give the same localized string.
        return sAppContext.getResources().getString(R.string.beauty);
    }

    @Override
    public void next(TimelineEditor videoOp,
                     Record from,
                     Record to) {
        videoOp.applyAllBeauty(to.getClips());
    }

    @Override
    public void prev(TimelineEditor videoOp,
                     Record from,
                     Record to) {
        videoOp.applyAllBeauty(to.getClips());
    }
}
