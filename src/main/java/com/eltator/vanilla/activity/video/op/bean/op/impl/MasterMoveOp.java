/*
 * Replays the move of a single master clip whose id comes from BaseOp. Redo and undo both look the
 * clip up in the to record, find its position in its own track there, and move it to that index.
 * They then replay the sync result in the matching direction.
 */
package com.eltator.vanilla.activity.video.op.bean.op.impl;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.track.Track;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.activity.video.op.SyncCtResult;
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp;

import app.core.VideoUtils;
import app.video.effect.TimelineEditor;

public class MasterMoveOp extends BaseOp {

    private String mDescription;
    private SyncCtResult syncCtResult;

    /**
     * The clip goes to the BaseOp constructor; getId, used on replay, is inherited from BaseOp.
     */
    public MasterMoveOp(Clip ctClip, SyncCtResult syncCtResult) {
        super(ctClip);
        mDescription = ctClip.toDescription();
        this.syncCtResult = syncCtResult;
    }

    @Override
    public String getDescription() {
        return getClass().getSimpleName() + ":" + mDescription;
    }

    @Override
    public String getHint() {
        return VideoUtils.appContext.getString(2131821404);
    }

    @Override
    public void next(TimelineEditor videoEditor, Record from, Record to) {
        Clip clip = to.getClip(getId());
        Track track = to.getTrack(clip);
        // The index is the clip's position among the clips of the track that holds it in the to
        // record; indexOf gives -1 if it is absent.
        int index = track.getClips().indexOf(clip);
        videoEditor.moveClip((Master) clip, index);
        if (syncCtResult != null) {
            syncCtResult.next(videoEditor, from, to);
        }
    }

    @Override
    public void prev(TimelineEditor videoEditor, Record from, Record to) {
        Clip clip = to.getClip(getId());
        Track track = to.getTrack(clip);
        int index = track.getClips().indexOf(clip);
        videoEditor.moveClip((Master) clip, index);
        if (syncCtResult != null) {
            syncCtResult.prev(videoEditor, from, to);
        }
    }
}
