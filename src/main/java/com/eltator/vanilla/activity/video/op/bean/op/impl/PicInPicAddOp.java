/*
 * Replays adding one picture-in-picture clip. next looks up the clip and its track in to, casts
 * them to PicInPic and PicInPicTrack, and adds the clip together with that record's full track
 * list. prev deletes the clip found in from.
 */
package com.eltator.vanilla.activity.video.op.bean.op.impl;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.PicInPic;
import com.eltator.library.video.bean.track.PicInPicTrack;
import com.eltator.library.video.bean.track.Track;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp;

import app.core.VideoUtils;
import app.video.effect.TimelineEditor;

public class PicInPicAddOp extends BaseOp {

    private String mDescription;

    public PicInPicAddOp(Clip clip) {
        super(clip);
        mDescription = clip.toDescription();
    }

    @Override
    public String getDescription() {
        return getClass().getSimpleName() + ":" + mDescription;
    }

    @Override
    public String getHint() {
        // The clip name kept by the base class is appended to the localized prefix.
        return VideoUtils.appContext.getString(2131820578) + mClipName;
    }

    @Override
    public void next(TimelineEditor videoOp, Record from, Record to) {
        Clip pip = to.getClip(getId());
        Track track = to.getTrack(pip);
        videoOp.addPicInPic(to.getAllTracks(), (PicInPicTrack) track, (PicInPic) pip);
    }

    @Override
    public void prev(TimelineEditor videoOp, Record from, Record to) {
        Clip clip = from.getClip(getId());
        videoOp.delete(clip, true);
    }
}
