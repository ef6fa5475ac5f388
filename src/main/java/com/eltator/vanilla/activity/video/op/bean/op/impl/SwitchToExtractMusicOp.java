/*
 * Undo/redo step for adding an audio clip taken from a video. BaseOp holds the new Audio clip's
 * id, and fromVideoId holds the video's id. Redo finds the audio clip and its AudioTrack in the
 * target record and calls switchToExtractMusic with the video. Undo deletes the audio clip found
 * in the source record, then reapplies the volume stored on the target record's video.
 */
package com.eltator.vanilla.activity.video.op.bean.op.impl;

import com.eltator.library.video.bean.clip.Audio;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.track.AudioTrack;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp;

import app.core.VideoUtils;
import app.video.effect.TimelineEditor;

public class SwitchToExtractMusicOp extends BaseOp {
    private String fromVideoId;
    private String mDescription;

    public SwitchToExtractMusicOp(Video video, Clip clip) {
        // The op's own id is the audio clip's, not the video's; getId returns it in next and prev.
        super(clip);
        this.fromVideoId = video.getId();
        mDescription = clip.toDescription();
    }

    @Override
    public String getDescription() {
        return getClass().getSimpleName() + ":" + mDescription;
    }

    @Override
    public String getHint() {
        return VideoUtils.appContext.getString(R.string.add_music_clip);
    }

    @Override
    public void next(TimelineEditor videoOp, Record from, Record to) {
        Audio clip = (Audio) to.getClip(getId());
        AudioTrack audioTrack = (AudioTrack) to.getTrack(clip);
        videoOp.switchToExtractMusic((Video) to.getClip(fromVideoId), audioTrack, clip);
    }

    @Override
    public void prev(TimelineEditor videoOp, Record from, Record to) {
        videoOp.delete(from.getClip(getId()), true);
        Clip clip = to.getClip(fromVideoId);
        videoOp.changeVolumn(clip, ((Video)clip).getVolume());
    }
}
