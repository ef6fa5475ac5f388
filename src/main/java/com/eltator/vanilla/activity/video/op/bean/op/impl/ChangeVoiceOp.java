/*
 * Records a voice-type change on an audio clip. The constructor and both replay methods cast the
 * clip to Audio, so a clip of any other type throws ClassCastException. next and prev each read
 * the voice type stored on the clip in nextRecord and pass it to changeAudioVoice.
 */
package com.eltator.vanilla.activity.video.op.bean.op.impl;

import com.eltator.library.video.bean.clip.Audio;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp;

import app.core.VideoUtils;
import app.video.effect.TimelineEditor;

//// 声音变声操作
public class ChangeVoiceOp extends BaseOp {

    /**
     * Clip description followed by a comma and the voice type at construction; only getDescription
     * reads it.
     */
    private String mDescription;

    public ChangeVoiceOp(Clip clip) {
        super(clip);

        mDescription = clip.toDescription()
                + ","
                + ((Audio) clip).getVoiceType();
    }

    @Override
    public String getDescription() {
        return this.getClass().getSimpleName()
                + ":"
                + mDescription;
    }

    @Override
    public String getHint() {

        return VideoUtils.appContext.getString(2131821572);
    }

    @Override
    public void next(TimelineEditor layer, Record record, Record nextRecord) {

        // The voice type applied is whatever the clip in nextRecord holds, not the value captured
        // in mDescription.
        Clip clip = nextRecord.getClip(getId());
        layer.changeAudioVoice(clip, ((Audio) clip).getVoiceType());
    }

    @Override
    public void prev(TimelineEditor layer, Record record, Record nextRecord) {

        // Same lookup and call as next, again reading from nextRecord.
        Clip clip = nextRecord.getClip(getId());
        layer.changeAudioVoice(clip, ((Audio) clip).getVoiceType());
    }
}
