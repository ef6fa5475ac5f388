/*
 * Records one clip id and asks the editor to refresh that clip's key frames, taking the clip from
 * the from record on redo and from the to record on undo.
 */
package com.eltator.vanilla.activity.video.op.bean.op.impl;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp;

import app.core.VideoUtils;
import app.video.effect.TimelineEditor;

public final class KeyFrameMoveOp extends BaseOp {
    /**
     * Fixed at construction; getDescription returns only this id, with no class-name prefix.
     */
    private final String clipId;

    public KeyFrameMoveOp(Clip clip) {
        super();
        String id = clip.getId();
        clipId = id;
    }

    @Override
    public String getDescription() {
        return String.valueOf(this.clipId);
    }

    @Override
    public String getHint() {
        return VideoUtils.appContext.getString(2131821010);
    }

    @Override
    public void next(TimelineEditor videoEditor, Record from, Record to) {
        videoEditor.refreshKeyFrame(from.getClip(this.clipId));
    }

    @Override
    public void prev(TimelineEditor videoEditor, Record from, Record to) {
        videoEditor.refreshKeyFrame(to.getClip(this.clipId));
    }

}
