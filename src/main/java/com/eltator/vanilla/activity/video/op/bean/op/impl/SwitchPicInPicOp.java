/*
 * Undo/redo step for turning a Master clip into a PicInPic clip, the mirror of SwitchMasterOp.
 * Redo takes the Master from the source record and the PicInPic with its track from the target,
 * then calls switchToPicInPic. Undo takes the Master and the clip after it from the target and the
 * PicInPic from the source, then calls switchToMaster.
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

public class SwitchPicInPicOp extends BaseOp {
    private String toClipId;
    private String mDescription;
    public SwitchPicInPicOp(Master fromClip, PicInPic toClip) {
        super(fromClip);
        toClipId = toClip.getId();
        mDescription = toClip.toDescription();
    }

    @Override
    public String getDescription() {
        return getClass().getSimpleName() + ":" + mDescription;
    }

    @Override
    public String getHint() {
        return VideoUtils.appContext.getString(R.string.switch_pic_in_pic);
    }

    @Override
    public void next(TimelineEditor videoOp, Record from, Record to) {
        Master fromClip = (Master) from.getClip(getId());
        PicInPic toClip = (PicInPic) to.getClip(toClipId);
        videoOp.switchToPicInPic(to.getAllTracks(),toClip, (PicInPicTrack) to.getTrack(toClip), fromClip);
    }

    @Override
    public void prev(TimelineEditor videoOp, Record from, Record to) {
        Master fromClip = (Master) to.getClip(getId());
        PicInPic toClip = (PicInPic) from.getClip(toClipId);
        // The following clip is cast to Master, so when one exists it must be a Master, or the
        // cast throws.
        videoOp.switchToMaster(fromClip, (Master) to.getNextClip(fromClip), toClip);
    }
}
