/*
 * Replays adding one music effect clip. next resolves the clip by id in to and adds it to its
 * track as a MusicEffect. prev deletes it as found in from.
 */
package com.eltator.vanilla.activity.video.op.bean.op.impl;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.MusicEffect;
import com.eltator.library.video.bean.track.AudioTrack;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp;

import app.core.VideoUtils;
import app.video.effect.TimelineEditor;

public class MusicEffectAddOp extends BaseOp {
    private final String mDescription;

    public MusicEffectAddOp(Clip clip) {
        super(clip);
        mDescription = clip.toDescription();
    }

    @Override
    public String getDescription() {
        return getClass().getSimpleName() + ":" + mDescription;
    }

    @Override
    public String getHint() {
        return VideoUtils.appContext.getString(2131820579) + mClipName;
    }

    @Override
    public void next(TimelineEditor videoOp, Record from, Record to) {
        Clip clip = to.getClip(getId());
        // The id must name a MusicEffect in to whose track is an AudioTrack, or the casts throw
        // ClassCastException.
        videoOp.addMusic((AudioTrack) to.getTrack(clip), (MusicEffect) clip);
    }

    @Override
    public void prev(TimelineEditor videoOp, Record from, Record to) {
        videoOp.delete(from.getClip(getId()), true);
    }
}
