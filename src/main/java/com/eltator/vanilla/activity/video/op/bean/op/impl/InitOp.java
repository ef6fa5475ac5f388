/*
 * Marks the start of an edit history: it carries a description of a video track's clips but
 * changes nothing, since next and prev are empty and getHint returns null.
 */
package com.eltator.vanilla.activity.video.op.bean.op.impl;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.track.VideoTrack;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp;

import app.video.effect.TimelineEditor;

import java.util.List;

public class InitOp extends BaseOp {


    private String mDescription;

    /**
     * The no-argument form leaves the description empty, so getDescription yields just the class
     * name and a colon.
     */
    public InitOp() {
        mDescription = "";
    }

    public InitOp(VideoTrack videoTrack) {
        // The description is each clip's toDescription joined by commas inside brackets, with a
        // trailing comma; clips A and B give [A,B,].
        StringBuilder builder = new StringBuilder();
        List<? extends Clip> videos = videoTrack.getClips();
        builder.append("[");
        for (Clip video : videos) {
            builder.append(video.toDescription());
            builder.append(",");
        }
        builder.append("]");
        mDescription = builder.toString();
    }

    @Override
    public String getDescription() {
        return getClass().getSimpleName() + ":" + mDescription;
    }

    @Override
    public String getHint() {
        return null;
    }

    @Override
    public void next(TimelineEditor videoEditor, Record from, Record to) {

    }

    @Override
    public void prev(TimelineEditor videoEditor, Record from, Record to) {

    }
}
