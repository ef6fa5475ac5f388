/*
 * Undo/redo step for turning a PicInPic clip into a Master clip. Redo takes the PicInPic from the
 * source record and the Master from the target record, along with the clip after it, and calls
 * switchToMaster. Undo swaps the roles: it takes the PicInPic and its PicInPicTrack from the
 * target, takes the Master from the source, and calls switchToPicInPic with all target tracks.
 */
package com.eltator.vanilla.activity.video.op.bean.op.impl;

import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.clip.PicInPic;
import com.eltator.library.video.bean.track.PicInPicTrack;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp;

import app.core.VideoUtils;
import app.video.effect.TimelineEditor;

public class SwitchMasterOp extends BaseOp {
    /**
     * Id of the Master clip that results; the PicInPic clip's id is kept by BaseOp and returned by
     * getId.
     */
    private String toClipId;
    private String mDescription;
    public SwitchMasterOp(PicInPic fromClip, Master toClip) {
        super(fromClip);
        this.toClipId = toClip.getId();
        mDescription = toClip.toDescription();
    }

    @Override
    public String getDescription() {
        return getClass().getSimpleName() + ":" + mDescription;
    }

    @Override
    public String getHint() {
        return VideoUtils.appContext.getString(R.string.switch_master);
    }

    @Override
    public void next(TimelineEditor videoOp, Record from, Record to) {
        PicInPic fromClip = (PicInPic)from.getClip(getId());
        Master toClip = (Master) to.getClip(toClipId);
        videoOp.switchToMaster(toClip, (Master) to.getNextClip(toClip), fromClip);
    }

    @Override
    public void prev(TimelineEditor videoOp, Record from, Record to) {
        PicInPic fromClip = (PicInPic) to.getClip(getId());
        Master toClip = (Master) from.getClip(toClipId);
        videoOp.switchToPicInPic(to.getAllTracks(),fromClip, (PicInPicTrack) to.getTrack(fromClip), toClip);
    }
}
