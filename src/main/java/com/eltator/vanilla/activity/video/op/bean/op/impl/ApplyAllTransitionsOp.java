/*
 * Undo and redo for applying one transition to all clips. When a SyncCtResult was captured, it
 * drives both directions with the from and to records; otherwise the editor is simply told to
 * change transitions, with no record data.
 */
package com.eltator.vanilla.activity.video.op.bean.op.impl;

import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.activity.video.op.SyncCtResult;
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp;

import app.video.effect.TimelineEditor;

import static app.core.VideoUtils.sAppContext;

public class ApplyAllTransitionsOp extends BaseOp {
    /**
     * May be null; null selects the record-free changeTransition path in both next and prev.
     */
    private SyncCtResult syncCtResult;

    public ApplyAllTransitionsOp(SyncCtResult syncCtResult) {
        this.syncCtResult = syncCtResult;
    }

    @Override
    public String getDescription() {
        return getClass().getSimpleName();
    }

    @Override
    public String getHint() {
        return sAppContext.getString(R.string.apply_transition_to_all);
    }

    @Override
    public void next(TimelineEditor videoOp, Record from, Record to) {
        if (syncCtResult != null) {
            syncCtResult.next(videoOp, from, to);
        } else {
            videoOp.changeTransition();
        }

    }

    @Override
    public void prev(TimelineEditor videoOp, Record from, Record to) {
        if (syncCtResult != null) {
            syncCtResult.prev(videoOp, from, to);
        } else {
            videoOp.changeTransition();
        }
    }
}
