/*
 * Undo/redo step for switching a clip's picture. Both directions look the clip up in the target
 * record and reapply its matrix. Redo then removes the mask effect, while undo rebuilds it through
 * getMaskFx. Each direction ends with a refresh.
 */
package com.eltator.vanilla.activity.video.op.bean.op.impl;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp;

import app.core.VideoUtils;
import app.video.effect.TimelineEditor;
import recognize.mask.RecognizeTrack;

public class SwitchPicOp extends BaseOp {
    private String mDescription;

    public SwitchPicOp(Clip clip) {
        super(clip);
        mDescription = clip.toDescription();
    }

    @Override
    public String getDescription() {
        return getClass().getSimpleName() + ":" + mDescription;
    }

    @Override
    public String getHint() {
        return VideoUtils.appContext.getString(R.string.switch_pic);
    }

    @Override
    public void next(TimelineEditor videoOp, Record from, Record to) {
        Clip clip = to.getClip(getId());
        videoOp.changeClipMatrix(clip);
        videoOp.removeMaskFx((Video) clip);
        videoOp.refresh();
    }

    @Override
    public void prev(TimelineEditor videoOp, Record from, Record to) {
        Clip clip = to.getClip(getId());
        videoOp.changeClipMatrix(clip);
        // Undo casts the clip to RecognizeTrack, so the clip must implement it; redo only needs it
        // to be a Video.
        videoOp.getMaskFx((RecognizeTrack) clip);
        videoOp.refresh();
    }
}
