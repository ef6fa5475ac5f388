/*
 * Records the replacement of one PicInPic clip so the timeline can move between two history
 * records. The clip is found by the track id and index held in a ClipRestoreRequest. It is looked
 * up once in the source record and once in the target record, and both clips go to the editor's
 * replaceClip. Redo and undo make the same call.
 */
package com.eltator.vanilla.activity.video.op.bean.op.impl;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.PicInPic;
import com.eltator.library.video.bean.track.Track;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp;

import app.core.VideoUtils;
import app.video.effect.TimelineEditor;
import app.replace.ClipRestoreRequest;

import java.util.List;

public final class ReplacePicInPicOp extends BaseOp {

    /**
     * Holds the track id and clip index used to find the clip in either record; it is read on
     * every next and prev call.
     */
    private final ClipRestoreRequest mRequest;

    public ReplacePicInPicOp(ClipRestoreRequest request) {
        mRequest = request;
    }

    @Override
    public String getDescription() {
        return ReplacePicInPicOp.class.getSimpleName();
    }

    @Override
    public String getHint() {
        return VideoUtils.appContext.getString(R.string.replace_pic_in_pic);
    }

    @Override
    public void next(TimelineEditor videoOp, Record from, Record to) {
        videoOp.replaceClip(getPicInPic(from, "old"), getPicInPic(to, "to"));
    }

    @Override
    public void prev(TimelineEditor videoOp, Record from, Record to) {
        videoOp.replaceClip(getPicInPic(from, "old"), getPicInPic(to, "to"));
    }

    /**
     * Returns null when the record has no such track or the track has no clip list. An index
     * outside the list makes List.get throw, and a clip of another type makes the cast throw.
     */
    private PicInPic getPicInPic(Record record, String description) {
        Track track = record.getTrack(mRequest.trackId);
        List<? extends Clip> clips = track == null ? null : track.getClips();
        Clip clip = clips == null ? null : clips.get(mRequest.index);

        return (PicInPic) clip;
    }
}
