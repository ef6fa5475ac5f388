/*
 * Undo and redo for adding a caption or changing its text and style, tied to the one clip id given
 * to the base constructor. Redo adds the caption to its paster track when the from record lacks
 * the id, and otherwise updates it. Undo deletes the caption when the to record lacks the id, and
 * otherwise updates it to the to record's state.
 */
package com.eltator.vanilla.activity.video.op.bean.op.impl;

import com.eltator.library.video.bean.clip.Caption;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.track.PasterTrack;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp;

import app.video.effect.TimelineEditor;

import static app.core.VideoUtils.sAppContext;

/**
 * 修改字幕
 */
public class ChangeCaptionTextAndStyleOp extends BaseOp {

    private String mDescription;

    public ChangeCaptionTextAndStyleOp(Clip clip) {
        super(clip);
        // The description is taken once at construction, so it reflects the clip as it was then.
        mDescription = clip.toDescription();
    }

    @Override
    public String getDescription() {
        return getClass().getSimpleName() + ":" + mDescription;
    }

    @Override
    public String getHint() {
        // The hint appends the inherited mClipName to the localized text.
        return sAppContext.getString(R.string.text_change_pic) + mClipName;
    }

    @Override
    public void next(TimelineEditor videoOp,
                     Record from,
                     Record to) {
        Clip prevClip = from.getClip(getId());
        // The cast assumes the id names a Caption; a missing id gives null, and the branches below
        // depend on that.
        Caption nextClip = (Caption) to.getClip(getId());
        if (prevClip == null) {
            //添加了新的文字
            PasterTrack track = (PasterTrack) to.getTrack(nextClip);
            videoOp.addCaption(to.getAllTracks(), track, nextClip);
        } else {
            //修改了文字和样式
            videoOp.updateCaptionTextAndStyleAndMatrix(nextClip, true);
        }
    }

    @Override
    public void prev(TimelineEditor videoOp,
                     Record from,
                     Record to) {
        Clip prevClip = from.getClip(getId());
        Caption nextClip = (Caption) to.getClip(getId());
        if (nextClip == null) {
            //撤销添加，直接删除
            videoOp.delete(prevClip, true);
        } else {
            //新修改的或修改
            videoOp.updateCaptionTextAndStyleAndMatrix(nextClip, true);
        }
    }
}
