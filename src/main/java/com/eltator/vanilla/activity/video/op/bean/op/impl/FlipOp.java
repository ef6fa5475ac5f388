/*
 * Records the ids of flipped clips; on both redo and undo it resolves them in the to record and
 * passes the whole list to the editor's flip in one call.
 */
package com.eltator.vanilla.activity.video.op.bean.op.impl;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp;

import app.core.VideoUtils;
import app.video.effect.TimelineEditor;

import java.util.ArrayList;
import java.util.List;

public class FlipOp extends BaseOp {

    /**
     * Every clip in the constructor's list must be non-null, because getId is called on each.
     */
    public List<String> flipClipIds = new ArrayList<>();

    public FlipOp(List<Clip> clips) {
        for (Clip clip : clips) {
            flipClipIds.add(clip.getId());
        }
    }

    @Override
    public String getDescription() {
        return getClass().getSimpleName();
    }

    @Override
    public String getHint() {
        return VideoUtils.appContext.getString(2131820949);
    }

    @Override
    public void next(TimelineEditor videoEditor, Record from, Record to) {
        List<Clip> disposes = new ArrayList<>();

        for (String id : flipClipIds) {
            Clip orignClip = to.getClip(id);
            // The list keeps the order of flipClipIds, with one entry per stored id.
            disposes.add(orignClip);
        }
        videoEditor.flip(disposes);
    }

    @Override
    public void prev(TimelineEditor videoEditor, Record from, Record to) {
        // Undo builds the same list from the to record and calls the same flip as redo.
        List<Clip> disposes = new ArrayList<>();

        for (String id : flipClipIds) {
            Clip orignClip = to.getClip(id);
            disposes.add(orignClip);
        }
        videoEditor.flip(disposes);
    }
}
