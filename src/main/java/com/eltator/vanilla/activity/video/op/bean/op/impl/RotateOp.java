/*
 * Undo/redo step for rotating a clip. It stores the clip id and a description when built. In both
 * directions it looks the clip up by id in the target record and passes it to the editor's rotate.
 */
package com.eltator.vanilla.activity.video.op.bean.op.impl;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp;

import app.core.VideoUtils;
import app.video.effect.TimelineEditor;

public class RotateOp extends BaseOp {
    /**
     * Taken from the clip at construction; apart from this, only the clip id is kept.
     */
    private String mDescription;

    public RotateOp(Clip clip) {
        super(clip);
        mDescription = clip.toDescription();
    }

    @Override
    public String getDescription() {
        return getClass().getSimpleName() + ":" + mDescription;
    }

    @Override
    public String getHint() {
        return VideoUtils.appContext.getString(R.string.rotate);
    }

    @Override
    public void next(TimelineEditor videoOp, Record from, Record to) {
        Clip clip = to.getClip(getId());
        videoOp.rotate(clip);
    }

    @Override
    public void prev(TimelineEditor videoOp, Record from, Record to) {
        Clip clip = to.getClip(getId());
        videoOp.rotate(clip);
    }
}
