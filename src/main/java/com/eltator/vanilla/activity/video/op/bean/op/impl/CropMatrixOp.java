/*
 * Records a crop or matrix change for a group of clips. The constructor stores every clip's id and
 * describes the op by the first clip. next and prev both recompute the matrix of each stored clip
 * as found in nextRecord.
 */
package com.eltator.vanilla.activity.video.op.bean.op.impl;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp;

import app.core.VideoUtils;
import app.video.effect.TimelineEditor;

import java.util.ArrayList;
import java.util.List;

public class CropMatrixOp extends BaseOp {

    /**
     * Ids in the order the clips were passed; this list drives both replay loops.
     */
    private List<String> cropClipIds = new ArrayList<>();

    private String mDescription;

    public CropMatrixOp(List<Clip> clips) {
        // The list must not be empty, since get(0) throws IndexOutOfBoundsException; only the
        // first clip appears in the description.
        mDescription = clips.get(0).toDescription();
        for (Clip clip : clips) {
            cropClipIds.add(clip.getId());
        }
    }

    @Override
    public String getDescription() {
        return this.getClass().getSimpleName()
                + ":"
                + mDescription;
    }

    @Override
    public String getHint() {
        return VideoUtils.appContext.getString(2131821115);
    }

    @Override
    public void next(TimelineEditor layer, Record record, Record nextRecord) {

        // Each id is looked up in nextRecord in the stored order; prev runs the same loop.
        for (String clipId : cropClipIds) {
            layer.changeClipMatrix(nextRecord.getClip(clipId));
        }
    }

    @Override
    public void prev(TimelineEditor layer, Record record, Record nextRecord) {

        for (String clipId : cropClipIds) {
            layer.changeClipMatrix(nextRecord.getClip(clipId));
        }
    }
}
