/*
 * Undo/redo step for reversing a video clip. The constructor keeps the clip id through BaseOp, the
 * id of the following clip when there is one, and a description. Both next and prev look these
 * clips up by id in the target record and pass them to the editor's reverse, so both directions
 * run the same call.
 */
package com.eltator.vanilla.activity.video.op.bean.op.impl;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp;

import app.core.VideoUtils;
import app.video.effect.TimelineEditor;

public class ReverseOp extends BaseOp {
    /**
     * Stays null when no following clip was given; reverse then receives null as its second
     * argument.
     */
    private String mNextClipId;
    private String mDescription;

    public ReverseOp(Clip clip, Clip nextClip) {
        super(clip);
        if (nextClip != null) {
            mNextClipId = nextClip.getId();
        }
        mDescription = clip.toDescription();
    }

    @Override
    public String getDescription() {
        return getClass().getSimpleName() + ":" + mDescription;
    }

    @Override
    public String getHint() {
        return VideoUtils.appContext.getString(R.string.reverse);
    }

    @Override
    public void next(TimelineEditor videoOp, Record from, Record to) {
        Video video = (Video) to.getClip(getId());
        Video nextClip = mNextClipId == null ? null : (Video) to.getClip(mNextClipId);
        videoOp.reverse(video, nextClip);
    }

    @Override
    public void prev(TimelineEditor videoOp, Record from, Record to) {
        Video video = (Video) to.getClip(getId());
        Video nextClip = mNextClipId == null ? null : (Video) to.getClip(mNextClipId);
        videoOp.reverse(video, nextClip);
    }
}
