/*
 * Records a time edit on a clip. Replaying it in either direction only moves the editor's selector
 * onto the clip with this op's id in nextRecord, and does nothing if that clip is absent.
 */
package com.eltator.vanilla.activity.video.op.bean.op.impl;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp;

import app.core.VideoUtils;
import app.video.effect.TimelineEditor;

public class ChangeTimeOp extends BaseOp {

    /**
     * Clip description captured at construction; only getDescription reads it.
     */
    private String mDescription;

    public ChangeTimeOp(Clip clip) {
        super(clip);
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
        return VideoUtils.appContext.getString(2131821404);
    }

    @Override
    public void next(TimelineEditor layer, Record record, Record nextRecord) {
        // A clip missing from nextRecord ends the call without touching the editor; prev below
        // follows the same rule.
        Clip nextClip = nextRecord.getClip(getId());
        if (nextClip == null) return;
        layer.changeSelector(nextClip);
    }

    @Override
    public void prev(TimelineEditor layer, Record record, Record nextRecord) {
        Clip prevClip = nextRecord.getClip(getId());
        if (prevClip == null) return;
        layer.changeSelector(prevClip);
    }
}
