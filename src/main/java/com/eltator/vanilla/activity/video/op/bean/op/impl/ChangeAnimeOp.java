/*
 * Undo and redo for clip animation changes on a fixed set of clip ids. Both directions resolve
 * those ids in the target record and hand the clips to applyAllAnimes, so the state applied is
 * whatever that record holds.
 */
package com.eltator.vanilla.activity.video.op.bean.op.impl;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp;

import app.video.effect.TimelineEditor;

import java.util.ArrayList;
import java.util.List;

import static app.core.VideoUtils.sAppContext;

public class ChangeAnimeOp extends BaseOp {
    /**
     * The caller's list itself is kept, so later changes to that list change which clips the op
     * applies.
     */
    private List<String> mIds;
    private String mDescription;

    public ChangeAnimeOp(List<String> mIds) {
        this.mIds = mIds;
        mDescription = "";
        for (String id : mIds) {
            // Each id is followed by a comma, e.g. ids a and b give "a,b,".
            mDescription = mDescription + id + ",";
        }
    }

    private void applyAnimes(TimelineEditor videoOp, Record record) {
        List<Clip> values = new ArrayList<>();
        for (String id : mIds) {
            // Each clip is added exactly as getClip returns it, in id order.
            values.add(record.getClip(id));
        }

        videoOp.applyAllAnimes(values);
    }

    @Override
    public String getDescription() {
        return getClass().getSimpleName() + ":" + mDescription;
    }

    @Override
    public String getHint() {
        return sAppContext.getString(R.string.anime);
    }

    @Override
    public void next(TimelineEditor videoOp, Record from, Record to) {
        applyAnimes(videoOp, to);
    }

    @Override
    public void prev(TimelineEditor videoOp, Record from, Record to) {
        applyAnimes(videoOp, to);
    }
}
